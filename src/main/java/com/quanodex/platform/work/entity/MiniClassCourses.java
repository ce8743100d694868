package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.IRowListEntity;

import java.util.List;

/**
 * 小班课列表 (MobileInterface/getMiniClassCourseListNew.do).
 */
public class MiniClassCourses implements IRowListEntity<List<MiniClassCourse>> {

    private List<MiniClassCourse> rows;

    public List<MiniClassCourse> getRows() {
        return rows;
    }

    @Override
    public List<MiniClassCourse> getRowList() {
        return rows;
    }
}
