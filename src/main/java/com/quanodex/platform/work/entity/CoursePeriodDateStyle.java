package com.quanodex.platform.work.entity;

/**
 * 某段日期内是否有课 (checkHasOneOnOneCourseForPeriodDate / checkHasMiniClassForPeriodDate).
 */
public class CoursePeriodDateStyle {

}
