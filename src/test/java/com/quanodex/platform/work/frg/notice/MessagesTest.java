package com.quanodex.platform.work.frg.notice;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

/** M1 messages: notices page by page, reminders by child type, notice details, work reminders, the empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessagesTest {
    private static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    private static final String MESSAGES = "/eduboss/MobileInterface/getMsgByMobileUserIdAndSessionType.do";
    private static final String USER = "{\"token\":\"tk-1\",\"userId\":\"1001\",\"mobileUserId\":\"2001\",\"name\":\"张老师\","
            + "\"institutionId\":\"3001\",\"menuList\":[{\"id\":\"APP_MESSAGE\",\"rurl\":\"\",\"authority\":\"\",\"rtag\":\"\"}]}";


    private static String message(String id, String type, String childType, String title, String content) {
        return "{\"id\":\"" + id + "\",\"sessionTypeValue\":\"" + type + "\",\"sessionChildTypeValue\":\"" + childType
                + "\",\"sessionChildTypeName\":\"" + childType + "\",\"msgTitle\":\"" + title + "\",\"msgContent\":\"" + content
                + "\",\"createTime\":\"2024-03-01 09:00\"}";
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 4000);
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The list's rows, once laid out, by the text views with this id. */
    private static List<String> rows(Activity a, int id) {
        layout(a);
        return texts(a.findViewById(R.id.listview), id);
    }

    /** A pull-up on the list, as the finger would do it. */
    @SuppressWarnings("unchecked")
    private static void pullUp(Activity a) throws Exception {
        PullToRefreshBase<ListView> list = a.findViewById(R.id.listview);
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
    }

    private static Activity open(Intent fromMessages) {
        return Robolectric.buildActivity(EmptyActivity.class, fromMessages).setup().get();
    }

    @Test
    public void noticesLoadPageByPageAndOpenTheirDetailsAndWorkRemindersOpenTheirPage() throws Exception {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + USER + ",\"" + MESSAGES + "\":{\"$seq\":[["
                + message("n1", "NOTICE", "", "放假通知", "") + "," + message("n2", "NOTICE", "", "家长会", "") + "],["
                + message("n3", "NOTICE", "", "运动会", "") + "],[]]},"
                + "\"/eduboss/MobileInterface/getNoticeByRecordId.do\":{\"resultCode\":0,\"content\":\"<p>五一放假三天</p>\"}}");
        login("13800000000", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchPage(1);
        layout(main);
        View messages = main.getCurrFragment().getView();
        assertTrue(main.getCurrFragment() instanceof PushMessageFragment);
        assertEquals(java.util.Arrays.asList("校区公告", "提醒通知", "工作提醒"), texts(messages, R.id.item_title));

        ((View) messages.findViewById(R.id.item_title).getParent()).performClick();
        Activity notices = open(next());
        assertTrue(idleUntil(() -> rows(notices, R.id.remind_content).size() == 2));
        assertEquals("校区公告", ((TextView) notices.findViewById(R.id.ctb_title_label)).getText().toString());
        assertEquals("NOTICE", backend.last(MESSAGES).param("sessionType"));
        assertEquals("0", backend.last(MESSAGES).param("pageNo"));
        assertEquals("2001", backend.last(MESSAGES).param("mobileUserId"));
        pullUp(notices);
        idleUntil(() -> rows(notices, R.id.remind_content).size() == 3);
        assertEquals(java.util.Arrays.asList("放假通知", "家长会", "运动会"), rows(notices, R.id.remind_content));
        assertEquals("1", backend.last(MESSAGES).param("pageNo"));
        pullUp(notices);
        assertTrue(idleUntil(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2", backend.last(MESSAGES).param("pageNo"));
        assertEquals(3, rows(notices, R.id.remind_content).size());

        notices.findViewById(R.id.listview).findViewById(R.id.remind_click).performClick();
        Intent details = next();
        assertEquals(NoticeDetailsFragment.class.getName(), details.getStringExtra("cls"));
        assertEquals("n1", details.getStringExtra("record_id_key"));
        Activity detail = open(details);
        android.webkit.WebView web = detail.findViewById(R.id.webView);
        assertTrue(idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>五一放假三天</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("n1", backend.last("/eduboss/MobileInterface/getNoticeByRecordId.do").param("recordId"));

        ((View) findTitle(messages, "工作提醒").getParent()).performClick();
        Intent work = next();
        assertEquals(EmptyWebViewActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("message-list.html", work.getStringExtra("key_webview_loadurl"));
    }

    private static View findTitle(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findTitle(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void remindersFilterByChildTypeAndAnEmptyAnswerShowsTheEmptyState() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + USER + ",\"" + MESSAGES + "\":{\"$seq\":[["
                + message("r1", "REMIND", "ATTENDANCE", "", "李明今日缺勤") + "," + message("r2", "REMIND", "CONTRACT", "合同", "王芳签约") + "],["
                + message("r1", "REMIND", "ATTENDANCE", "", "李明今日缺勤") + "],[]]}}");
        login("13800000000", "secret1");
        Intent reminders = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("cls", RemindNoticeFragment.class.getName()).putExtra(RemindNoticeFragment.EXTRA_SESSIONID_KEY, "")
                .putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPE_KEY, "REMIND").putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPENAME_KEY, "提醒通知");
        Activity a = open(reminders);
        assertTrue(idleUntil(() -> rows(a, R.id.noticy_content).size() == 2));
        assertEquals(java.util.Arrays.asList("提醒", "合同"), rows(a, R.id.noticy_title));
        assertEquals("", backend.last(MESSAGES).param("sessionChildType"));

        a.findViewById(R.id.ctb_title_label).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.pop_attendance).performClick();
        assertTrue(idleUntil(() -> rows(a, R.id.noticy_content).equals(java.util.Collections.singletonList("李明今日缺勤"))));
        assertEquals("ATTENDANCE", backend.last(MESSAGES).param("sessionChildType"));
        assertEquals("0", backend.last(MESSAGES).param("pageNo"));
        assertEquals("学生考勤", ((TextView) a.findViewById(R.id.ctb_title_label)).getText().toString());

        a.findViewById(R.id.ctb_title_label).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_inout).performClick();
        assertTrue(idleUntil(() -> a.findViewById(R.id.empty_tips_linearlayout).getVisibility() == View.VISIBLE));
        assertEquals("INOUT", backend.last(MESSAGES).param("sessionChildType"));
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
    }
}
