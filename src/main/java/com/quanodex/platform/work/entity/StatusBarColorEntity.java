package com.quanodex.platform.work.entity;

/**
 * H5 设置的状态栏颜色, #RRGGBB 或 #AARRGGBB
 */
public class StatusBarColorEntity {

    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
