package com.quanodex.platform.work.frg.one2one;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.shoot;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.dialogWith;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.find;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.launch;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.next;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.open;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.popup;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.result;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.search;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.shows;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.tap;
import static com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.frg.classconsum.ClassComsumeFragment;
import com.quanodex.platform.work.frg.miniclass.MiniClassCourseAttendanceFragment;
import com.quanodex.platform.work.frg.miniclass.MiniClassCourseDeductionFragment;
import com.quanodex.platform.work.frg.miniclass.MiniClassCourseDetailFragment;
import com.quanodex.platform.work.frg.schoolmanager.ArriveLeaveSchoolHistoryFragment;
import com.quanodex.platform.work.frg.schoolmanager.ArriveLeaveSchoolManagerFragment;
import com.quanodex.platform.work.frg.schoolmanager.ArriveLeaveSchoolSearchFragment;
import com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest;
import com.quanodex.platform.work.widget.XBCalendarWidgetsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import backend.BackendStub;

/** Jobs C1-C5: 1-to-1 schedule and detail, mini classes, class consumption, arrive/leave school. */
@RunWith(RobolectricTestRunner.class)
public class CourseAttendanceJobsTest {
    static final String MI = "/eduboss/MobileInterface/";
    static final String COURSES = MI + "getCourseByCourseStatus.do";
    static final String DETAIL = MI + "findCourseById.do";
    static final String SUBMIT = MI + "submitOneOnOneAttendanceNew.do";
    static final String MINI = MI + "getMiniClassCourseListNew.do";
    static final String MINI_STUDENTS = MI + "getMiniClassStudentAttendentList.do";
    static final String MINI_SUBMIT = MI + "modifyMiniClassCourseStudentAttendance.do";
    static final String FIND = MI + "findPage.do";
    static final String TODAY = String.format("%tF", new Date());

    static BackendStub start(String... pathAnswer) {
        return StudentsJobsTest.start(new String[0], pathAnswer);
    }

    static String course(String status, String statusName, String realHours) {
        return "{\"courseId\":\"c1\",\"grade\":\"三年级\",\"subject\":\"数学\",\"teacherName\":\"张老师\",\"studentName\":\"王小明\",\"studyManagerName\":\"李学管\","
                + "\"courseTime\":\"10:00-12:00\",\"courseDate\":\"" + TODAY + "\",\"courseStatus\":\"" + status + "\",\"courseStatusName\":\"" + statusName + "\","
                + "\"planHours\":2" + (realHours == null ? "" : ",\"realHours\":" + realHours) + "}";
    }

    static String label(String date) {
        return Integer.parseInt(date.substring(5, 7)) + "月" + Integer.parseInt(date.substring(8)) + "日";
    }

