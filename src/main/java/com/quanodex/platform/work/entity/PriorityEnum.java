/*
 * Maps each priority constant to a fixed text code, returned by value() to fulfil IValue.
 */
package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.IValue;

/**
 *优先级枚举
 */
public enum PriorityEnum implements IValue{
	TEACHERAUDIT("teacherAttendance"),
    //学管审核
	STADUYMANAGERAUDIT("studyManegerVerify"),
	//课时确认
	CONFIRMATIONFEE("classTeacherDeduction"),
	//全部课时
	NONE("allCourseDay"),
	//有效课时
	LIMITED("limitedCourseDay"),
	//未知
	UNKNOWN("unknown");
	private String value;
	private PriorityEnum(String value){
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
