package com.quanodex.platform.work.entity;

import android.os.Parcel;

/**
 * 一对一课程列表的一节课 (MobileInterface/getCourseByCourseStatus.do); 与 OneToOneCourse 同字段, 另有状态名称.
 */
public class Course extends OneToOneCourse {

    private String courseStatusName;

    public Course() {
    }

    protected Course(Parcel in) {
        super(in);
        courseStatusName = in.readString();
    }

    public String getCourseStatusName() {
        return courseStatusName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(courseStatusName);
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
