package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 表单的一项 (添加/编辑客户): key 为提交的参数名, value 为提交的值, name 为显示的值.
 */
public class CommonFormEntity {

    private String key; //参数名
    private String label; //标题
    private String value; //值
    private String name; //显示的值
    private String placeHolder; //提示
    private FormType type; //类型
    private List<DataDict> options; //本地选项

    public CommonFormEntity(String key, String label, String value, String name, String placeHolder, FormType type) {
        this.key = key;
        this.label = label;
        this.value = value;
        this.name = name;
        this.placeHolder = placeHolder;
        this.type = type;
    }

    public CommonFormEntity(String key, String label, String value, String name, String placeHolder, FormType type, List<DataDict> options) {
        this(key, label, value, name, placeHolder, type);
        this.options = options;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public FormType getType() {
        return type;
    }

    public List<DataDict> getOptions() {
        return options;
    }

    /**
     * 表单项的类型, 与服务端自定义字段的类型同名
     */
    public enum FormType {
        INPUT,
        INPUT_NUMBER,
        INPUT_NUMBER_WITH_BUTTON,
        SELECT,
        MULTI_SELECT,
        DATE,
        REMARK;

        /**
         * 服务端的类型名对应的类型; 不认识的类型按输入框处理.
         */
        public static FormType getFormType(String type) {
            for (FormType formType : values()) {
                if (formType.name().equals(type)) {
                    return formType;
                }
            }
            return INPUT;
        }
    }
}
