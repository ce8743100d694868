package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小班课提交的一个学生的考勤 (modifyMiniClassCourseStudentAttendance.do 的 attendanceData).
 */
public class StudentAttendanceParam implements Parcelable {

    private String studentId;
    private String miniClassAttendanceStatus;
    private String absentRemark;

    public StudentAttendanceParam(String studentId, String miniClassAttendanceStatus, String absentRemark) {
        this.studentId = studentId;
        this.miniClassAttendanceStatus = miniClassAttendanceStatus;
        this.absentRemark = absentRemark;
    }

    protected StudentAttendanceParam(Parcel in) {
        studentId = in.readString();
        miniClassAttendanceStatus = in.readString();
        absentRemark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(miniClassAttendanceStatus);
        dest.writeString(absentRemark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentAttendanceParam> CREATOR = new Creator<StudentAttendanceParam>() {
        @Override
        public StudentAttendanceParam createFromParcel(Parcel in) {
            return new StudentAttendanceParam(in);
        }

        @Override
        public StudentAttendanceParam[] newArray(int size) {
            return new StudentAttendanceParam[size];
        }
    };
}
