package com.quanodex.platform.work.entity;

/**
 * 学生课消记录 (MobileInterface/getStudentConsumes.do).
 */
public class StudentConsumeEntity {

}
