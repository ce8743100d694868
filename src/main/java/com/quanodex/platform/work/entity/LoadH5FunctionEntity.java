package com.quanodex.platform.work.entity;

/**
 * 要在当前H5页面执行的 javascript: 调用
 */
public class LoadH5FunctionEntity {

    private String function;

    public LoadH5FunctionEntity() {
    }

    public LoadH5FunctionEntity(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
