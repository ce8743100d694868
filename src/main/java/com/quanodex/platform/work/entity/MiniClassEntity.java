package com.quanodex.platform.work.entity;

/**
 * 报名产品所属的小班.
 */
public class MiniClassEntity implements Cloneable {

    private String miniClassId;
    private String name;
    private String teacherName;
    private String startDate;
    private double consume;

    public String getMiniClassId() {
        return miniClassId;
    }

    public String getName() {
        return name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStartDate() {
        return startDate;
    }

    public double getConsume() {
        return consume;
    }

    @Override
    public MiniClassEntity clone() {
        try {
            return (MiniClassEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
