/*
 * Holds one evaluation record for a student, covering the course ids, the commenter, the scores,
 * the teacher's remarks and paths to uploaded files and pictures. It extends
 * EvaluateChooseStudentEntity, and it is Serializable so that it can be passed whole. Values are
 * set and read only through plain accessors. Equality and hashing depend only on studentId, so in
 * a hash-based collection every record for the same student collapses to one entry, whatever its
 * course or time.
 */
package com.quanodex.platform.work.entity;

import java.io.Serializable;

public class EvaluateHistoryEntity extends EvaluateChooseStudentEntity implements Serializable {

    private String id;//ID
    /**
     * One-to-one course id; miniClassCourseId on the next line holds the mini-class course id
     * instead.
     */
    private String courseId;//课节Id（一对一）
    private String miniClassCourseId;//课节Id（小班）
    private String commentTime;//评论时间
    private String commentUserId; //评论人或班主任id;
    private String commentUserName;//评论人或班主任姓名;
    private String studentId;//学生Id;
    private String studentName;//学生姓名
    private boolean readingSituation;//读书情况;
    private int studentCommentCount;//学生评论数;
    /**
     * Held as a string, so any numeric use requires the caller to parse it.
     */
    private String studentCommentRate;//学生评论率;
    /**
     * This score and the next two are ints that default to 0 when never set, so a score of 0
     * cannot be told apart from a missing one.
     */
    private int learningAttitude;//学习态度;
    private int konwledgeMastery;//知识掌握度;
    private int applicationEvaluation;//当前评价（综合发展）;
    private String teacherComments;
    private String homeworkRemind;
    private String commentType;
    private String studentCommentTypeValue;
    private String studentCommentTypeName;
    private String uploadFilePath;
    /**
     * The getter returns this array itself and the setter stores the caller's array, so writes
     * through either reference change this record.
     */
    private String[] uploadPicsPaths;
    private String voiceTimeLong;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getMiniClassCourseId() {
        return miniClassCourseId;
    }

    public void setMiniClassCourseId(String miniClassCourseId) {
        this.miniClassCourseId = miniClassCourseId;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * Overrides the parent's accessor so that it returns this class's own studentName field.
     */
    @Override
    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Defaults to false until setReadingSituation is called.
     */
    public boolean isReadingSituation() {
        return readingSituation;
    }

    public void setReadingSituation(boolean readingSituation) {
        this.readingSituation = readingSituation;
    }

    public int getStudentCommentCount() {
        return studentCommentCount;
    }

    public void setStudentCommentCount(int studentCommentCount) {
        this.studentCommentCount = studentCommentCount;
    }

    public String getStudentCommentRate() {
        return studentCommentRate;
    }

    public void setStudentCommentRate(String studentCommentRate) {
        this.studentCommentRate = studentCommentRate;
    }

    public int getLearningAttitude() {
        return learningAttitude;
    }

    public void setLearningAttitude(int learningAttitude) {
        this.learningAttitude = learningAttitude;
    }

    public int getKonwledgeMastery() {
        return konwledgeMastery;
    }

    public void setKonwledgeMastery(int konwledgeMastery) {
        this.konwledgeMastery = konwledgeMastery;
    }

    public int getApplicationEvaluation() {
        return applicationEvaluation;
    }

    public void setApplicationEvaluation(int applicationEvaluation) {
        this.applicationEvaluation = applicationEvaluation;
    }

    public String getTeacherComments() {
        return teacherComments;
    }

    public void setTeacherComments(String teacherComments) {
        this.teacherComments = teacherComments;
    }

    public String getHomeworkRemind() {
        return homeworkRemind;
    }

    public void setHomeworkRemind(String homeworkRemind) {
        this.homeworkRemind = homeworkRemind;
    }


    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getStudentCommentTypeValue() {
        return studentCommentTypeValue;
    }

    public void setStudentCommentTypeValue(String studentCommentTypeValue) {
        this.studentCommentTypeValue = studentCommentTypeValue;
    }

    public String getStudentCommentTypeName() {
        return studentCommentTypeName;
    }

    public void setStudentCommentTypeName(String studentCommentTypeName) {
        this.studentCommentTypeName = studentCommentTypeName;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }


    public String[] getUploadPicsPaths() {
        return uploadPicsPaths;
    }

    public void setUploadPicsPaths(String[] uploadPicsPaths) {
        this.uploadPicsPaths = uploadPicsPaths;
    }

    public String getVoiceTimeLong() {
        return voiceTimeLong;
    }

    public void setVoiceTimeLong(String voiceTimeLong) {
        this.voiceTimeLong = voiceTimeLong;
    }

    /**
     * Two records are equal when their studentId values are equal, whatever their course ids,
     * scores or comments; for example, two evaluations of student "12" on different courses
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is compared rather than instanceof, so a subclass instance is never equal to
        // an EvaluateHistoryEntity.
        if (o == null || getClass() != o.getClass()) return false;

        EvaluateHistoryEntity that = (EvaluateHistoryEntity) o;

        // studentId is dereferenced directly, so this throws NullPointerException if the receiving
        // record's studentId is null; a null studentId on the other record just gives false.
        return studentId.equals(that.studentId);

    }

    @Override
    public int hashCode() {
        // Consistent with equals because both use only studentId; it also throws when studentId is
        // null, so studentId must be set before the record goes into a HashSet or HashMap.
        return studentId.hashCode();
    }


}
