package com.quanodex.platform.work.entity;

/**
 * 考勤二维码内容
 */
public class QrCodeEntity {
    private String institutionId;
    private String productType;
    private String courseId;
    private String studentId;
    private String oneOnNGroupId;
    private String miniClassId;

    public String getInstitutionId() {
        return institutionId;
    }

    public String getProductType() {
        return productType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getOneOnNGroupId() {
        return oneOnNGroupId;
    }

    public String getMiniClassId() {
        return miniClassId;
    }
}
