/*
 * Implements the one-to-one course detail handler with every method left empty, so calls have no
 * effect. A subclass can extend it and override only the hooks it needs.
 */
package com.quanodex.platform.work.inter;

import android.view.View;

import com.quanodex.platform.work.entity.CourseDetails;

public class OnetoOneCourseDetailHandlerImpl implements IOnetoOneCoursedetaiHandler {
    @Override
    public void setBtnTextAndClick(String text, View.OnClickListener onClickListener) {

    }

    @Override
    public void onHandlerCourseBasicInfo(CourseDetails courseDetailsEntity) {

    }

    @Override
    public void onHandlerPzqzItem(CourseDetails courseDetailsEntity) {

    }

    @Override
    public void initCourseBasicInfo() {

    }

    @Override
    public void initPzqzItem() {

    }
}
