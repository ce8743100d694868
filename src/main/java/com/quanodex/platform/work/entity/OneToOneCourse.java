/*
 * Holds one one-to-one course entry, covering its ids, dates, names, grade, subject, planned hours
 * and status, and passes it between Android components as a Parcelable. Every field is a string,
 * set and read through plain accessors. The Parcel constructor reads the twelve strings in exactly
 * the order writeToParcel writes them, so the two must change together. CREATOR is what Android
 * uses to rebuild the object from a parcel or to allocate arrays of it.
 */
package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述: [{
 * "courseId": "",             //课节编号
 * "productName": "",          //产品名称
 * "courseDate": "",           //上课日期
 * "studyManegerName": "",     //学习管家
 * "studentName": "",          //学生姓名
 * "grade": "",                //课程年级
 * "subject": "",              //课程科目
 * "courseTime": "",           //上课时间
 * "planHours": "",            //任务课时
 * "teacherName": "",          //老师姓名
 * "courseStatus": "",         //上课状态
 *
 * }]
 */
public class OneToOneCourse implements Parcelable {

    private String courseId;
    private String productName;
    private String courseDate;
    private String studyManegerName;
    private String studentName;
    private String grade;
    private String subject;
    private String courseTime;
    /**
     * Planned hours are kept as a string, so any arithmetic requires the caller to parse them.
     */
    private String planHours;
    private String teacherName;
    private String courseStatus;
    /**
     * Not among the fields listed in the class comment, yet it is parcelled last, after
     * courseStatus, so it still survives a parcel round trip.
     */
    private String courseStatusValue;

    /**
     * Leaves all twelve fields null until the setters run.
     */
    public OneToOneCourse() {
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseDate() {
        return courseDate;
    }

    /**
     * The parameter is named studyManager, but it is stored in studyManegerName.
     */
    public void setStudyManegerName(String studyManager) {
        this.studyManegerName = studyManager;
    }

    public String getStudyManegerName() {
        return studyManegerName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setPlanHours(String planHours) {
        this.planHours = planHours;
    }

    public String getPlanHours() {
        return planHours;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatusValue(String courseStatusValue) {
        this.courseStatusValue = courseStatusValue;
    }

    public String getCourseStatusValue() {
        return courseStatusValue;
    }

    /**
     * Public, unlike the protected Parcel constructors elsewhere, and it reads strings strictly in
     * write order; adding a field means appending it at the same position in both this constructor
     * and writeToParcel.
     */
    public OneToOneCourse(Parcel in) {
        courseId = in.readString();
        productName = in.readString();
        courseDate = in.readString();
        studyManegerName = in.readString();
        studentName = in.readString();
        grade = in.readString();
        subject = in.readString();
        courseTime = in.readString();
        planHours = in.readString();
        teacherName = in.readString();
        courseStatus = in.readString();
        // Read last to match the final write; if the two orders differ, values shift into the
        // wrong fields without any error.
        courseStatusValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(productName);
        dest.writeString(courseDate);
        dest.writeString(studyManegerName);
        dest.writeString(studentName);
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeString(courseTime);
        dest.writeString(planHours);
        dest.writeString(teacherName);
        dest.writeString(courseStatus);
        dest.writeString(courseStatusValue);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by name when it unparcels the type, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<OneToOneCourse> CREATOR = new Creator<OneToOneCourse>() {
        @Override
        public OneToOneCourse[] newArray(int size) {
            // Returns an array of null slots of the requested size, for Android to fill.
            return new OneToOneCourse[size];
        }

        @Override
        public OneToOneCourse createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the strings in write order.
            return new OneToOneCourse(in);
        }
    };
}
