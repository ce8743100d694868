package com.quanodex.platform.work.entity;

/**
 * 客户的自定义字段.
 * type 见 CommonFormEntity.FormType, options 为以逗号相连的选项, required 为 0 时选填.
 */
public class CustomerFieldEntity {

    private String name; //字段名称
    private String type; //字段类型
    private String options; //选项
    private int required; //是否必填
    private String fieldValueIndex; //字段序号, 对应 customField + 序号

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getOptions() {
        return options;
    }

    public int getRequired() {
        return required;
    }

    public String getFieldValueIndex() {
        return fieldValueIndex;
    }
}
