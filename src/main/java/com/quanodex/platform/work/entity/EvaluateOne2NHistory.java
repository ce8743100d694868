package com.quanodex.platform.work.entity;

/**
 * 一对多课程的评价记录.
 */
public class EvaluateOne2NHistory {
}
