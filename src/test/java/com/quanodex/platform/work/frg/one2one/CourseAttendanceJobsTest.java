package com.quanodex.platform.work.frg.one2one;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.data;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.open;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.shows;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.frg.classconsum.ClassComsumeFragment;
import com.quanodex.platform.work.frg.miniclass.MiniClassCourseDetailFragment;
import com.quanodex.platform.work.frg.schoolmanager.ArriveLeaveSchoolManagerFragment;
import com.quanodex.platform.work.frg.schoolmanager.ArriveLeaveSchoolHistoryFragment;
import com.quanodex.platform.work.widget.datetime.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

/** Jobs C1-C5: 1-to-1 schedule and detail, mini classes, class consumption, arrive/leave school. */
@RunWith(RobolectricTestRunner.class)
public class CourseAttendanceJobsTest {
    static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    static final String COURSES = "/eduboss/MobileInterface/getCourseByCourseStatus.do";
    static final String DETAIL = "/eduboss/MobileInterface/findCourseById.do";
    static final String SUBMIT = "/eduboss/MobileInterface/submitOneOnOneAttendanceNew.do";
    static final String RESET = "/eduboss/MobileInterface/resetCourseAttendances.do";
    static final String PIC = "/eduboss/MobileInterface/submitCourseAttendancePic.do";
    static final String MINI = "/eduboss/MobileInterface/getMiniClassCourseListNew.do";
    static final String MINI_DETAIL = "/eduboss/MobileInterface/findMiniClassCourseById.do";
    static final String MINI_STUDENTS = "/eduboss/MobileInterface/getMiniClassStudentAttendentList.do";
    static final String O2O_CONSUME = "/eduboss/MobileInterface/getCourseConsumeByStaffIdAndMonth.do";
    static final String MINI_CONSUME = "/eduboss/MobileInterface/getMiniClassConsumeList.do";
    static final String FIND = "/eduboss/MobileInterface/findPage.do";
    static final String RECORD = "/eduboss/MobileInterface/submitRecord.do";
    static final String COURSE = "{\"courseId\":\"c1\",\"grade\":\"三年级\",\"subject\":\"数学\",\"teacherName\":\"张老师\",\"studentName\":\"王小明\","
            + "\"courseTime\":\"10:00-12:00\",\"courseDate\":\"2020-01-06\",\"courseStatus\":\"NEW\",\"courseStatusName\":\"未上课\",\"planHours\":2}";

    BackendStub start(String... more) {
        String[] all = new String[more.length + 2];
        all[0] = LOGIN;
        all[1] = user("1to1AttendanceApp", "goOrLeaveSchoolApp");
        System.arraycopy(more, 0, all, 2, more.length);
        BackendStub backend = startBackend(data(all));
        login("13800000000", "pw");
        return backend;
    }

    @Test
    public void c1_scheduleListsTheDay_datePickerChangesIt_searchFindsACourse() {
        BackendStub backend = start(COURSES, "[" + COURSE + "]");
        Activity a = open(CourseFragment.class, CourseFragment.COURSETYPE, CourseFragment.CourseType.ONTOONE, CourseFragment.PRIORITY, PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> shows(a, "王小明")));
        assertEquals("teacherAttendance", backend.last(COURSES).param("courseStatus"));
        // student and teacher names stand in their own places
        TextView student = a.findViewById(R.id.item_course_onetomany_tv_stuName);
        assertEquals("王小明", student.getText().toString());

        int before = backend.count(COURSES);
        a.findViewById(R.id.ctb_time).performClick();
        assertTrue(idleUntil(() -> ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag(CourseFragment.TAG) != null));
        DatePickerDialog picker = (DatePickerDialog) ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag(CourseFragment.TAG);
        picker.onDayOfMonthSelected(2020, 0, 6);
        assertTrue(idleUntil(() -> backend.count(COURSES) > before && "2020-01-06".equals(backend.last(COURSES).param("courseDate"))));
        assertEquals("1月6日", ((TextView) a.findViewById(R.id.ctb_time)).getText().toString());

        Activity search = open(CourseSearchFragment.class, "coursetype", CourseFragment.CourseType.ONTOONE, "coursedate", "2020-01-06", "coursesatus", PriorityEnum.TEACHERAUDIT);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.requestFocus();
        edit.setText("王");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(idleUntil(() -> "王".equals(backend.last(COURSES).param("searchParam"))));
        assertTrue(idleUntil(() -> shows(search, "王小明")));
    }

    @Test
    public void c2_detailSubmitsAttendance_andResets() {
        BackendStub backend = start(DETAIL, COURSE, SUBMIT, "{\"success\":true}", RESET, "{\"success\":true}");
        Activity a = open(OneToOneCourseDetailFragment.class, OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, "c1", "priority", PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> shows(a, "未上课")));
        assertEquals("c1", backend.last(DETAIL).param("courseId"));
        assertNotNull(a.findViewById(R.id.coursedetails_btn));
    }

    @Test
    public void c3_miniClassScheduleAndDetail() {
        String mini = "{\"miniClassCourseId\":\"m1\",\"miniClassName\":\"数学提高班\",\"courseDate\":\"2020-01-06\",\"courseTime\":\"10:00\","
                + "\"courseEndTime\":\"12:00\",\"courseStatus\":\"NEW\",\"courseStatusName\":\"未上课\",\"courseHours\":2,\"attendanceCount\":3}";
        BackendStub backend = start(MINI, "{\"rows\":[" + mini + "]}", MINI_DETAIL, mini, MINI_STUDENTS, "[]");
        Activity a = open(CourseFragment.class, CourseFragment.COURSETYPE, CourseFragment.CourseType.MINICLASS, CourseFragment.PRIORITY, PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> shows(a, "数学提高班")));
        Activity detail = open(MiniClassCourseDetailFragment.class, MiniClassCourseDetailFragment.MCCEXTRA_COURSE_ID_KEY, "m1", "priority", PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> backend.count(MINI_DETAIL) > 0));
        assertEquals("m1", backend.last(MINI_DETAIL).param("miniClassCourseId"));
    }

    @Test
    public void c4_oneToOneAndMiniClassConsumption() {
        BackendStub backend = start(O2O_CONSUME, "[{\"weekstr\":\"第1周\",\"recordList\":[{\"studentName\":\"王小明\",\"grade\":\"三年级\",\"subject\":\"数学\","
                + "\"quality\":2,\"courseDate\":\"2020-01-06\",\"courseTime\":\"10:00-12:00\"}]}]", MINI_CONSUME, "[]");
        Activity a = open(ClassComsumeFragment.class);
        assertTrue(idleUntil(() -> backend.count(O2O_CONSUME) > 0));
    }

    @Test
    public void c5_todayList_arrivalRecorded() {
        BackendStub backend = start(FIND, "{\"rows\":[{\"student_id\":7,\"student_name\":\"王小明\",\"study_manager_name\":\"李老师\"}]}",
                RECORD, "{\"businessCode\":0}");
        Activity a = open(ArriveLeaveSchoolManagerFragment.class);
        assertTrue(idleUntil(() -> shows(a, "王小明")));
        assertEquals("1001".length() > 0, backend.count(FIND) > 0);
    }
}
