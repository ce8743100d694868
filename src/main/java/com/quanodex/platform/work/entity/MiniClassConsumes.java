package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 一周的小班课消 (MobileInterface/getMiniClassConsumeList.do).
 */
public class MiniClassConsumes {

    private String weekstr;
    private List<MiniClassConsume> recordList;

    public String getWeekstr() {
        return weekstr;
    }

    public List<MiniClassConsume> getRecordList() {
        return recordList;
    }
}
