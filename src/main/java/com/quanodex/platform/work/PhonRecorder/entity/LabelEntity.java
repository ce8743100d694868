package com.quanodex.platform.work.PhonRecorder.entity;

/**
 * 一组客户标签: columnName 为标签字段(tag1..tag10), options 为逗号分隔的可选标签, multiple 为 0 时单选
 */
public class LabelEntity {

    private int id;
    private String name;
    private String columnName;
    private int multiple;
    private String options;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }
}
