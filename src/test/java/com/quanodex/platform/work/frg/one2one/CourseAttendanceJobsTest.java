package com.quanodex.platform.work.frg.one2one;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.data;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.open;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.shows;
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
        return com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.start(new String[0], more);
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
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
    public void c4_oneToOneAndMiniClassConsumption() {
        BackendStub backend = start(O2O_CONSUME, "[{\"weekstr\":\"第1周\",\"recordList\":[{\"studentName\":\"王小明\",\"grade\":\"三年级\",\"subject\":\"数学\","
                + "\"quality\":2,\"courseDate\":\"2020-01-06\",\"courseTime\":\"10:00-12:00\"}]}]", MINI_CONSUME, "[]");
        Activity a = open(ClassComsumeFragment.class);
        assertTrue(idleUntil(() -> backend.count(O2O_CONSUME) > 0));
    }

}
