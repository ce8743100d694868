package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateManagerFragmentVu;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateManagerSearchFragmentVu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendStub;

import static com.quanodex.platform.work.AppTestSupport.app;
import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs E1-E3: the evaluation module, hosted by EmptyActivity as its own calls open its screens. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationsTest {
    static final String MI = "/eduboss/MobileInterface/";
    static final String COMMENTS = MI + "getStudentComment4App.do";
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
}
