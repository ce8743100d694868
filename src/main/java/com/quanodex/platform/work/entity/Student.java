package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生列表中的一个学生 (app/student/studentList/page.do 的 rows), 也作为 Key_Student 传给详情页.
 */
public class Student implements Parcelable {

    private String id;
    private String name;
    private String gradeId;
    private String gradeName;
    private String schoolName;
    private String statusCommonName;
    private String oneOnOneRemainingHour;
    private String studyManagerId;
    private String ccpAccount;
    private String ccpPwd;

    public Student() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getStatusCommonName() {
        return statusCommonName;
    }

    public String getOneOnOneRemainingHour() {
        return oneOnOneRemainingHour;
    }

    public String getStudyManagerId() {
        return studyManagerId;
    }

    public String getCcpAccount() {
        return ccpAccount;
    }

    public void setCcpAccount(String ccpAccount) {
        this.ccpAccount = ccpAccount;
    }

    public String getCcpPwd() {
        return ccpPwd;
    }

    public void setCcpPwd(String ccpPwd) {
        this.ccpPwd = ccpPwd;
    }

    protected Student(Parcel in) {
        id = in.readString();
        name = in.readString();
        gradeId = in.readString();
        gradeName = in.readString();
        schoolName = in.readString();
        statusCommonName = in.readString();
        oneOnOneRemainingHour = in.readString();
        studyManagerId = in.readString();
        ccpAccount = in.readString();
        ccpPwd = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(gradeId);
        dest.writeString(gradeName);
        dest.writeString(schoolName);
        dest.writeString(statusCommonName);
        dest.writeString(oneOnOneRemainingHour);
        dest.writeString(studyManagerId);
        dest.writeString(ccpAccount);
        dest.writeString(ccpPwd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