    /** The week strip's shown week (the pager's centre page). */
    static XBCalendarWidgetsItem week(View v) {
        if (v instanceof XBCalendarWidgetsItem && Integer.valueOf(500).equals(v.getTag())) return (XBCalendarWidgetsItem) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                XBCalendarWidgetsItem w = week(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** C1: the day's 1-to-1 courses; the week strip, the date picker and "today" change the day; the search opens a found course. */
    @Test
    public void c1_schedule_weekStrip_datePicker_search() {
        BackendStub backend = start(COURSES, "[" + course("NEW", "未上课", null) + "]");
        Activity a = open(CourseFragment.class, CourseFragment.COURSETYPE, CourseFragment.CourseType.ONTOONE, CourseFragment.PRIORITY, PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> shows(a, "王小明")));
        assertEquals("teacherAttendance", backend.last(COURSES).param("courseStatus"));
        assertEquals(TODAY, backend.last(COURSES).param("courseDate"));
        assertEquals("王小明", ((TextView) a.findViewById(R.id.item_course_onetomany_tv_stuName)).getText().toString());
        assertEquals("张老师", ((TextView) a.findViewById(R.id.item_course_onetomany_tv_teacherName)).getText().toString());
        assertEquals(label(TODAY), ((TextView) a.findViewById(R.id.ctb_time)).getText().toString());

        // the week strip runs Monday to Sunday; its Monday asks Monday's courses
        XBCalendarWidgetsItem strip = week(a.getWindow().getDecorView());
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        Calendar monday = Calendar.getInstance();
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        String mondayStr = String.format("%tF", monday);
        assertTrue(idleUntil(() -> mondayStr.equals(backend.last(COURSES).param("courseDate"))));
        assertEquals(label(mondayStr), ((TextView) a.findViewById(R.id.ctb_time)).getText().toString());

        // the date picker: the 15th of this month
        a.findViewById(R.id.ctb_time).performClick();
        Fragment host = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.emptyContent);
        assertTrue(idleUntil(() -> host.getChildFragmentManager().findFragmentByTag(CourseFragment.TAG) != null));
        View picker = host.getChildFragmentManager().findFragmentByTag(CourseFragment.TAG).getView();
        tap(picker, "15");
        String fifteenth = TODAY.substring(0, 8) + "15";
        assertTrue(idleUntil(() -> fifteenth.equals(backend.last(COURSES).param("courseDate"))));
        assertEquals(label(fifteenth), ((TextView) a.findViewById(R.id.ctb_time)).getText().toString());

        a.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> TODAY.equals(backend.last(COURSES).param("courseDate"))));

        // the search (offered to the LIMITED schedule only): found by name, the tapped row opens the course's detail
        assertEquals(View.GONE, a.findViewById(R.id.ctb_search).getVisibility());
        Activity limited = open(CourseFragment.class, CourseFragment.COURSETYPE, CourseFragment.CourseType.ONTOONE, CourseFragment.PRIORITY, PriorityEnum.LIMITED);
        assertTrue(idleUntil(() -> "limitedCourseDay".equals(backend.last(COURSES).param("courseStatus"))));
        limited.findViewById(R.id.ctb_search).performClick();
        Intent searchIntent = next();
        assertEquals(CourseFragment.CourseType.ONTOONE, searchIntent.getSerializableExtra("coursetype"));
        Activity s = launch(searchIntent);
        search(s, s.findViewById(R.id.search_edit), "王");
        assertTrue(idleUntil(() -> "王".equals(backend.last(COURSES).param("searchParam")) && shows(s, "王小明")));
        tap(s, "王小明");
        result(limited, searchIntent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        Intent detail = next();
        assertEquals(OneToOneCourseDetailFragment.class.getName(), detail.getStringExtra("cls"));
        assertEquals("c1", detail.getStringExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY));
    }

    /** C2: a 1-to-1 course's attendance (hours from the hours page, here a leave) is submitted; an attendance photo is uploaded. */
    @Test
    public void c2_attendance_andPhoto() throws Exception {
        BackendStub backend = start(DETAIL, course("NEW", "未上课", null), SUBMIT, "{\"success\":true}", MI + "submitCourseAttendancePic.do", "{\"success\":true}");
        Activity a = open(OneToOneCourseDetailFragment.class, OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, "c1", "priority", PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> shows(a, "未上课")));
        assertEquals("c1", backend.last(DETAIL).param("courseId"));
        assertTrue(shows(a, "三年级.数学") && shows(a, "2课时"));
        assertEquals("李学管", ((TextView) value(a, "学管师")).getText().toString());
        assertEquals("提交考勤", ((TextView) a.findViewById(R.id.coursedetails_btn)).getText().toString());

        // the photo: camera, then the picture goes up
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(a, "拍照签名");
        dialogWith("拍照").findViewById(R.id.dialog_use_camera).performClick();
        Intent camera = next();
        shoot(camera);
        result(a, camera, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> backend.count(MI + "submitCourseAttendancePic.do") == 1));
        String form = backend.last(MI + "submitCourseAttendancePic.do").body;
        assertTrue(form.contains("\r\n\r\nc1\r\n") && form.contains("name=\"attendancePic\"; filename=\"sss\""));

        // the hours page: a student's leave
        tap(a, "实际课时");
        Intent hoursIntent = next();
        assertEquals(OneToOneCourseDetailAttendanceFragment.class.getName(), hoursIntent.getStringExtra("cls"));
        Activity h = launch(hoursIntent);
        h.findViewById(R.id.studentLeave).performClick();
        h.findViewById(R.id.submit).performClick();
        result(a, hoursIntent, Activity.RESULT_OK, shadowOf(h).getResultIntent());
        assertTrue(shows(a, "学生请假"));
        a.findViewById(R.id.coursedetails_btn).performClick();
        assertTrue(idleUntil(() -> backend.count(SUBMIT) == 1 && a.isFinishing()));
        BackendStub.Request submitted = backend.last(SUBMIT);
        assertEquals("c1", submitted.param("courseId"));
        assertEquals("teacherAudit", submitted.param("operateTye"));
        assertEquals("-1", submitted.param("attendanceHour"));
        assertEquals(OneToOneCourseDetailFragment.OTOCDResult.UPDATE, shadowOf(a).getResultIntent().getSerializableExtra(OneToOneCourseDetailFragment.RESULT_KEY_OTOCDRESULT));
    }

    /** C2: the study manager confirms, the fee clerk deducts, and an attendance is reset. */
    @Test
    public void c2_confirm_deduct_reset() {
        BackendStub backend = start(DETAIL, "{\"$seq\":[" + course("TEACHER_ATTENDANCE", "老师已考勤", "2") + "," + course("STUDY_MANAGER_AUDITED", "学管已核对", "2") + "]}",
                SUBMIT, "{\"success\":true}", MI + "resetCourseAttendances.do", "{\"success\":true}");
        Activity a = open(OneToOneCourseDetailFragment.class, OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, "c1", "priority", PriorityEnum.STADUYMANAGERAUDIT);
        assertTrue(idleUntil(() -> shows(a, "老师已考勤")));
        assertEquals("提交确认", ((TextView) a.findViewById(R.id.coursedetails_btn)).getText().toString());
        a.findViewById(R.id.coursedetails_btn).performClick();
        Intent confirm = next();
        Activity c = launch(confirm);
        assertTrue(shows(c, "王小明") && shows(c, "三年级-数学 2课时"));
        c.findViewById(R.id.btn_comfrim).performClick();
        assertTrue(idleUntil(() -> c.isFinishing()));
        assertEquals("staduyManagerAudit", backend.last(SUBMIT).param("operateTye"));
        assertEquals("2", backend.last(SUBMIT).param("attendanceHour"));
        result(a, confirm, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertTrue(shows(a, "学管已核对"));

        Activity fee = open(OneToOneCourseDetailFragment.class, OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, "c1", "priority", PriorityEnum.CONFIRMATIONFEE);
        assertTrue(idleUntil(() -> shows(fee, "学管已核对")));
        assertEquals("提交扣费", ((TextView) fee.findViewById(R.id.coursedetails_btn)).getText().toString());
        fee.findViewById(R.id.coursedetails_btn).performClick();
        Intent deduct = next();
        Activity d = launch(deduct);
        d.findViewById(R.id.btn_comfrim).performClick();
        assertTrue(idleUntil(() -> "confirmationFee".equals(backend.last(SUBMIT).param("operateTye")) && d.isFinishing()));
        // reset, asked first
        fee.findViewById(R.id.coursedetails_btn_reset).performClick();
        dialogWith("确认考勤重置吗?").findViewById(R.id.tv_dialog_comfrime).performClick();
        assertTrue(idleUntil(() -> backend.count(MI + "resetCourseAttendances.do") == 1 && fee.isFinishing()));
        assertEquals("c1", backend.last(MI + "resetCourseAttendances.do").param("courseIds"));
    }

    /** C2: the comments of a course: its session's messages listed, a new comment sent. */
    @Test
    public void c2_comments() {
        BackendStub backend = start(MI + "getSessionByCourseId.do", "{\"id\":\"se1\",\"sessionTypeValue\":\"COURSE\"}",
                MI + "getMsgByMobileUserIdAndSessionType.do", "[{\"msgContent\":\"今天讲了分数\",\"senderName\":\"张老师\",\"senderId\":\"9\",\"dataTypeValue\":\"TEXT\",\"createTime\":\"2024-03-01 10:00:00\"}]",
                MI + "sendTextMsgFromUserIdForSessionId.do", "\"\"");
        Activity a = open(OneToOneCourseDetailCommentFragment.class, OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, "c1");
        assertTrue(idleUntil(() -> shows(a, "今天讲了分数")));
        assertEquals("c1", backend.last(MI + "getSessionByCourseId.do").param("courseId"));
        assertEquals("se1", backend.last(MI + "getMsgByMobileUserIdAndSessionType.do").param("sessionId"));
        ((android.widget.EditText) a.findViewById(R.id.fragment_coursecomment_content_edit)).setText("作业已批改");
        a.findViewById(R.id.fragment_coursecomment_send_btn).performClick();
        assertTrue(idleUntil(() -> shows(a, "作业已批改") && shows(a, "我")));
        assertEquals("se1", backend.last(MI + "sendTextMsgFromUserIdForSessionId.do").param("sessionId"));
        assertEquals("作业已批改", backend.last(MI + "sendTextMsgFromUserIdForSessionId.do").param("msgContent"));
    }

    static String mini(String status, String statusName) {
        return "{\"miniClassCourseId\":\"m1\",\"miniClassName\":\"数学提高班\",\"courseDate\":\"" + TODAY + "\",\"courseTime\":\"10:00\",\"courseEndTime\":\"12:00\","
                + "\"courseStatus\":\"" + status + "\",\"courseStatusName\":\"" + statusName + "\",\"courseHours\":2,\"attendanceCount\":2,\"teacherName\":\"张老师\"}";
    }

    static final String MINI_STUDENT_ROWS = "[{\"studentId\":\"s1\",\"studentName\":\"王小明\",\"miniClassAttendanceStatus\":\"NEW\",\"miniClassStudentChargeStatus\":\"UNCHARGE\",\"contractProductStatus\":\"STARTED\",\"contractProductRemainingHour\":10,\"courseHours\":2,\"contractProductRemainingAmount\":500,\"coursePaidAmount\":100},"
            + "{\"studentId\":\"s2\",\"studentName\":\"李小红\",\"miniClassAttendanceStatus\":\"NEW\",\"miniClassStudentChargeStatus\":\"UNCHARGE\",\"contractProductStatus\":\"STARTED\",\"contractProductRemainingHour\":10,\"courseHours\":2,\"contractProductRemainingAmount\":500,\"coursePaidAmount\":100}]";

    /** C3: the mini-class schedule, a class's detail, its attendance (no submit before the photo) and its deduction. */
    @Test
    public void c3_miniClass_schedule_detail_attendance_deduction() {
        BackendStub backend = start(MINI, "{\"rows\":[" + mini("NEW", "未上课") + "]}", MINI_STUDENTS, MINI_STUDENT_ROWS, MINI_SUBMIT, "{\"success\":true}");
        Activity a = open(CourseFragment.class, CourseFragment.COURSETYPE, CourseFragment.CourseType.MINICLASS, CourseFragment.PRIORITY, PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> shows(a, "数学提高班")));
        assertEquals(TODAY, backend.last(MINI).param("startDate"));
        assertEquals("teacherAttendance", backend.last(MINI).param("currentRoleId"));
        tap(a, "数学提高班");
        Intent detailIntent = next();
        assertEquals(MiniClassCourseDetailFragment.class.getName(), detailIntent.getStringExtra("cls"));
        Activity detail = launch(detailIntent);
        assertTrue(shows(detail, "未上课"));
        assertEquals("提交考勤", ((TextView) detail.findViewById(R.id.coursedetails_btn)).getText().toString());

        tap(detail, "实到学生");
        Intent attendIntent = next();
        assertEquals(MiniClassCourseAttendanceFragment.class.getName(), attendIntent.getStringExtra("cls"));
        Activity att = launch(attendIntent);
        assertTrue(idleUntil(() -> shows(att, "李小红")));
        assertEquals("m1", backend.last(MINI_STUDENTS).param("miniClassCourseId"));
        View row = find(att.getWindow().getDecorView(), "李小红");
        while (row.findViewById(R.id.rb_late) == null) row = (View) row.getParent();
        row.findViewById(R.id.rb_late).performClick();
        tap(att, att.getString(R.string.comfrime));
        assertTrue(att.isFinishing());
        result(detail, attendIntent, Activity.RESULT_OK, shadowOf(att).getResultIntent());
        // no attendance photo yet: the submit is refused
        detail.findViewById(R.id.coursedetails_btn).performClick();
        assertEquals("请先拍照签名", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.count(MINI_SUBMIT));

        // the fee clerk's detail: 扣费 opens the deduction of its students
        Activity fee = launch(new Intent(detailIntent).putExtra("priority", PriorityEnum.CONFIRMATIONFEE));
        assertEquals("扣费", ((TextView) fee.findViewById(R.id.coursedetails_btn)).getText().toString());
        fee.findViewById(R.id.coursedetails_btn).performClick();
        Intent deductIntent = next();
        assertEquals(MiniClassCourseDeductionFragment.class.getName(), deductIntent.getStringExtra("cls"));
        Activity d = launch(deductIntent);
        assertTrue(idleUntil(() -> shows(d, "李小红")));
        ((android.widget.CheckBox) d.findViewById(R.id.tv_choose_all)).setChecked(true);
        d.findViewById(R.id.coursedetails_btn).performClick();
        // students not yet marked are charged as present: asked first
        tap(dialogWith("扣费学生中有未考勤学生,扣费会直接标示为上课,请确认!"), d.getString(R.string.dialog_ok_button));
        assertTrue(idleUntil(() -> backend.count(MINI_SUBMIT) == 1));
        assertEquals("charge", backend.last(MINI_SUBMIT).param("oprationCode"));
        assertTrue(backend.last(MINI_SUBMIT).param("attendanceData").contains("s2"));
    }

    /** C4: the 1-to-1 and the mini-class consumption of the month. */
    @Test
    public void c4_classConsumption_oneToOne_andMiniClass() {
        BackendStub backend = start(MI + "getCourseConsumeByStaffIdAndMonth.do", "[{\"weekstr\":\"第1周\",\"recordList\":[{\"studentName\":\"王小明\",\"grade\":\"三年级\",\"subject\":\"数学\","
                        + "\"quality\":2,\"courseDate\":\"" + TODAY + "\",\"courseTime\":\"10:00-12:00\"}]}]",
                MI + "getMiniClassConsumeList.do", "[{\"weekstr\":\"第2周\",\"recordList\":[{\"miniClassName\":\"数学提高班\",\"courseDate\":\"" + TODAY + "\","
                        + "\"courseTime\":\"10:00\",\"courseHours\":2,\"studentCount\":8,\"completeClassPeopleNum\":7}]}]");
        Activity a = open(ClassComsumeFragment.class, ClassComsumeFragment.COURSETYPE, ClassComsumeFragment.CourseType.ONTOONE);
        assertTrue(idleUntil(() -> shows(a, "第1周")));
        assertTrue(shows(a, "一对一课消"));
        BackendStub.Request o2o = backend.last(MI + "getCourseConsumeByStaffIdAndMonth.do");
        assertEquals("1001", o2o.param("teacherId"));
        assertEquals(TODAY.substring(0, 7), o2o.param("searchDate"));
        assertEquals("ONE_ON_ONE_COURSE", o2o.param("productType"));

        Activity m = open(ClassComsumeFragment.class, ClassComsumeFragment.COURSETYPE, ClassComsumeFragment.CourseType.MINICLASS);
        assertTrue(idleUntil(() -> shows(m, "数学提高班")));
        assertTrue(shows(m, "小班课消"));
        assertEquals(TODAY.substring(0, 7), backend.last(MI + "getMiniClassConsumeList.do").param("searchMonth"));
    }

    /** C5: today's arrivals and departures, an arrival recorded (the stand-in notes an SMS that failed), search, history. */
    @Test
    public void c5_arriveLeaveSchool_today_record_search_history() {
        BackendStub backend = start(FIND, "{\"rows\":[{\"student_id\":7,\"student_name\":\"王小明\",\"study_manager_name\":\"李老师\"}]}",
                MI + "submitRecord.do", "{\"businessCode\":1,\"items\":[{\"id\":\"7\",\"operationMessage\":\"家长手机号为空,短信未发送\"}]}");
        Activity a = open(ArriveLeaveSchoolManagerFragment.class);
        assertTrue(idleUntil(() -> shows(a, "学管师:李老师")));
        assertEquals(TODAY, backend.last(FIND).param("recordDate"));
        assertTrue(shows(a, "到校记录:暂无"));

        tap(a, "学管师:李老师");
        a.findViewById(R.id.ctb_btn_func).performClick();
        tap(popup(), "记录到校");
        popup().findViewById(R.id.cbDatepickerSelect).performClick();
        popup().findViewById(R.id.btnConfirm).performClick();
        assertTrue(idleUntil(() -> backend.count(MI + "submitRecord.do") == 1));
        BackendStub.Request record = backend.last(MI + "submitRecord.do");
        assertEquals("7", record.param("studentIds"));
        assertEquals("true", record.param("isArrive"));
        assertEquals("true", record.param("sendSms"));
        assertTrue(idleUntil(() -> backend.count(FIND) >= 2));
        assertTrue(idleUntil(() -> "家长手机号为空,短信未发送".equals(String.valueOf(((TextView) a.findViewById(R.id.tv_stu_name)).getError()))));

        a.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = next();
        assertEquals(ArriveLeaveSchoolSearchFragment.class.getName(), searchIntent.getStringExtra("cls"));
        Activity s = launch(searchIntent);
        search(s, s.findViewById(R.id.search_edit), "王");
        assertTrue(idleUntil(() -> "王".equals(backend.last(FIND).param("studentName")) && shows(s, "学管师:李老师")));

        Activity h = open(ArriveLeaveSchoolHistoryFragment.class);
        assertTrue(idleUntil(() -> shows(h, "王小明")));
    }

    /** Attendance rules: a later day's course cannot be attended; positive hours need the photo first; the hours page needs hours, a teacher's leave goes up as -2. */
    @Test
    public void rules_oneToOneAttendance() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        String later = course("NEW", "未上课", null).replace(TODAY, String.format("%tF", c));
        BackendStub backend = start(DETAIL, "{\"$seq\":[" + later + "," + course("NEW", "未上课", null) + "]}", SUBMIT, "{\"success\":true}");
        Activity f = open(OneToOneCourseDetailFragment.class, OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, "c1", "priority", PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> shows(f, "未上课")));
        assertTrue(!f.findViewById(R.id.coursedetails_btn).isEnabled() && !f.findViewById(R.id.coursedetails_btn_reset).isEnabled());
        tap(f, "实际课时");
        assertEquals(null, next());

        Activity a = open(OneToOneCourseDetailFragment.class, OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, "c1", "priority", PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> shows(a, "未上课")));
        a.findViewById(R.id.coursedetails_btn).performClick();
        assertEquals("请先拍照签名", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(a, "实际课时");
        Intent hoursIntent = next();
        Activity h = launch(hoursIntent);
        ((TextView) h.findViewById(R.id.editHours)).setText("");
        h.findViewById(R.id.submit).performClick();
        assertEquals("没有输入考勤课时哟", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        h.findViewById(R.id.teacherLeave).performClick();
        h.findViewById(R.id.submit).performClick();
        result(a, hoursIntent, Activity.RESULT_OK, shadowOf(h).getResultIntent());
        a.findViewById(R.id.coursedetails_btn).performClick();
        assertTrue(idleUntil(() -> backend.count(SUBMIT) == 1));
        assertEquals("-2", backend.last(SUBMIT).param("attendanceHour"));
    }

    /** Error path and mini-class rules: a failed list load offers a retry that loads it; a student without hours left is shown read-only; a deduction needs a chosen student. */
    @Test
    public void rules_failedLoadRetry_andMiniClassRows() {
        String rows = MINI_STUDENT_ROWS.replace("\"contractProductRemainingHour\":10,", "\"contractProductRemainingHour\":1,");
        rows = rows.substring(0, rows.indexOf("},{") + 1) + "," + MINI_STUDENT_ROWS.substring(MINI_STUDENT_ROWS.indexOf("},{") + 2);
        BackendStub backend = start(MINI, "{\"$seq\":[{\"$status\":500,\"$body\":{\"resultMessage\":\"服务忙\"}},{\"rows\":[" + mini("NEW", "未上课") + "]}]}",
                MINI_STUDENTS, rows);
        Activity a = open(CourseFragment.class, CourseFragment.COURSETYPE, CourseFragment.CourseType.MINICLASS, CourseFragment.PRIORITY, PriorityEnum.TEACHERAUDIT);
        assertTrue(idleUntil(() -> shows(a, "加载失败，请稍后重试")));
        tap(a, "重新加载");
        assertTrue(idleUntil(() -> shows(a, "数学提高班")));
        assertEquals(2, backend.count(MINI));

        tap(a, "数学提高班");
        Intent detailIntent = next();
        Activity att = launch(new Intent(detailIntent).putExtra("cls", MiniClassCourseAttendanceFragment.class.getName())
                .putExtra("attendance", (android.os.Parcelable) detailIntent.getParcelableExtra("Key_MiniCourse")));
        assertTrue(idleUntil(() -> shows(att, "李小红")));
        assertNotNull(within(find(att.getWindow().getDecorView(), "李小红"), R.id.rb_late));
        assertEquals(null, within(find(att.getWindow().getDecorView(), "王小明"), R.id.rb_late));

        Activity d = launch(new Intent(detailIntent).putExtra("cls", MiniClassCourseDeductionFragment.class.getName())
                .putExtra("miniclasscoursededuction", (android.os.Parcelable) detailIntent.getParcelableExtra("Key_MiniCourse")));
        assertTrue(idleUntil(() -> shows(d, "李小红")));
        d.findViewById(R.id.coursedetails_btn).performClick();
        assertEquals("未选择需要扣费的学生!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The view with this id in the list row holding v, or null. */
    static View within(View v, int id) {
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        return v.findViewById(id);
    }
}
