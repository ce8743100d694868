package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 成绩列表结果.
 */
public class ScoreListResult {

    private List<Score> datas;

    public List<Score> getDatas() {
        return datas;
    }
}
