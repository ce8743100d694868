package com.quanodex.platform.work.entity;

import java.math.BigDecimal;

/**
 * 小班课一个学生的考勤与扣费 (MobileInterface/getMiniClassStudentAttendentList.do).
 */
public class MiniClassStudentAttendent {

    private String studentId;
    private String studentName;
    private String miniClassAttendanceStatus;
    private String miniClassStudentChargeStatus;
    private String contractProductStatus;
    private BigDecimal contractProductRemainingAmount;
    private BigDecimal contractProductRemainingHour;
    private BigDecimal courseHours;
    private BigDecimal coursePaidAmount;
    private String absentRemark;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getMiniClassAttendanceStatus() {
        return miniClassAttendanceStatus;
    }

    public void setMiniClassAttendanceStatus(String miniClassAttendanceStatus) {
        this.miniClassAttendanceStatus = miniClassAttendanceStatus;
    }

    public String getMiniClassStudentChargeStatus() {
        return miniClassStudentChargeStatus;
    }

    public String getContractProductStatus() {
        return contractProductStatus;
    }

    public BigDecimal getContractProductRemainingAmount() {
        return contractProductRemainingAmount;
    }

    public BigDecimal getContractProductRemainingHour() {
        return contractProductRemainingHour;
    }

    public BigDecimal getCourseHours() {
        return courseHours;
    }

    public BigDecimal getCoursePaidAmount() {
        return coursePaidAmount;
    }

    public String getAbsentRemark() {
        return absentRemark;
    }
}
