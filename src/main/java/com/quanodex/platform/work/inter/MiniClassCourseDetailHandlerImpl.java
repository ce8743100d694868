/*
 * Implements the mini-class course detail handler with every method left empty, so calls have no
 * effect. A subclass can extend it and override only the hooks it needs.
 */
package com.quanodex.platform.work.inter;

import android.view.View;

import com.quanodex.platform.work.entity.MiniClassCourse;

/**
 * 小班课程详情处理事件
 */

public class MiniClassCourseDetailHandlerImpl implements IMiniCourseDetailHandler {
    @Override
    public void setBtnTextAndClick(String text, View.OnClickListener onClickListener) {

    }

    @Override
    public void onHandlerCourseBasicInfo(MiniClassCourse miniClassCourse) {

    }

    @Override
    public void onHandlerPzqzItem(MiniClassCourse miniClassCourse) {

    }

    @Override
    public void initCourseBasicInfo() {

    }

    @Override
    public void initPzqzItem() {

    }
}
