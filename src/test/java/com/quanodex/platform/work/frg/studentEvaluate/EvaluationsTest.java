package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateCourseDetailFragmentVu;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateCourseFragmentVu;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateInputFragmentVu;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateManagerFragmentVu;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyDetailFragmentVu;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateManagerSearchFragmentVu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.BackendStub;

import static com.quanodex.platform.work.AppTestSupport.app;
import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E1-E3: the evaluation module, hosted by EmptyActivity as its own calls open its screens. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationsTest {
    static final String MI = "/eduboss/MobileInterface/";
    static final String COMMENTS = MI + "getStudentComment4App.do";
    static final String SAVE = MI + "saveStudentComment4App.do";
    static final String PICS = MI + "saveStudentCommentPics4App.do";
    static final String VOICE = MI + "saveStudentCommentVoice4App.do";
    static final String STUDY_STUDENTS = MI + "getStduentList4StudyCommentApp.do";
    static final String TYPES = "{\"followType\":{\"WEEK\":\"周评价\",\"MONTH\":\"月评价\"}}";
    static final String COURSE_ROW = "{\"id\":\"C1\",\"studentId\":\"S1\",\"studentName\":\"李雷\",\"commentType\":\"COURSE\",\"commentTime\":\"2024-03-01 10:00\","
            + "\"learningAttitude\":4,\"konwledgeMastery\":3,\"applicationEvaluation\":5,\"teacherComments\":\"进步很大\",\"homeworkRemind\":\"背单词\"}";
    static final String STUDY_ROW = "{\"id\":\"C2\",\"studentId\":\"S2\",\"studentName\":\"韩梅梅\",\"commentType\":\"STUDY\",\"commentTime\":\"2024-03-02 10:00\","
            + "\"studentCommentTypeValue\":\"GOOD\",\"studentCommentTypeName\":\"优秀\",\"teacherComments\":\"认真\"}";

    BackendStub backend;

    @Before
    public void setUp() {
        backend = startBackend("{\"/eduboss/MobileInterface/staffPhoneLogin.do\":" + userJson("studentCommentApp") + ","
                + "\"" + COMMENTS + "\":{\"resultCode\":0,\"data\":[" + COURSE_ROW + "," + STUDY_ROW + "]}}");
        login("13800000000", "pw");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static Activity open(Class<? extends Fragment> cls, Intent extras) {
        Intent intent = EmptyActivity.newIntent(app(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** E1: course and study evaluations listed, filtered by date and course type, found by search. */
    @Test
    public void historyListedFilteredAndSearched() {
        Activity a = open(EvaluateManagerFragment.class, null);
        assertTrue(idleUntil(() -> shows(a, "李雷")));
        assertTrue(shows(a, "态度4星"));
        BackendStub.Request first = backend.last(COMMENTS);
        assertEquals("COURSE", first.param("commentType"));
        assertTrue(first.param("commentTimeStart") != null && first.param("commentTimeEnd") != null);
        // the study page loads when shown
        EvaluateManagerFragmentVu vu = ReflectionHelpers.getField(fragment(a, EvaluateManagerFragment.class), "vu");
        vu.viewpager.setCurrentItem(1);
        assertTrue(idleUntil(() -> "STUDY".equals(backend.last(COMMENTS).param("commentType")) && shows(a, "优秀")));
        assertEquals(null, backend.last(COMMENTS).param("commentTimeStart"));
        vu.viewpager.setCurrentItem(0);

        // the filter menu's confirm hands (start, end, course type) to the host
        int before = backend.count(COMMENTS);
        fragment(a, EvaluateManagerFragment.class).onSelector("2024-03-01", "2024-03-31", "ONE_ON_ONE_COURSE");
        assertTrue(idleUntil(() -> backend.count(COMMENTS) > before));
        BackendStub.Request filtered = backend.last(COMMENTS);
        assertEquals("2024-03-01", filtered.param("commentTimeStart"));
        assertEquals("2024-03-31", filtered.param("commentTimeEnd"));
        assertEquals("ONE_ON_ONE_COURSE", filtered.param("one2oneOrMiniClass"));

        // search, as the search box opens it for the course page
        Intent extras = new Intent().putExtra("key_coursetype", EvaluateCommentType.COURSECOMMENTTYPE);
        Activity s = open(EvaluateManagerSearchFragment.class, extras);
        EvaluateManagerSearchFragment search = fragment(s, EvaluateManagerSearchFragment.class);
        EvaluateManagerSearchFragmentVu searchVu = ReflectionHelpers.getField(search, "vu");
        searchVu.mEditText.setText("李");
        assertTrue(shows(s, "李"));
        int n = backend.count(COMMENTS);
        // what the enter key runs after hiding the keyboard (Robolectric's activity reports no focused view to hide it from)
        ReflectionHelpers.callInstanceMethod(search, "loadData");
        assertTrue(idleUntil(() -> backend.count(COMMENTS) > n && shows(s, "李雷")));
        assertEquals("李", backend.last(COMMENTS).param("studentName"));
        assertEquals("COURSE", backend.last(COMMENTS).param("commentType"));
    }

    /** The next activity the app started (for a result), started as the system would start it. */
    static ShadowActivity.IntentForResult started(Activity from, Class<?> cls) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (cls.getName().equals(r.intent.getStringExtra("cls")) || cls.getName().equals(r.intent.getComponent().getClassName())) {
                return r;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    static Activity launch(ShadowActivity.IntentForResult r) {
        return Robolectric.buildActivity(EmptyActivity.class, r.intent).setup().get();
    }

    /** Hands what the finished child set as its result to the activity that started it. */
    static void answer(Activity parent, ShadowActivity.IntentForResult r, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).callOnActivityResult(r.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the list row that shows this text. */
    static void tapRow(Activity a, String text) {
        assertTrue(idleUntil(() -> shows(a, text)));
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String picture(String name) throws IOException {
        File f = new File(app().getExternalFilesDir("picked"), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[100]);
        }
        return f.getAbsolutePath();
    }

    /** On the evaluation screen: three ratings, homework, and (if media) text, two pictures and a voice note written in the input screen. */
    static void write(Activity d, boolean media) throws IOException {
        EvaluateCourseDetailFragmentVu vu = ReflectionHelpers.getField(fragment(d, EvaluateCourseDetailFragment.class), "vu");
        vu.score_attitude.getChildAt(3).performClick();
        vu.score_knowledge.getChildAt(2).performClick();
        vu.score_test.getChildAt(4).performClick();
        vu.checkBox.setChecked(true);
        vu.edittext.setText("背单词");
        if (media) {
            vu.evaluateShowView.performClick();
            ShadowActivity.IntentForResult toInput = started(d, EvaluateInputFragment.class);
            Activity in = launch(toInput);
            EvaluateInputFragmentVu ivu = ReflectionHelpers.getField(fragment(in, EvaluateInputFragment.class), "vu");
            ivu.edittext.setText("课堂专注");
            // a voice note: open the voice panel, press and release the record button
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
            in.findViewById(R.id.radioButton1).performClick();
            View mic = in.findViewById(R.id.voice_record_bt);
            long t = SystemClock.uptimeMillis();
            mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
            mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 0, 0, 0));
            assertTrue(idleUntil(() -> ivu.voicePlayerView.isShown()));
            // two pictures from the gallery
            in.findViewById(R.id.radioButton2).performClick();
            ShadowActivity.IntentForResult picker = started(in, io.github.lijunguan.imgselector.album.AlbumActivity.class);
            ArrayList<String> pictures = new ArrayList<>();
            pictures.add(picture("a.jpg"));
            pictures.add(picture("b.jpg"));
            shadowOf(in).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", pictures));
            ivu.btnSend.performClick();
            answer(d, toInput, in);
            assertTrue(shows(d, "课堂专注"));
        }
        vu.sure.performClick();
    }

    /** E2: a 1-to-1 course and a mini class picked, each evaluated; the stand-in receives the evaluations, the pictures and the voice. */
    @Test
    public void courseEvaluationWithPicturesAndVoice() throws IOException {
        backend.put(MI + "getOne2OneStudent4AppComment.do", "{\"resultCode\":0,\"data\":[{\"courseId\":\"K1\",\"studentId\":\"S1\",\"studentName\":\"李雷\","
                + "\"productName\":\"英语一对一\",\"subject\":\"英语\",\"courseDate\":\"2024-03-04\",\"courseTime\":\"10:00\",\"commentStatus\":false}]}");
        backend.put(MI + "getMiniClass4AppComment.do", "{\"resultCode\":0,\"data\":[{\"miniClassCourseId\":\"MC1\",\"miniClassName\":\"数学提高班\","
                + "\"courseDate\":\"2024-03-05\",\"courseTime\":\"08:00\",\"courseEndTime\":\"09:30\",\"currentStudentComments\":0,\"totalStudentComments\":1}]}");
        backend.put(MI + "getMiniClassStudents4AppComment.do", "{\"resultCode\":0,\"data\":[{\"studentId\":\"S3\",\"studentName\":\"王芳\"}]}");
        backend.put(SAVE, "{\"resultCode\":0,\"data\":[\"M1\"]}");
        backend.put(PICS, "{\"success\":true}");
        backend.put(VOICE, "{\"success\":true}");
        Activity m = open(EvaluateManagerFragment.class, null);
        EvaluateManagerFragmentVu mvu = ReflectionHelpers.getField(fragment(m, EvaluateManagerFragment.class), "vu");
        mvu.btnComfirme.performClick();
        ShadowActivity.IntentForResult toCourse = started(m, EvaluateCourseFragment.class);
        Activity c = launch(toCourse);
        EvaluateCourseFragmentVu cvu = ReflectionHelpers.getField(fragment(c, EvaluateCourseFragment.class), "vu");

        // the 1-to-1 course: checked in the list, then evaluated with text, pictures and voice
        tapRow(c, "英语一对一");
        cvu.btnComfirme.performClick();
        ShadowActivity.IntentForResult toDetail = started(c, EvaluateCourseDetailFragment.class);
        Activity d = launch(toDetail);
        write(d, true);
        assertTrue(idleUntil(() -> backend.count(VOICE) == 1 && d.isFinishing()));
        BackendStub.Request saved = backend.last(SAVE);
        assertEquals("K1", saved.param("courseIds"));
        assertEquals("S1", saved.param("stuIds"));
        assertEquals("背单词", saved.param("homeworkRemind"));
        assertEquals("课堂专注", saved.param("teacherComments"));
        assertEquals("4", saved.param("learningAttitude"));
        assertEquals("3", saved.param("konwledgeMastery"));
        assertEquals("5", saved.param("applicationEvaluation"));
        assertEquals("COURSE", saved.param("commentType"));
        assertEquals(2, backend.count(PICS));
        assertTrue(backend.last(PICS).body.contains("name=\"uploadPics\"") && backend.last(PICS).body.contains("M1"));
        assertTrue(backend.last(VOICE).body.contains("name=\"voiceFile\"") && backend.last(VOICE).body.contains("RIFF"));
        answer(c, toDetail, d);
        assertTrue(c.isFinishing());

        // the mini class: its students listed, one checked and evaluated
        c = launch(toCourse);
        cvu = ReflectionHelpers.getField(fragment(c, EvaluateCourseFragment.class), "vu");
        cvu.viewpager.setCurrentItem(1);
        tapRow(c, "数学提高班");
        Activity l = launch(started(c, EvaluateMiniclassListFragment.class));
        tapRow(l, "王芳");
        l.findViewById(R.id.btn_comfirme).performClick();
        Activity d2 = launch(started(l, EvaluateCourseDetailFragment.class));
        write(d2, false);
        assertTrue(idleUntil(() -> backend.count(SAVE) == 2 && d2.isFinishing()));
        assertEquals("MC1", backend.last(SAVE).param("miniClassCourseId"));
        assertEquals("S3", backend.last(SAVE).param("stuIds"));
        assertEquals(2, backend.count(PICS));
    }

    /** E3: students of the week picked, a study evaluation of a chosen type: the one already evaluated this week is left out. */
    @Test
    public void studyEvaluationOfPickedStudents() {
        backend.put(STUDY_STUDENTS, "{\"resultCode\":0,\"data\":[{\"id\":7,\"name\":\"韩梅梅\",\"weekCommentStatus\":false},"
                + "{\"id\":8,\"name\":\"李雷\",\"weekCommentStatus\":true}]}");
        backend.put(MI + "getSelectOptionWidthOutNullVal.do", TYPES);
        backend.put(SAVE, "{\"resultCode\":0,\"data\":[\"M7\"]}");
        Activity m = open(EvaluateManagerFragment.class, null);
        EvaluateManagerFragmentVu mvu = ReflectionHelpers.getField(fragment(m, EvaluateManagerFragment.class), "vu");
        mvu.viewpager.setCurrentItem(1);
        mvu.btnComfirme.performClick();
        Activity s = launch(started(m, EvaluateStudyStudentListFragment.class));
        for (String name : new String[]{"韩梅梅", "李雷"}) {
            assertTrue(idleUntil(() -> shows(s, name)));
            View row = find(s.getWindow().getDecorView(), name);
            while (!(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.cb_select).performClick();
        }
        assertTrue(backend.last(STUDY_STUDENTS).param("startDate") != null);
        s.findViewById(R.id.btn_comfirme).performClick();
        Activity d = launch(started(s, EvaluateStudyDetailFragment.class));
        assertTrue(idleUntil(() -> shows(d, "韩梅梅,李雷")));
        tapRow(d, "周评价");
        EvaluateStudyDetailFragmentVu vu = ReflectionHelpers.getField(fragment(d, EvaluateStudyDetailFragment.class), "vu");
        vu.sure.performClick();
        // 李雷 has this week's evaluation: the warning names him, confirming sends the others
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "李雷"));
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mPositiveButton")).performClick();
        assertTrue(idleUntil(() -> backend.count(SAVE) == 1 && d.isFinishing()));
        BackendStub.Request saved = backend.last(SAVE);
        assertEquals("7", saved.param("stuIds"));
        assertEquals("WEEK", saved.param("StudentCommentType"));
        assertEquals("STUDY", saved.param("commentType"));
    }

    /** An evaluation is refused without all three ratings, or without a type; nothing is sent. */
    @Test
    public void evaluationRefusedWithoutRatingsOrType() {
        Activity d = open(EvaluateCourseDetailFragment.class, new Intent().putExtra("key_coruseids", "K1").putExtra("key_studentids", "S1").putExtra("key_studentnames", "李雷"));
        EvaluateCourseDetailFragmentVu vu = ReflectionHelpers.getField(fragment(d, EvaluateCourseDetailFragment.class), "vu");
        vu.score_attitude.getChildAt(3).performClick();
        vu.score_knowledge.getChildAt(2).performClick();
        vu.sure.performClick();
        assertEquals(app().getString(R.string.evaluate_star_first), ShadowToast.getTextOfLatestToast());

        backend.put(MI + "getSelectOptionWidthOutNullVal.do", TYPES);
        ArrayList<com.quanodex.platform.work.entity.EvaluateStudyStudentList> students = new ArrayList<>();
        students.add(new com.google.gson.Gson().fromJson("{\"id\":7,\"name\":\"韩梅梅\"}", com.quanodex.platform.work.entity.EvaluateStudyStudentList.class));
        Activity s = open(EvaluateStudyDetailFragment.class, new Intent().putExtra("key_entitys", students));
        assertTrue(idleUntil(() -> shows(s, "周评价")));
        EvaluateStudyDetailFragmentVu svu = ReflectionHelpers.getField(fragment(s, EvaluateStudyDetailFragment.class), "vu");
        svu.sure.performClick();
        assertEquals("请先选择评价类型!", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> false, 200);
        assertEquals(0, backend.count(SAVE));
        assertTrue(!d.isFinishing() && !s.isFinishing());
    }
}
