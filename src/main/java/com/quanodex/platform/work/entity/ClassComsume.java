package com.quanodex.platform.work.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 一周的一对一课消 (getCourseConsumeByStaffIdAndMonth.do, getCourseConsumeByStudentIdAndMonth.do).
 */
public class ClassComsume {

    private String weekstr;
    private List<AccountChargeRecordsVo> recordList;

    public String getWeekstr() {
        return weekstr;
    }

    public List<AccountChargeRecordsVo> getRecordList() {
        return recordList;
    }

    /**
     * 一节课的扣费记录.
     */
    public static class AccountChargeRecordsVo {

        private String studentName;
        private String grade;
        private String subject;
        private BigDecimal quality;
        private String courseDate;
        private String courseTime;

        public String getStudentName() {
            return studentName;
        }

        public String getGrade() {
            return grade;
        }

        public String getSubject() {
            return subject;
        }

        public BigDecimal getQuality() {
            return quality;
        }

        public String getCourseDate() {
            return courseDate;
        }

        public String getCourseTime() {
            return courseTime;
        }
    }
}
