package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 班级列表 (getAppClassSign4JqGrid).
 */
public class StuClass {

    private List<StuClassEntity> rows;

    public List<StuClassEntity> getRows() {
        return rows;
    }
}
