package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 到离校记录一页 (MobileInterface/findPage.do).
 */
public class ArriveLeaveSchoolRecorde {

    private List<ArriveLeaveSchoolRecordeInner> rows;

    public List<ArriveLeaveSchoolRecordeInner> getRows() {
        return rows;
    }
}
