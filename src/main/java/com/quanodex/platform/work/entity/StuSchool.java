package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 学校列表 (MobileInterface/getAppStudentSchoolList.do).
 */
public class StuSchool {

    private List<StuSchoolEntity> rows;

    public List<StuSchoolEntity> getRows() {
        return rows;
    }
}
