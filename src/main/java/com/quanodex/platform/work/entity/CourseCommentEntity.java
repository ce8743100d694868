package com.quanodex.platform.work.entity;

/**
 * 课程评论 (getCOURSEMsgByMobileUserIdAndCourseId).
 */
public class CourseCommentEntity {

}
