package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 小班课列表 (MobileInterface/getMiniClassCourseListNew.do).
 */
public class MiniClassCourses {

    private List<MiniClassCourse> rows;

    public List<MiniClassCourse> getRows() {
        return rows;
    }
}
