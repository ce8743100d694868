package com.quanodex.platform.work.entity;

/**
 * 课程列表 (MobileInterface/getCourseList.do).
 */
public class CourseList {

}
