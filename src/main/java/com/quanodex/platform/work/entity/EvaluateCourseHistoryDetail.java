package com.quanodex.platform.work.entity;

/**
 * 课程评价的详情.
 */
public class EvaluateCourseHistoryDetail {
}
