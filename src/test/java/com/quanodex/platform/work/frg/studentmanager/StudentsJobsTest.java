package com.quanodex.platform.work.frg.studentmanager;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.shoot;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.quanodex.platform.work.AppTestSupport;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStub;

/** Jobs T1-T7: the students module opened the way the app opens it, data from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentsJobsTest {
    static final String MI = "/eduboss/MobileInterface/";
    static final String LIST = "/eduboss/app/student/studentList/page.do";
    static final String STUDENT = "{\"id\":\"s1\",\"name\":\"王小明\",\"gradeId\":\"g3\",\"gradeName\":\"三年级\",\"schoolName\":\"一中\","
            + "\"statusCommonName\":\"在读\",\"oneOnOneRemainingHour\":\"12.5h\",\"studyManagerId\":\"1001\"}";

    // ---- shared helpers (also used by CourseAttendanceJobsTest) ----

    /** The stand-in's data: path, answer, path, answer ... (paths without the host). */
    public static String data(String... pathAnswer) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pathAnswer.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append('"').append(pathAnswer[i]).append("\":").append(pathAnswer[i + 1]);
        }
        return sb.append('}').toString();
    }

    /** Starts the stand-in (login answer for a user whose menu also holds these permissions) and logs in. */
    public static BackendStub start(String[] permissions, String... pathAnswer) {
        return start("", permissions, pathAnswer);
    }

    /** The same, the login answer with these more fields (e.g. "\"ccpStatus\":\"0\","). */
    public static BackendStub start(String userFields, String[] permissions, String... pathAnswer) {
        String[] menu = new String[permissions.length + 3];
        menu[0] = "studentListApp";
        menu[1] = "1to1AttendanceApp";
        menu[2] = "goOrLeaveSchoolApp";
        System.arraycopy(permissions, 0, menu, 3, permissions.length);
        String user = "{\"resultCode\":0," + userFields + userJson(menu).substring(1);
        String[] all = new String[pathAnswer.length + 2];
        all[0] = MI + "staffPhoneLogin.do";
        all[1] = user;
        System.arraycopy(pathAnswer, 0, all, 2, pathAnswer.length);
        BackendStub backend = startBackend(data(all));
        login("13800000000", "pw");
        return backend;
    }

    /** EmptyActivity hosting the fragment named by cls, as the app's own intents do. */
    public static Activity open(Class<? extends Fragment> cls, Object... extras) {
        Intent intent = new Intent(AppTestSupport.app(), EmptyActivity.class).putExtra("cls", cls.getName());
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof String) intent.putExtra((String) extras[i], (String) v);
            else intent.putExtra((String) extras[i], (java.io.Serializable) v);
        }
        return launch(intent);
    }

    public static Activity launch(Intent intent) {
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    /** The next activity the app started (and drops it from the queue). */
    public static Intent next() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
    }

    /**
     * Answers the activity started by a (for a result) with this intent, under the request code a used.
     * (Robolectric's receiveResult finds the code by the intent's filter alone, the same for every EmptyActivity.)
     */
    public static void result(Activity a, Intent started, int resultCode, Intent data) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.toUri(0).equals(started.toUri(0))) {
                shadowOf(a).callOnActivityResult(r.requestCode, resultCode, data);
                return;
            }
        }
        throw new AssertionError("not started for a result: " + started);
    }

    /** The shown TextView with this text, below root (laid out first so that list rows exist), or null. */
    public static TextView find(View root, String text) {
        if (root.getParent() == null || root.getRootView() == root) layout(root);
        return findIn(root, text);
    }

    private static TextView findIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findIn(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Taps the shown view with this text: a list row through its list, anything else by a click. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Types into a search box and presses Enter, the box having the focus as after a tap. */
    public static void search(Activity a, EditText edit, String text) {
        edit.requestFocus();
        shadowOf(a).setCurrentFocus(edit);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The window of a shown dialog that shows this text, or null. */
    public static View dialogWith(String text) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) return d.getWindow().getDecorView();
        }
        return null;
    }

    /** The value field of the form row titled so. */
    public static View value(Activity a, String title) {
        View row = find(a.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.menu_item_value) == null) row = (View) row.getParent();
        return row.findViewById(R.id.menu_item_value);
    }

    public static View popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // ---- the jobs ----

    /** T1: tabs from STUDENT_STATUS, the list of the first tab, the filter drawer narrows it, the search finds a student. */
    @Test
    public void t1_listByStatusTabs_filter_andSearch() {
        BackendStub backend = start(new String[0],
                MI + "getDataDict.do", "[{\"id\":\"CLASSING\",\"name\":\"在读\"},{\"id\":\"FINISH\",\"name\":\"结课\"}]",
                LIST, "{\"data\":[" + STUDENT + "]}",
                MI + "getAppStudentSchoolList.do", "{\"rows\":[{\"id\":\"sc1\",\"name\":\"第一中学\"}]}");
        Activity a = open(StudentManagerFragment.class);
        assertTrue(idleUntil(() -> shows(a, "王小明")));
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("结课", tabs.getTabAt(1).getText().toString());
        assertEquals("STUDENT_STATUS", backend.last(MI + "getDataDict.do").param("category"));
        assertEquals("CLASSING", backend.last(LIST).param("statusCommonId"));
        assertTrue(shows(a, "一对一剩余12.5课时"));

        // the drawer: a school picked from its list, remaining hours 1..20, confirm
        a.findViewById(R.id.saixuan).performClick();
        assertTrue(idleUntil(() -> shows(a, "第一中学") || shows(a, "全部")));
        View menu = (View) a.findViewById(R.id.et_1).getParent().getParent();
        ((View) menu.findViewById(R.id.menu_item_value_1).getParent()).performClick();
        assertTrue(idleUntil(() -> shows(a, "第一中学")));
        tap(a, "第一中学");
        assertEquals("第一中学", ((TextView) menu.findViewById(R.id.menu_item_value_1)).getText().toString());
        ((EditText) menu.findViewById(R.id.et_1)).setText("1");
        ((EditText) menu.findViewById(R.id.et_2)).setText("20");
        int before = backend.count(LIST);
        menu.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> backend.count(LIST) > before));
        BackendStub.Request filtered = backend.last(LIST);
        assertEquals("sc1", filtered.param("schoolId"));
        assertEquals("1", filtered.param("startOneOnOneRemainingHour"));
        assertEquals("20", filtered.param("endOneOnOneRemainingHour"));
        assertEquals("CLASSING", filtered.param("statusCommonId"));

        // the search box opens the search screen, which asks the same list by name
        a.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = next();
        assertEquals(StudentManagerSearchFragment.class.getName(), searchIntent.getStringExtra("cls"));
        Activity s = launch(searchIntent);
        search(s, s.findViewById(R.id.search_edit), "王");
        assertTrue(idleUntil(() -> "王".equals(backend.last(LIST).param("name")) && shows(s, "王小明")));
    }

    /** T2: a row opens the student's detail; the actions of the detail and of the row's menu open their pages. */
    @Test
    public void t2_detailAndRowActions() {
        BackendStub backend = start(new String[]{"studentDetailInfoApp", "studentListMoreApp", "studentPhoneCallApp"},
                MI + "getDataDict.do", "[{\"id\":\"CLASSING\",\"name\":\"在读\"}]",
                LIST, "{\"data\":[" + STUDENT + "]}",
                MI + "getStudentById.do", "{\"name\":\"王小明\",\"contact\":\"13912345678\",\"statusCommonName\":\"在读\",\"sex\":\"0\",\"schoolName\":\"一中\"}");
        Activity list = open(StudentManagerFragment.class);
        assertTrue(idleUntil(() -> shows(list, "王小明")));
        // the row's "more" menu, tapped as soon as the row shows: courses, transcript, file (H5), visit record (H5)
        list.findViewById(R.id.item_more_img).performClick();
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View menu = popup();
        assertEquals("王小明", ((TextView) menu.findViewById(R.id.student_name)).getText().toString());
        menu.findViewById(R.id.pop_item_student_xskc).performClick();
        assertEquals(StudentOne2OneCourseFragment.class.getName(), next().getStringExtra("cls"));
        menu.findViewById(R.id.pop_item_student_cjgl).performClick();
        Intent transcript = next();
        assertEquals(StudentTranscriptFragment.class.getName(), transcript.getStringExtra("cls"));
        assertEquals("g3", transcript.getStringExtra("Key_Grade_Id"));
        menu.findViewById(R.id.pop_item_student_scja).performClick();
        assertEquals("student-doc.html", next().getStringExtra("key_webview_loadurl"));
        menu.findViewById(R.id.pop_item_student_hfjl).performClick();
        Intent visit = next();
        assertEquals("/student-visit-record.html", visit.getStringExtra("key_webview_loadurl"));
        assertTrue(visit.getStringExtra("extra_webview_extral_urlparams").contains("studentId=s1"));

        tap(list, "王小明");
        Intent detailIntent = next();
        assertEquals(StudentDetailsFragment.class.getName(), detailIntent.getStringExtra("cls"));
        assertEquals("s1", detailIntent.getStringExtra("key_studentId"));

        Activity detail = launch(detailIntent);
        assertTrue(idleUntil(() -> shows(detail, "1391234****")));
        assertEquals("s1", backend.last(MI + "getStudentById.do").param("id"));
        assertTrue(shows(detail, "女"));
        // the phone row's 拨打 dials the student
        tap(detail, "拨打");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());
        // "more" -> 学生点评: the detail returns the action, and the list opens the comments
        detail.findViewById(R.id.ctb_btn_func).performClick();
        popup().findViewById(R.id.pop_item_student_dp).performClick();
        assertTrue(detail.isFinishing());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(StudentDetailsFragment.STUDETResult.XSDP, result.getSerializableExtra("STUDENTResult_Key"));
        result(list, detailIntent, Activity.RESULT_OK, result);
        Intent comment = next();
        assertEquals(CommentStudentFragment.class.getName(), comment.getStringExtra("cls"));
        assertEquals("s1", comment.getStringExtra("Key_Student_Id"));
    }

    /** T3: the comments of a student; voice input (its stand-in hears nothing) and a typed comment saved. */
    @Test
    public void t3_commentsListedAndSaved() {
        BackendStub backend = start(new String[0],
                MI + "getStudentComment.do", "[{\"studentName\":\"王小明\",\"comment\":\"上课认真\",\"createTime\":\"2024-03-01\",\"createUserName\":\"张老师\"}]",
                MI + "saveStudentComment.do", "{\"success\":true}");
        Activity a = open(CommentStudentFragment.class, "Key_Student_Id", "s1", "Key_Student_Name", "王小明");
        assertTrue(idleUntil(() -> shows(a, "上课认真")));
        assertEquals("s1", backend.last(MI + "getStudentComment.do").param("studentId"));
        EditText content = a.findViewById(R.id.et_edit_content);
        assertEquals("请点评王小明同学", content.getHint().toString());

        View speak = a.findViewById(R.id.button_speak);
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("松开结束", ((TextView) speak).getText().toString());
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idleUntil(() -> false, 200);
        assertEquals("按住说话", ((TextView) speak).getText().toString());
        assertEquals("", content.getText().toString());

        content.setText("作业完成得好");
        a.findViewById(R.id.edit_submit).performClick();
        assertTrue(idleUntil(() -> backend.count(MI + "saveStudentComment.do") == 1 && backend.count(MI + "getStudentComment.do") == 2));
        BackendStub.Request saved = backend.last(MI + "saveStudentComment.do");
        assertEquals("s1", saved.param("student"));
        assertEquals("作业完成得好", saved.param("comment"));
        assertEquals("", content.getText().toString());
    }

    /** T4: the month calendar lists a day's 1-to-1 courses, a tapped day asks its courses; the month consumption lists the charges. */
    @Test
    public void t4_courseCalendar_thenMonthConsumption() {
        BackendStub backend = start(new String[0],
                MI + "getCourseListByStudent.do", "[{\"courseId\":\"c1\",\"subject\":\"数学\",\"teacherName\":\"李老师\",\"courseTime\":\"10:00-12:00\",\"courseStatusName\":\"未上课\"}]",
                MI + "getCourseConsumeByStudentIdAndMonth.do", "[{\"weekstr\":\"第1周\",\"recordList\":[{\"studentName\":\"王小明\",\"grade\":\"三年级\",\"subject\":\"数学\","
                        + "\"quality\":1.5,\"courseDate\":\"2024-03-04\",\"courseTime\":\"10:00-11:30\"},{\"studentName\":\"王小明\",\"quality\":2,\"courseDate\":\"2024-03-06\"}]}]");
        Activity a = open(StudentOne2OneCourseFragment.class, "Key_Student_Id", "s1", "Key_Student_Name", "王小明");
        java.util.Calendar now = java.util.Calendar.getInstance();
        String today = String.format(java.util.Locale.CHINA, "%tF", now);
        assertTrue(idleUntil(() -> shows(a, "李老师")));
        BackendStub.Request day = backend.last(MI + "getCourseListByStudent.do");
        assertEquals(today, day.param("startDate"));
        assertEquals("s1", day.param("studentId"));
        assertTrue(shows(a, "王小明 " + (now.get(java.util.Calendar.MONTH) + 1) + "月课程"));

        // today's cell is highlighted in the shown month; another day of it asks that day
        View month = (View) selected(a.getWindow().getDecorView()).getParent().getParent();
        tap(month, "15");
        String fifteenth = today.substring(0, 8) + "15";
        assertTrue(idleUntil(() -> fifteenth.equals(backend.last(MI + "getCourseListByStudent.do").param("endDate"))));

        a.findViewById(R.id.ctb_btn_func).performClick();
        Intent consume = next();
        assertEquals(StudentOne2OneClassConsumeFragment.class.getName(), consume.getStringExtra("cls"));
        Activity c = launch(consume);
        assertTrue(idleUntil(() -> shows(c, "3.5课时")));
        BackendStub.Request charges = backend.last(MI + "getCourseConsumeByStudentIdAndMonth.do");
        assertEquals("s1", charges.param("studentId"));
        assertEquals("ONE_ON_ONE_COURSE", charges.param("productType"));
        assertEquals(today.substring(0, 7), charges.param("searchDate"));
        assertEquals("3.5", ((TextView) c.findViewById(R.id.classComsumeNumber)).getText().toString());
        assertTrue(shows(c, "第1周"));
    }

    static TextView selected(View v) {
        if (v instanceof TextView && v.isSelected()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = selected(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    static final String SCORES = MI + "getStudentScoreList2.do";
    static final String OPTIONS = MI + "getSelectOptionWidthOutNullVal.do";

    /** T5: the transcript, narrowed by the filter drawer and searched; its add button opens the H5 form and reloads after it. */
    @Test
    public void t5_transcript_filter_search_add() {
        BackendStub backend = start(new String[0],
                SCORES, "{\"datas\":[{\"subjectName\":\"数学\",\"score\":95.5,\"time\":\"2024-03-01\",\"studentStudyManeger\":\"李老师\",\"remark\":\"进步明显\"}]}",
                OPTIONS, "{\"followType\":{\"MID\":\"期中考试\",\"MATH\":\"数学科\"}}");
        Activity a = open(StudentTranscriptFragment.class, "Key_Student_Id", "s1", "Key_Grade_Id", "g3", "name", "王小明");
        assertTrue(idleUntil(() -> shows(a, "95.5")));
        assertTrue(shows(a, "王小明成绩管理"));
        assertEquals("s1", backend.last(SCORES).param("studentId"));

        a.findViewById(R.id.saixuan).performClick();
        View menu = (View) a.findViewById(R.id.transcriptResult1).getRootView();
        assertTrue(idleUntil(() -> shows(menu.findViewById(R.id.gv_1), "期中考试") && shows(menu.findViewById(R.id.gv_2), "数学科")));
        tap(menu.findViewById(R.id.gv_1), "期中考试");
        tap(menu.findViewById(R.id.gv_2), "数学科");
        ((EditText) menu.findViewById(R.id.transcriptResult1)).setText("60");
        ((EditText) menu.findViewById(R.id.transcriptResult2)).setText("100");
        int before = backend.count(SCORES);
        menuFunc(a).performClick();
        assertTrue(idleUntil(() -> backend.count(SCORES) > before));
        BackendStub.Request filtered = backend.last(SCORES);
        assertEquals("MID", filtered.param("typeExamId"));
        assertEquals("MATH", filtered.param("subjectId"));
        assertEquals("60", filtered.param("minScore"));
        assertEquals("100", filtered.param("maxScore"));

        a.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = next();
        assertEquals("s1", searchIntent.getStringExtra("key_studentid"));
        Activity s = launch(searchIntent);
        search(s, s.findViewById(R.id.search_edit), "数学");
        assertTrue(idleUntil(() -> "数学".equals(backend.last(SCORES).param("keyword")) && shows(s, "95.5")));

        View add = a.findViewById(R.id.ctb_btn_func);
        add.performClick();
        Intent h5 = next();
        assertEquals("add-student-grade.html", h5.getStringExtra("key_webview_loadurl"));
        assertEquals("&studentId=s1", h5.getStringExtra("extra_webview_extral_urlparams"));
        int beforeAdd = backend.count(SCORES);
        result(a, h5, Activity.RESULT_OK, new Intent());
        assertTrue(idleUntil(() -> backend.count(SCORES) > beforeAdd));
    }

    /** The confirm button of the drawer shown over this screen (its title bar shares ids with the screen's). */
    static View menuFunc(Activity a) {
        View root = a.findViewById(R.id.slidingmenuview);
        View func = null;
        for (View v : all(root)) if (v.getId() == R.id.ctb_btn_func && v.isShown()) func = v;
        return func;
    }

    static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** T5 (native form): a transcript with type, subject, date, scores and the analysis text is saved. */
    @Test
    public void t5_addTranscript() {
        BackendStub backend = start(new String[0],
                OPTIONS, "{\"followType\":{\"MID\":\"期中考试\"}}",
                MI + "saveStudentScore.do", "{\"success\":true}");
        Activity a = open(AddStudentTranscriptManagerFragment.class, "Key_Student_Id", "s1", "Key_Grade_Id", "g3");
        tap(a, "考试类型");
        assertTrue(idleUntil(() -> dialogWith("期中考试") != null));
        assertEquals("EXAM_TYPE", backend.last(OPTIONS).param("selectOptionCategory"));
        tap(dialogWith("期中考试"), "期中考试");
        tap(a, "科目");
        assertTrue(idleUntil(() -> "SUBJECT".equals(backend.last(OPTIONS).param("selectOptionCategory")) && dialogWith("期中考试") != null));
        tap(dialogWith("期中考试"), "期中考试");
        tap(a, "考试时间");
        popup().findViewById(R.id.btnConfirm).performClick();
        ((EditText) value(a, "总分")).setText("120");
        ((EditText) value(a, "成绩")).setText("98");
        value(a, "成绩分析").performClick();
        Intent analysis = next();
        assertEquals("com.quanodex.platform.work.frg.VoiceRecordFragment", analysis.getStringExtra("cls"));
        result(a, analysis, Activity.RESULT_OK, new Intent().putExtra("extra_ret_content_key", "审题仔细"));
        a.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> backend.count(MI + "saveStudentScore.do") == 1 && a.isFinishing()));
        BackendStub.Request saved = backend.last(MI + "saveStudentScore.do");
        assertEquals("s1", saved.param("studentId"));
        assertEquals("g3", saved.param("gradeId"));
        assertEquals("期中考试", saved.param("typeExamName"));
        assertEquals("120", saved.param("fullScores"));
        assertEquals("98", saved.param("scores"));
        assertEquals("审题仔细", saved.param("remark"));
        assertEquals(String.format("%tF", new java.util.Date()), saved.param("time"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** T6: follow-ups by type; a new follow-up with type, way, date, time and text is saved and the list reloads. */
    @Test
    public void t6_followUps_listed_andAdded() {
        BackendStub backend = start(new String[0],
                MI + "getStudentFollowUpType.do", "{\"rows\":[{\"id\":\"STUDY_FOLLOWUP\",\"name\":\"学习跟进\"}]}",
                MI + "getStudentFollowUp.do", "[{\"content\":\"电话回访家长\",\"senderName\":\"张老师\",\"time\":\"2024-03-01 10:00:00\",\"type\":\"学习跟进\"}]",
                MI + "getSelectOption.do", "{\"followType\":{\"CALL\":\"电话\"}}",
                MI + "saveStudentFollowUpWithVoiceFile.do", "{\"success\":true}");
        Activity a = open(StudentFollowUpsFragment.class, "Key_Student_Id", "s1");
        assertTrue(idleUntil(() -> shows(a, "电话回访家长")));
        assertEquals("", backend.last(MI + "getStudentFollowUp.do").param("followUpType"));
        tap(a, "学习跟进");
        assertTrue(idleUntil(() -> "STUDY_FOLLOWUP".equals(backend.last(MI + "getStudentFollowUp.do").param("followUpType"))));

        a.findViewById(R.id.ctb_btn_func).performClick();
        Intent addIntent = next();
        assertEquals(AddFollowUpsFragment.class.getName(), addIntent.getStringExtra("cls"));
        Activity add = launch(addIntent);
        tap(add, "  回访类型");
        assertTrue(idleUntil(() -> dialogWith("学习跟进") != null));
        tap(dialogWith("学习跟进"), "学习跟进");
        tap(add, "  回访方式");
        assertTrue(idleUntil(() -> dialogWith("电话") != null));
        tap(dialogWith("电话"), "电话");
        tap(add, "  回访日期");
        popup().findViewById(R.id.btnConfirm).performClick();
        tap(add, "  回访时间");
        popup().findViewById(R.id.btnConfirm).performClick();
        value(add, "  回访内容").performClick();
        Intent remark = next();
        assertEquals("写回访", remark.getStringExtra("extra_tips_key"));
        result(add, remark, Activity.RESULT_OK, new Intent().putExtra("extra_ret_content_key", "家长反馈良好"));
        add.findViewById(R.id.save).performClick();
        assertTrue(idleUntil(() -> backend.count(MI + "saveStudentFollowUpWithVoiceFile.do") == 1 && add.isFinishing()));
        String form = backend.last(MI + "saveStudentFollowUpWithVoiceFile.do").body;
        assertTrue(form, form.contains("name=\"student.id\"\r\nContent-Length: 2\r\n\r\ns1"));
        assertTrue(form, form.contains("\r\n\r\nSTUDY_FOLLOWUP\r\n"));
        assertTrue(form, form.contains("\r\n\r\nCALL\r\n"));
        assertTrue(form, form.contains("家长反馈良好"));
        assertTrue(form, form.contains(String.format("%tF ", new java.util.Date())));

        int before = backend.count(MI + "getStudentFollowUp.do");
        result(a, addIntent, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> backend.count(MI + "getStudentFollowUp.do") > before));
    }

    /** T7: the student's files by type; a new file with a camera picture, type and description is saved. */
    @Test
    public void t7_files_listed_andAdded() throws Exception {
        BackendStub backend = start(new String[0],
                OPTIONS, "{\"followType\":{\"REPORT\":\"成绩单\"}}",
                MI + "saveStudentFile.do", "{}");
        java.io.File f1 = java.io.File.createTempFile("file1", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(6, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f1);
        backend.put("/img/f1.jpg", "{\"$file\":\"" + f1.getAbsolutePath() + "\"}");
        String f1Url = backend.url() + "/img/f1.jpg";
        backend.put(MI + "getStudentFile.do", "[{\"studentFileTypeName\":\"成绩单\",\"docDescription\":\"期中成绩单\",\"createTime\":\"2024-03-01 10:00:00\","
                + "\"studentFileAttchments\":[{\"realPath\":\"" + f1Url + "\"}]}]");
        Activity a = open(StudentRecordManagerFragment.class, "Key_Student_Id", "s1");
        assertTrue(idleUntil(() -> shows(a, "期中成绩单")));
        assertTrue(idleUntil(() -> {
            android.graphics.drawable.Drawable shown = ((android.widget.ImageView) a.findViewById(R.id.record_imageview)).getDrawable();
            return shown instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth() == 6;
        }));
        assertEquals("STUDENT_FILE_TYPE", backend.last(OPTIONS).param("selectOptionCategory"));
        tap(a, "成绩单");
        assertTrue(idleUntil(() -> "REPORT".equals(backend.last(MI + "getStudentFile.do").param("studentFileType")) && shows(a, "期中成绩单")));
        tap(a, "期中成绩单");
        Intent picture = next();
        assertEquals(RecordImageFragment.class.getName(), picture.getStringExtra("cls"));
        assertEquals(f1Url, picture.getStringExtra("key_image_url"));
        assertNotNull(launch(picture).findViewById(R.id.emptyContent));

        a.findViewById(R.id.ctb_btn_func).performClick();
        Intent addIntent = next();
        Activity add = launch(addIntent);
        tap(add, "档案类型");
        assertTrue(idleUntil(() -> dialogWith("成绩单") != null));
        tap(dialogWith("成绩单"), "成绩单");

        tap(add, "档案描述");
        Intent describe = next();
        assertEquals(StudentFileDocDescribeFragment.class.getName(), describe.getStringExtra("cls"));
        Activity d = launch(describe);
        ((EditText) d.findViewById(R.id.input)).setText("期末成绩单");
        d.findViewById(R.id.ctb_btn_func).performClick();
        result(add, describe, Activity.RESULT_OK, shadowOf(d).getResultIntent());

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(add, "添加图片");
        dialogWith("拍照").findViewById(R.id.dialog_use_camera).performClick();
        Intent camera = next();
        shoot(camera);
        result(add, camera, Activity.RESULT_OK, null);
        add.findViewById(R.id.save).performClick();
        assertTrue(idleUntil(() -> backend.count(MI + "saveStudentFile.do") == 1 && add.isFinishing()));
        String form = backend.last(MI + "saveStudentFile.do").body;
        assertTrue(form, form.contains("期末成绩单") && form.contains("\r\n\r\nREPORT\r\n") && form.contains("name=\"myfile\"; filename=\"sss\""));
        int before = backend.count(MI + "getStudentFile.do");
        result(a, addIntent, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> backend.count(MI + "getStudentFile.do") > before));
    }

    /** Rules of the list: the drawer's hour bounds must be in order and a class needs its school and grade; chat only with one's own students, after their chat account is registered (a failed registration opens nothing). */
    @Test
    public void rules_listDrawer_andChat() {
        String other = STUDENT.replace("\"s1\"", "\"s2\"").replace("王小明", "李小红").replace("\"1001\"", "\"1002\"");
        BackendStub backend = start("\"ccpStatus\":\"0\",", new String[]{"studentListMoreApp"},
                MI + "getDataDict.do", "[{\"id\":\"CLASSING\",\"name\":\"在读\"}]",
                LIST, "{\"data\":[" + STUDENT + "," + other + "]}",
                MI + "regAppAccount.do", "{\"$seq\":[{\"resultCode\":1,\"resultMessage\":\"注册失败\",\"data\":{\"id\":\"s1\"}},"
                        + "{\"resultCode\":0,\"data\":{\"id\":\"s1\",\"name\":\"王小明\",\"ccpAccount\":\"ccp-s1\",\"ccpPwd\":\"pw1\"}}]}");
        Activity a = open(StudentManagerFragment.class);
        assertTrue(idleUntil(() -> shows(a, "李小红")));

        a.findViewById(R.id.saixuan).performClick();
        View menu = (View) a.findViewById(R.id.et_1).getParent().getParent();
        ((EditText) menu.findViewById(R.id.et_1)).setText("20");
        ((EditText) menu.findViewById(R.id.et_2)).setText("5");
        int before = backend.count(LIST);
        menu.findViewById(R.id.ctb_btn_func).performClick();
        assertEquals("输入最大值必须大于最小值!!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((View) menu.findViewById(R.id.menu_item_value_3).getParent()).performClick();
        assertEquals("请先选择学生学校和学生班别!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        idleUntil(() -> false, 700);
        assertEquals(before, backend.count(LIST));

        moreOf(a, "李小红").performClick();
        popup().findViewById(R.id.pop_item_student_gt).performClick();
        assertEquals(a.getString(R.string.wrong_studymanager_with_Im), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        moreOf(a, "王小明").performClick();
        popup().findViewById(R.id.pop_item_student_gt).performClick();
        assertTrue(idleUntil(() -> backend.count(MI + "regAppAccount.do") == 1));
        idleUntil(() -> false, 300);
        assertEquals(null, next());
        popup().findViewById(R.id.pop_item_student_gt).performClick();
        assertTrue(idleUntil(() -> backend.count(MI + "regAppAccount.do") == 2));
        Intent chat = null;
        for (long end = System.currentTimeMillis() + 3000; chat == null && System.currentTimeMillis() < end; idleUntil(() -> false, 50)) chat = next();
        assertEquals("ccp-s1", chat.getStringExtra("recipients"));
        assertEquals("s1", backend.last(MI + "regAppAccount.do").param("studentId"));
    }

    static View moreOf(Activity a, String name) {
        View row = find(a.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.item_more_img) == null) row = (View) row.getParent();
        return row.findViewById(R.id.item_more_img);
    }

    /** Forms refuse what is missing: a follow-up's date needs its time; a file needs its description and picture. */
    @Test
    public void rules_formsRefuseMissingFields() {
        BackendStub backend = start(new String[0],
                MI + "getStudentFollowUpType.do", "{\"rows\":[{\"id\":\"STUDY_FOLLOWUP\",\"name\":\"学习跟进\"}]}",
                MI + "getSelectOption.do", "{\"followType\":{\"CALL\":\"电话\"}}",
                OPTIONS, "{\"followType\":{\"REPORT\":\"成绩单\"}}");
        Activity add = open(AddFollowUpsFragment.class, "Key_Student_Id", "s1");
        add.findViewById(R.id.save).performClick();
        assertEquals("请先选择回访类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(add, "  回访类型");
        assertTrue(idleUntil(() -> dialogWith("学习跟进") != null));
        tap(dialogWith("学习跟进"), "学习跟进");
        tap(add, "  回访方式");
        assertTrue(idleUntil(() -> dialogWith("电话") != null));
        tap(dialogWith("电话"), "电话");
        tap(add, "  回访日期");
        popup().findViewById(R.id.btnConfirm).performClick();
        add.findViewById(R.id.save).performClick();
        assertEquals("请填写时间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        Activity file = open(AddStudentRecordFragment.class, "Key_Student_Id", "s1");
        file.findViewById(R.id.save).performClick();
        assertEquals("请先选择文件类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(file, "档案类型");
        assertTrue(idleUntil(() -> dialogWith("成绩单") != null));
        tap(dialogWith("成绩单"), "成绩单");
        file.findViewById(R.id.save).performClick();
        assertEquals("请填写档案描述", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.count(MI + "saveStudentFollowUpWithVoiceFile.do") + backend.count(MI + "saveStudentFile.do"));
    }
}
