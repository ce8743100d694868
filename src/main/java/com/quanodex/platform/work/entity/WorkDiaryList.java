package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 工作日志的一页
 */
public class WorkDiaryList {
    private List<WorkDiary> datas;

    public List<WorkDiary> getDatas() {
        return datas;
    }
}
