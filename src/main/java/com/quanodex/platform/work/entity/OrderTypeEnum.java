package com.quanodex.platform.work.entity;

/**
 * 报读预览里选择列表的类型: 学校, 年级, 班级, 合同类型.
 */
public enum OrderTypeEnum {
    stuSchool,
    stuGrade,
    stuClass,
    contractType
}
