/*
 * Decides which course actions a course's status string allows and reports the outcome through
 * listener callbacks instead of return values. Statuses are compared, case-sensitively, against
 * the value strings of CourseStatus. execute branches on the caller's permission type. executor
 * checks attendance only and always reports either allow or not-allow. Both call the
 * ICouseStatusListener directly, so the constructor that supplies one must be used before either
 * method.
 */
package com.quanodex.platform.work.utils;

import com.quanodex.platform.work.entity.PriorityEnum;

/**
 * 课程状态判断帮助类
 */
public class CouseStatusHelp {
    /**
     * 是否完成
     */
    private boolean isCompeleted = false;
    private ICouseStatusListener listener;
    private ICourseBgColorListener mCourseBgColorListenr;
    private String courseStatus;
    private String currentTab;

    /**
     * 课程状态（背景颜色判断用）
     *
     * @param mListener
     */
    public CouseStatusHelp(ICourseBgColorListener mListener, String courseStatus, String currentTab) {
        this.mCourseBgColorListenr = mListener;
        this.courseStatus = courseStatus;
        this.currentTab = currentTab;

    }

    /**
     * 课程状态判断(出勤  扣费  二次验证 相关的判断)
     *
     * @param listener
     */
    public CouseStatusHelp(ICouseStatusListener listener, String courseStatus) {
        this.listener = listener;
        this.courseStatus = courseStatus;
    }


    /**
     * 课程状态判断（扣费老师） 各个状态的判断
     *
     * @param courseStatus 课程状态
     * @param currentTab 课程类型（今日出勤，学管二次验证，扣费老师以及各种状态）
     */
    public CouseStatusHelp(String courseStatus, String currentTab) {

        this.courseStatus = courseStatus;
        this.currentTab = currentTab;
    }


    /**
     * 返回是否完成
     */
    public boolean getCompeleteStatus() {
        return isCompeleted;
    }

    /**
     * 执行判断  综合判断（出勤  扣费  二次验证 此方法夹杂课程状态以及其他判断状态调用）
     */
    public void executor() {


        //出勤按钮的判断
        if (courseStatus.equals(CourseStatus.STUDENT_ATTENDANCE.getValue()) ||
                courseStatus.equals(CourseStatus.NEW.getValue()) ||
                courseStatus.equals(CourseStatus.TEACHER_LEAVE.getValue()) ||
                courseStatus.equals(CourseStatus.STUDENT_LEAVE.getValue()) ||
                courseStatus.equals(CourseStatus.TEACHER_ATTENDANCE.getValue())

                ) {
            //未上课、老师/学生已经考勤、老师/学生请假 这些状态可以点出勤
            listener.onAttendanceAllow();


        } else {
            //除以上的属性外其他属性点击出勤按钮点击无效
            listener.onAttendanceNotAllow();
        }

    }

    /**
     * 课程状态判断(出勤  扣费  二次验证 相关的判断)
     *
     * @param priorityEnum 权限类型
     */
    public void execute(PriorityEnum priorityEnum) {

        // A null permission does nothing. A status that fails a check sends no callback at all;
        // for example, TEACHERAUDIT with CHARGED leaves the listener untouched, unlike executor,
        // which would call onAttendanceNotAllow.
        if (priorityEnum != null) {
            switch (priorityEnum) {
                //出勤按钮的判断
                case TEACHERAUDIT:

                    // These five statuses allow attendance; STUDY_MANAGER_AUDITED, CHARGED and
                    // CANCEL do not.
                    if (courseStatus.equals(CourseStatus.STUDENT_ATTENDANCE.getValue()) ||
                            courseStatus.equals(CourseStatus.NEW.getValue()) ||
                            courseStatus.equals(CourseStatus.TEACHER_LEAVE.getValue()) ||
                            courseStatus.equals(CourseStatus.STUDENT_LEAVE.getValue()) ||
                            courseStatus.equals(CourseStatus.TEACHER_ATTENDANCE.getValue())

                            ) {
                        //未上课、老师/学生已经考勤、老师/学生请假 这些状态可以点出勤
                        listener.onAttendanceAllow();

                    }
                    break;

                //二次验证的判断  仅在NEW 老师已考勤状态下可二次验证
                case STADUYMANAGERAUDIT:
                    // For example, STUDENT_ATTENDANCE or TEACHER_LEAVE does not allow confirmation
                    // here.
                    if (courseStatus.equals(CourseStatus.NEW
                            .getValue()) || courseStatus.equals(CourseStatus.TEACHER_ATTENDANCE.getValue())) {

                        listener.onComfirmAllow();
                    }
                    break;

                //扣费判断的判断  仅在NEW 老师已到课  学管二次验证可进行扣费
                case CONFIRMATIONFEE:
                    // Deduction also accepts STUDY_MANAGER_AUDITED, the status that confirmation
                    // leads to.
                    if (courseStatus.equals(CourseStatus.NEW
                            .getValue()) || courseStatus.equals(CourseStatus.TEACHER_ATTENDANCE.getValue()) || courseStatus.equals(CourseStatus.STUDY_MANAGER_AUDITED.getValue())) {
                        listener.onDeductionAllow();

                    }
                    break;

            }
        }


    }

    /**
     * Pairs each tab's key string with a description; getValue returns the key.
     */
    public enum CourseTabEnum {
        TEACHERATTENDANCE("teacherAttendance", "查找当天考勤课程"),
        STUDYMANEGERVERIFY("studyManegerVerify", "查找学管待确认课程"),
        CLASSTEACHERDEDUCTION("classTeacherDeduction", "查找教务待扣费课程");


        private String value;
        private String name;

        CourseTabEnum(String value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 课程出勤状态
     */
    public enum CourseStatus {
        NEW("NEW", "未上课"),
        STUDENT_ATTENDANCE("STUDENT_ATTENDANCE", "学生已考勤"),
        TEACHER_ATTENDANCE("TEACHER_ATTENDANCE", "老师已考勤"),
        STUDY_MANAGER_AUDITED("STUDY_MANAGER_AUDITED", "学管已核对"),
        CHARGED("CHARGED", "已结算"),
        TEACHER_LEAVE("TEACHER_LEAVE", "老师请假"),
        STUDENT_LEAVE("STUDENT_LEAVE", "学生请假"),
        CANCEL("CANCEL", "取消课程");
        /**
         * Each value equals the constant's own name, so a status string such as "NEW" matches
         * through getValue.
         */
        private String value;
        private String name;

        CourseStatus(String value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * String conversion yields the value, not the description.
         */
        @Override
        public String toString() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public interface ICourseBgColorListener {
        void onGrayBg();

        void onWhiteBg();
    }

    /**
     * 状态判断监听类
     */
    public interface ICouseStatusListener {
        /**
         * 出勤允许
         */
        void onAttendanceAllow();

        /**
         * 出勤不允许
         */
        void onAttendanceNotAllow();

        /**
         * 二次验证允许
         */
        void onComfirmAllow();

        /**
         * 扣费允许
         */
        void onDeductionAllow();

    }

    /**
     * Callbacks that do nothing, so a subclass can override only the ones it needs.
     */
    public static class CourseStatucImpl implements ICouseStatusListener {

        @Override
        public void onAttendanceAllow() {

        }

        @Override
        public void onAttendanceNotAllow() {

        }

        @Override
        public void onComfirmAllow() {

        }

        @Override
        public void onDeductionAllow() {

        }


    }
}
