package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.IRowListEntity;

import java.util.List;

/**
 * 到离校记录一页 (MobileInterface/findPage.do).
 */
public class ArriveLeaveSchoolRecorde implements IRowListEntity<List<ArriveLeaveSchoolRecordeInner>> {

    private List<ArriveLeaveSchoolRecordeInner> rows;

    public List<ArriveLeaveSchoolRecordeInner> getRows() {
        return rows;
    }

    @Override
    public List<ArriveLeaveSchoolRecordeInner> getRowList() {
        return rows;
    }
}
