package com.quanodex.platform.work.frg.studentmanager;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.quanodex.platform.work.AppTestSupport;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

/** Jobs T1-T7: the students module opened the way the workbench row opens it, data from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentsJobsTest {
    static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    static final String DICT = "/eduboss/MobileInterface/getDataDict.do";
    static final String LIST = "/eduboss/app/student/studentList/page.do";
    static final String STUDENT = "{\"id\":\"s1\",\"name\":\"王小明\",\"gradeId\":\"g3\",\"gradeName\":\"三年级\",\"schoolName\":\"一中\","
            + "\"statusCommonName\":\"上课中\",\"oneOnOneRemainingHour\":\"12h\",\"studyManagerId\":\"1001\"}";

    BackendStub backend;

    public static String data(String... pathAnswer) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pathAnswer.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append('"').append(pathAnswer[i]).append("\":").append(pathAnswer[i + 1]);
        }
        return sb.append('}').toString();
    }

    /** staffPhoneLogin.do's answer for a user with these menu ids. */
    public static String user(String... menuIds) {
        return "{\"resultCode\":0," + userJson(menuIds).substring(1);
    }

    @Before
    public void setUp() {
        backend = startBackend(data(LOGIN, user("studentListApp"),
                DICT, "[{\"id\":\"CLASSING\",\"name\":\"上课中\"},{\"id\":\"FINISH\",\"name\":\"结课\"}]",
                LIST, "{\"data\":[" + STUDENT + "]}"));
        login("13800000000", "pw");
    }

    /** EmptyActivity hosting the fragment named by cls, with the extras of the app's own intent. */
    public static Activity open(Class<? extends Fragment> cls, Object... extras) {
        Intent intent = new Intent(AppTestSupport.app(), EmptyActivity.class).putExtra("cls", cls.getName());
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof String) intent.putExtra((String) extras[i], (String) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else intent.putExtra((String) extras[i], (java.io.Serializable) v);
        }
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return true;
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    @Test
    public void t1_listByStatusTabs_filter_andSearch() {
        Activity a = open(StudentManagerFragment.class);
        assertTrue(idleUntil(() -> shows(a, "王小明")));
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
        assertEquals("CLASSING", backend.last(LIST).param("statusCommonId"));
        assertEquals("STUDENT_STATUS", backend.last(DICT).param("category"));

        // the filter drawer's confirm: min, max hours, status, manager, school, grade, class, campus, tab
        StudentManagerFragment host = (StudentManagerFragment) ((EmptyActivity) a).getSupportFragmentManager().findFragmentById(R.id.emptyContent);
        int before = backend.count(LIST);
        host.onSelector("1", "20", "CLASSING", "m1", "sc1", "g3", "c1", "camp1", "0");
        assertTrue(idleUntil(() -> backend.count(LIST) > before));
        BackendStub.Request filtered = backend.last(LIST);
        assertEquals("m1", filtered.param("studyManagerId"));
        assertEquals("sc1", filtered.param("schoolId"));
        assertEquals("20", filtered.param("endOneOnOneRemainingHour"));

        Activity search = open(StudentManagerSearchFragment.class);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.requestFocus();
        edit.setText("王");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(idleUntil(() -> "王".equals(backend.last(LIST).param("name"))));
        assertTrue(idleUntil(() -> shows(search, "王小明")));
    }
}
