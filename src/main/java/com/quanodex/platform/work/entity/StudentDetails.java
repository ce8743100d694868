package com.quanodex.platform.work.entity;

/**
 * 学生详情 (MobileInterface/getStudentById.do).
 */
public class StudentDetails {

    private String name;
    private String contact;
    private String statusCommonName;
    private String enrolDate;
    private String icCardNo;
    private String sex;
    private String gradeName;
    private String address;
    private String bothday;
    private String fatherName;
    private String fatherPhone;
    private String motherName;
    private String motherPhone;
    private String schoolName;

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getStatusCommonName() {
        return statusCommonName;
    }

    public String getEnrolDate() {
        return enrolDate;
    }

    public String getIcCardNo() {
        return icCardNo;
    }

    public String getSex() {
        return sex;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getAddress() {
        return address;
    }

    public String getBothday() {
        return bothday;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getFatherPhone() {
        return fatherPhone;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getMotherPhone() {
        return motherPhone;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
