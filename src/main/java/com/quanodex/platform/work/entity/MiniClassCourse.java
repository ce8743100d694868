package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.math.BigDecimal;

/**
 * 一节小班课 (MobileInterface/getMiniClassCourseListNew.do 的 rows, findMiniClassCourseById.do).
 */
public class MiniClassCourse implements Parcelable {

    private String miniClassCourseId;
    private String miniClassName;
    private String courseDate;
    private String courseTime;
    private String courseEndTime;
    private BigDecimal courseHours;
    private String courseStatus;
    private String courseStatusName;
    private String grade;
    private String subject;
    private String classroom;
    private String teacherName;
    private String teacherMobile;
    private String studyManegerName;
    private String studyManageMobile;
    private int attendanceCount;
    private int deductionCount;
    private int completeClassPeopleNum;
    private int lateClassPeopleNum;
    private int leaveClassPeopleNum;
    private int absentClassPeopleNum;

    public MiniClassCourse() {
    }

    public String getMiniClassCourseId() {
        return miniClassCourseId;
    }

    public String getMiniClassName() {
        return miniClassName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public BigDecimal getCourseHours() {
        return courseHours;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCourseStatusName() {
        return courseStatusName;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherMobile() {
        return teacherMobile;
    }

    public String getStudyManegerName() {
        return studyManegerName;
    }

    public String getStudyManageMobile() {
        return studyManageMobile;
    }

    public int getAttendanceCount() {
        return attendanceCount;
    }

    public int getDeductionCount() {
        return deductionCount;
    }

    public int getCompleteClassPeopleNum() {
        return completeClassPeopleNum;
    }

    public int getLateClassPeopleNum() {
        return lateClassPeopleNum;
    }

    public int getLeaveClassPeopleNum() {
        return leaveClassPeopleNum;
    }

    public int getAbsentClassPeopleNum() {
        return absentClassPeopleNum;
    }

    protected MiniClassCourse(Parcel in) {
        miniClassCourseId = in.readString();
        miniClassName = in.readString();
        courseDate = in.readString();
        courseTime = in.readString();
        courseEndTime = in.readString();
        courseHours = (BigDecimal) in.readSerializable();
        courseStatus = in.readString();
        courseStatusName = in.readString();
        grade = in.readString();
        subject = in.readString();
        classroom = in.readString();
        teacherName = in.readString();
        teacherMobile = in.readString();
        studyManegerName = in.readString();
        studyManageMobile = in.readString();
        attendanceCount = in.readInt();
        deductionCount = in.readInt();
        completeClassPeopleNum = in.readInt();
        lateClassPeopleNum = in.readInt();
        leaveClassPeopleNum = in.readInt();
        absentClassPeopleNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(miniClassCourseId);
        dest.writeString(miniClassName);
        dest.writeString(courseDate);
        dest.writeString(courseTime);
        dest.writeString(courseEndTime);
        dest.writeSerializable(courseHours);
        dest.writeString(courseStatus);
        dest.writeString(courseStatusName);
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeString(classroom);
        dest.writeString(teacherName);
        dest.writeString(teacherMobile);
        dest.writeString(studyManegerName);
        dest.writeString(studyManageMobile);
        dest.writeInt(attendanceCount);
        dest.writeInt(deductionCount);
        dest.writeInt(completeClassPeopleNum);
        dest.writeInt(lateClassPeopleNum);
        dest.writeInt(leaveClassPeopleNum);
        dest.writeInt(absentClassPeopleNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MiniClassCourse> CREATOR = new Creator<MiniClassCourse>() {
        @Override
        public MiniClassCourse createFromParcel(Parcel in) {
            return new MiniClassCourse(in);
        }

        @Override
        public MiniClassCourse[] newArray(int size) {
            return new MiniClassCourse[size];
        }
    };
}
