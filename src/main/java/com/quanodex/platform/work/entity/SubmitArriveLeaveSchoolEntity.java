package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 提交到离校的结果 (MobileInterface/submitRecord.do); businessCode 1 时 items 为短信发送失败的学生.
 */
public class SubmitArriveLeaveSchoolEntity {

    private int businessCode;
    private List<SubmitArriveLeaveSchoolInner> items;

    public int getBusinessCode() {
        return businessCode;
    }

    public List<SubmitArriveLeaveSchoolInner> getItems() {
        return items;
    }
}
