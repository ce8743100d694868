package com.quanodex.platform.work.frg;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.frg.studentmanager.StudentManagerFragment;
import com.quanodex.platform.work.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import q.rorbin.badgeview.QBadgeView;

/** W1 workbench, W2 H5 workbench, W3 reports tab, W4 web page, L1 the GIF loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {
    private static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    private static final String BANNER = "/eduboss/MobileInterface/getAppEndAdvertising.do";
    private static final String LEAVE = "/eduboss/app/StudentLeaveAppController/getApprovalCount.do";
    private static final String REPLY = "/eduboss/app/mainViewLogoAppController/NoReadStudentReplyCount4App.do";
    private static final String PROMOTION = "/eduboss/app/PromotionApprovalController/count.do";
    private static final String SYSTEM = "/eduboss/app/SystemMessageAppController/systemMessageCount.do";


    private static String menu(String id, String authority, String rtag, String rurl) {
        return "{\"id\":\"" + id + "\",\"authority\":\"" + authority + "\",\"rtag\":\"" + rtag + "\",\"rurl\":\"" + rurl + "\"}";
    }

    private static String user(String... menu) {
        return "{\"resultCode\":0,\"token\":\"tk-1\",\"userId\":\"1001\",\"mobileUserId\":\"2001\",\"contact\":\"13800000000\","
                + "\"name\":\"张老师\",\"institutionId\":\"3001\",\"institutionStr\":\"3001\",\"institutionName\":\"示例校区\","
                + "\"menuList\":[" + String.join(",", menu) + "]}";
    }

    private static String counts() {
        return ",\"" + LEAVE + "\":{\"resultCode\":0,\"data\":{\"count\":3}},\"" + REPLY + "\":{\"resultCode\":0,\"data\":2},\""
                + PROMOTION + "\":{\"resultCode\":0,\"data\":false},\"" + SYSTEM + "\":{\"resultCode\":0,\"data\":1},\""
                + BANNER + "\":{\"rows\":[{\"pictureUrl\":\"b1.png\",\"content\":\"<p>春季招生</p>\",\"pictureTitleStr\":\"春季活动\"},"
                + "{\"pictureUrl\":\"b2.png\",\"content\":\"\",\"pictureTitleStr\":\"无内容\"}]}";
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the screen out as a tall window would, so the pager, list rows and badges exist. */
    private static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 6000);
    }

    /** The main screen, laid out once its first page exists. */
    private static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> {
            layout(a);
            return a.getCurrFragment() != null && a.getCurrFragment().getView() != null && a.getCurrFragment().getView().getHeight() > 0;
        });
        layout(a);
        return a;
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView tv : find(list.getChildAt(i), TextView.class)) {
                if (title.equals(tv.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void workbenchShowsTitleBannersMenuRowsAndBadgesAndOpensModules() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + user(menu("APP_WORKBENCH", "", "", ""),
                menu("studentCommentApp", "student-comment.html", "", ""), menu("studentListApp", "", "", ""),
                menu("unknownApp", "", "", ""), menu("customerManagerApp", "customer-list.html", "", ""),
                menu("goOrLeaveSchoolApp", "arrive-leave.html", "H5", ""), menu("studentLeaveApp", "leave.html", "", ""),
                menu("app_my_waiting_audit", "audit.html", "", "")) + counts() + "}");
        login("13800000000", "secret1");
        MainActivity a = main();
        Fragment page = a.getCurrFragment();
        assertTrue(page instanceof WorkSpaceFragment);
        ListView list = page.getView().findViewById(R.id.listview);
        ConvenientBanner<?> banner = find(page.getView(), ConvenientBanner.class).get(0);
        assertTrue(idleUntil(() -> {
            layout(a);
            View leaveRow = row(list, "学生请假");
            return find(banner, ViewPager.class).get(0).getAdapter().getCount() == 2 && leaveRow != null
                    && find(leaveRow, QBadgeView.class).size() == 1 && find(leaveRow, QBadgeView.class).get(0).getBadgeNumber() == 3
                    && a.findViewById(R.id.v_main_tab_dot).getVisibility() == View.VISIBLE
                    && find(row(list, "课堂报告"), QBadgeView.class).size() == 1
                    && "".equals(find(row(list, "课堂报告"), QBadgeView.class).get(0).getBadgeText());
        }));

        assertEquals("示例校区", ((TextView) page.getView().findViewById(R.id.ctb_title_label)).getText().toString());
        // table order, not the menu's; an id the table does not know gives no row
        assertEquals(java.util.Arrays.asList("客户管理", "学员管理", "学生请假", "学员到离校", "课堂报告", "审批管理"), rowTitles(list));
        assertEquals(View.VISIBLE, find(row(list, "学生请假"), QBadgeView.class).get(0).getVisibility());
        // the message-centre button's dot follows the system message count
        View titleBar = (View) page.getView().findViewById(R.id.ctb_title_label).getParent();
        assertTrue(idleUntil(() -> find(titleBar, QBadgeView.class).size() == 1
                && find(titleBar, QBadgeView.class).get(0).getVisibility() == View.VISIBLE));

        row(list, "学员管理").performClick();
        Intent native_ = next();
        assertEquals(EmptyActivity.class.getName(), native_.getComponent().getClassName());
        assertEquals(StudentManagerFragment.class.getName(), native_.getStringExtra("cls"));
        row(list, "客户管理").performClick();
        Intent h5 = next();
        assertEquals(EmptyWebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("customer-list.html", h5.getStringExtra("key_webview_loadurl"));
        // a menu entry with an rtag is an H5 page even where the table names a native screen
        row(list, "学员到离校").performClick();
        assertEquals("arrive-leave.html", next().getStringExtra("key_webview_loadurl"));

        ViewPager pager = find(banner, ViewPager.class).get(0);
        View first = (View) pager.getAdapter().instantiateItem(pager, 0);
        first.performClick();
        Intent web = next();
        assertEquals(WebViewFragment.class.getName(), web.getStringExtra("cls"));
        assertEquals("<p>春季招生</p>", web.getStringExtra("extra_webview_load_data"));
        assertEquals("春季活动", web.getStringExtra("key_bannerTitle"));
        // a banner without content opens nothing
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        assertNull(next());
        assertEquals("tk-1", backend.last(BANNER).param("token"));
        assertEquals("3001", backend.last(BANNER).param("institutionId"));
    }

    @Test
    public void userWithoutMenuEntriesSeesNoRows() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + user(menu("APP_WORKBENCH", "", "", ""))
                + counts().replace("\"count\":3", "\"count\":0").replace("\"data\":2", "\"data\":0") + "}");
        login("13800000000", "secret1");
        MainActivity a = main();
        ListView list = a.getCurrFragment().getView().findViewById(R.id.listview);
        assertTrue(idleUntil(() -> backend.count(LEAVE) > 0 && backend.count(REPLY) > 0));
        layout(a);
        assertTrue(rowTitles(list).isEmpty());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void h5WorkbenchLoadsItsPageWithTheUsersParameters() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + user(menu("APP_WORKBENCH", "", "H5", "")) + "}");
        SpUtil.put("custom_environment", backend.url() + "/");
        login("13800000000", "secret1");
        MainActivity a = main();
        assertTrue(a.getCurrFragment() instanceof WorkSpaceOfH5Fragment);
        String url = loadedUrl(a);
        assertTrue(url, url.startsWith(backend.url() + "/home-page.html?token=tk-1&institutionId=3001&SkinType="));
        assertTrue(url, url.endsWith("_COLOR"));
        assertEquals("示例校区", ((TextView) a.getCurrFragment().getView().findViewById(R.id.ctb_title_label)).getText().toString());
    }

    /** The URL the page's web view loaded, once the lazily added web page has loaded one. */
    private static String loadedUrl(MainActivity a) {
        idleUntil(() -> {
            layout(a);
            List<WebView> webs = find(a.getCurrFragment().getView(), WebView.class);
            return !webs.isEmpty() && shadowOf(webs.get(0)).getLastLoadedUrl() != null;
        });
        return shadowOf(find(a.getCurrFragment().getView(), WebView.class).get(0)).getLastLoadedUrl();
    }

    private static Fragment reportsTab(MainActivity a) {
        a.switchPage(1);
        idleUntil(() -> {
            layout(a);
            return a.getCurrFragment().getView() != null && a.getCurrFragment().getView().findViewById(R.id.ctb_title_label) != null
                    || !find(a.getCurrFragment().getView(), WebView.class).isEmpty();
        });
        return a.getCurrFragment();
    }

    @Test
    public void reportsTabLoadsTheReportPageWithPermissionAndANoticeWithout() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + user(menu("APP_WORKBENCH", "", "", ""),
                menu("reportApp", "", "", "app/metric/homePage.html")) + "}");
        login("13800000000", "secret1");
        MainActivity a = main();
        Fragment reports = reportsTab(a);
        assertTrue(reports instanceof ReportFormFragment);
        String url = loadedUrl(a);
        assertTrue(url, url.contains("/eduboss/app/metric/homePage.html?token=tk-1&institutionId=3001&SkinType="));

        // a reportApp entry without a page is no permission
        startBackend("{\"" + LOGIN + "\":" + user(menu("APP_WORKBENCH", "", "", ""), menu("reportApp", "", "", "")) + "}");
        login("13800000000", "secret1");
        reports = reportsTab(main());
        assertTrue(find(reports.getView(), WebView.class).isEmpty());
        assertEquals("您的用户权限不能查看报表功能,请联系管理员开通!",
                ((TextView) reports.getView().findViewById(R.id.empty_tips_textview)).getText().toString());
        assertEquals("报表", ((TextView) reports.getView().findViewById(R.id.ctb_title_label)).getText().toString());
    }

    private static WebView webPage(Intent intent) {
        Activity a = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        return find(a.getWindow().getDecorView(), WebView.class).get(0);
    }

    @Test
    public void webPageLoadsUrlOrHtmlAndOpensLinksToOtherPagesInANewScreen() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + user(menu("APP_WORKBENCH", "", "", "")) + "}");
        login("13800000000", "secret1");
        Intent html = EmptyActivity.newIntent(RuntimeEnvironment.getApplication(), WebViewFragment.class)
                .putExtra("extra_webview_load_data", "<p>春季招生 100%</p>").putExtra("key_bannerTitle", "春季活动")
                .putExtra("key_load_web_title", false);
        WebView web = webPage(html);
        assertEquals("<p>春季招生 100%25</p>", shadowOf(web).getLastLoadData().data);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.test/news.html?id=1"));
        assertEquals("https://example.test/news.html?id=1", next().getStringExtra("key_webview_loadurl"));

        Intent page = EmptyActivity.newIntent(RuntimeEnvironment.getApplication(), WebViewFragment.class)
                .putExtra("key_webview_loadurl", backend.url() + "/app/metric/homePage.html?token=tk-1");
        web = webPage(page);
        assertEquals(backend.url() + "/app/metric/homePage.html?token=tk-1", shadowOf(web).getLastLoadedUrl());
        // the same page with other parameters stays here
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.url() + "/app/metric/homePage.html?tab=2"));
        assertNull(next());
        Intent other = EmptyActivity.newIntent(RuntimeEnvironment.getApplication(), WebViewFragment.class);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.url() + "/app/metric/detail.html?typeName=%E6%94%B6%E5%85%A5"));
        Intent opened = next();
        assertEquals(other.getStringExtra("cls"), opened.getStringExtra("cls"));
        assertEquals("收入", opened.getStringExtra("key_bannerTitle"));
        // the metric login page is never shown: the app logs in again silently
        int logins = backend.count(LOGIN);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.url() + "/app/metric/login.html"));
        assertTrue(idleUntil(() -> backend.count(LOGIN) == logins + 1));
        assertNull(next());
    }
}
