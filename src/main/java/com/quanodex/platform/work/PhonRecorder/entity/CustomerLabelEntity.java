package com.quanodex.platform.work.PhonRecorder.entity;

import java.util.List;

/**
 * 客户已有的标签: 每项为一个标签字段的值(逗号分隔的标签名)
 */
public class CustomerLabelEntity<T> {

    private List<T> tagList;

    public List<T> getTagList() {
        return tagList;
    }

    public void setTagList(List<T> tagList) {
        this.tagList = tagList;
    }
}
