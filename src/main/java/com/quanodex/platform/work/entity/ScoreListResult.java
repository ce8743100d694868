package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.IListEntity;

import java.util.List;

/**
 * 成绩列表结果; its rows are the list a LoadingHandler pages through.
 */
public class ScoreListResult implements IListEntity<Score> {

    private List<Score> datas;

    public List<Score> getDatas() {
        return datas;
    }

    @Override
    public List<Score> getList() {
        return datas;
    }
}
