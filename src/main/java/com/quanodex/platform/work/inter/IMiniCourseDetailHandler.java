package com.quanodex.platform.work.inter;

import android.view.View;

import com.quanodex.platform.work.entity.MiniClassCourse;

/**
 * 小班课程详情处理事件 (小班版的 IOnetoOneCoursedetaiHandler).
 */
public interface IMiniCourseDetailHandler {
    // 刷新按钮的文字以及事件
    void setBtnTextAndClick(String text, View.OnClickListener onClickListener);

    // 课程详情基本信息回来后需要加载的数据
    void onHandlerCourseBasicInfo(MiniClassCourse miniClassCourse);

    // 对应评价url回来时，在适配器中需要做的处理
    void onHandlerPzqzItem(MiniClassCourse miniClassCourse);

    // 主界面渲染出来时需要做的处理
    void initCourseBasicInfo();

    // 对应评价url中条目渲染出来时需要做的处理
    void initPzqzItem();
}
