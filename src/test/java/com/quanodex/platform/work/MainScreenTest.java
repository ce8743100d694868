package com.quanodex.platform.work;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.entity.H5VersionEntity;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.frg.ReportFormFragment;
import com.quanodex.platform.work.frg.WorkSpaceFragment;
import com.quanodex.platform.work.frg.usercenter.UserCenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.WebViewH5Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStub;

/** S4 the main screen, S5 the silent re-login when the session expired. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    private static final String H5 = "/eduboss/app/CommonController/h5version.do";
    private static final String EXPIRED = "{\"$status\":500,\"$body\":{\"resultCode\":\"13\",\"resultMessage\":\"登录已过期\"}}";

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View tab(MainActivity a, int index) {
        return ((ViewGroup) a.findViewById(R.id.ll_main_tab)).getChildAt(index);
    }

    private static List<String> tabTitles(MainActivity a) {
        List<String> titles = new ArrayList<>();
        ViewGroup bar = a.findViewById(R.id.ll_main_tab);
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_main_tab)).getText().toString());
        }
        return titles;
    }

    @Test
    public void tabsFollowTheUsersMenuAndSwitchPage() {
        startBackend("{\"" + LOGIN + "\":" + userJson("APP_WORKBENCH", "APP_MESSAGE", "APP_MINE", "APP_XXB").replace(
                "\"id\":\"APP_XXB\",\"rurl\":\"\",\"authority\":\"\"", "\"id\":\"APP_XXB\",\"rurl\":\"\",\"authority\":\"learnXBTotalPage.html\"") + "}");
        login("13800000000", "secret1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("工作台", "数据", "学小邦", "消息", "我的"), tabTitles(a));
        assertTrue(a.getCurrFragment() instanceof WorkSpaceFragment);
        assertTrue(tab(a, 0).isSelected());

        a.switchPage(2);
        assertTrue(a.getCurrFragment() instanceof WebViewH5Fragment);
        assertEquals("learnXBTotalPage.html", a.getCurrFragment().getArguments().getString("key_webview_loadurl"));
        tab(a, 4).performClick();
        assertTrue(a.getCurrFragment() instanceof UserCenterFragment);
        assertEquals(4, ((UserCenterFragment) a.getCurrFragment()).inViewPagerIndex());
        assertTrue(tab(a, 4).isSelected());
        assertFalse(tab(a, 0).isSelected());
    }

    @Test
    public void fewerTabsForAShorterMenuAndThePushedPageIndex() {
        startBackend("{\"" + LOGIN + "\":" + userJson("APP_WORKBENCH") + "}");
        login("13800000000", "secret1");
        Intent metric = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_key_viewpager_index", 1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, metric).setup().get();
        assertEquals(Arrays.asList("工作台", "数据"), tabTitles(a));
        assertTrue(a.getCurrFragment() instanceof ReportFormFragment);
        assertTrue(tab(a, 1).isSelected());
    }

    @Test
    public void pushExtrasOpenTheirPage() {
        startBackend("{\"" + LOGIN + "\":" + userJson("APP_WORKBENCH") + "}");
        login("13800000000", "secret1");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("A_LI_PUSH_ENTER_MAIN_ACTIVITY", true)
                .putExtra("key_webview_loadurl", "discounts-approve.html")
                .putExtra("extra_webview_extral_urlparams", "&from=appPush#/workRemindDetail/7");
        Robolectric.buildActivity(MainActivity.class, push).setup();
        Intent web = next();
        assertEquals(EmptyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("discounts-approve.html", web.getStringExtra("key_webview_loadurl"));
        assertEquals("&from=appPush#/workRemindDetail/7", web.getStringExtra("extra_webview_extral_urlparams"));
    }

    @Test
    public void expiredSessionLogsInSilentlyAndRepeatsTheCall() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + userJson("APP_WORKBENCH") + ",\""
                + H5 + "\":{\"$seq\":[" + EXPIRED + ",{\"resultCode\":0,\"data\":{\"versionNumber\":\"2.0.0\"}}]}}");
        login("13800000000", "secret1");
        final List<String> answers = new ArrayList<>();
        NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<XBCommonEntityResponse<H5VersionEntity>>() {
            @Override
            public void onNext(XBCommonEntityResponse<H5VersionEntity> response) {
                answers.add(response.getData().getVersionNumber());
            }
        }, () -> ManagerApi.getIns().h5version());
        assertTrue(idleUntil(() -> !answers.isEmpty()));
        assertEquals("2.0.0", answers.get(0));
        assertEquals(2, backend.count(H5));
        assertEquals(2, backend.count(LOGIN));
        assertEquals("secret1", backend.last(LOGIN).param("passwordMd5"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void failedSilentLoginOpensTheLoginScreen() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":{\"$seq\":[" + userJson("APP_WORKBENCH") + ",{\"$status\":500,\"$body\":{\"resultCode\":\"1\",\"resultMessage\":\"密码已修改\"}}]},\""
                + H5 + "\":" + EXPIRED + "}");
        login("13800000000", "secret1");
        NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<XBCommonEntityResponse<H5VersionEntity>>(),
                () -> ManagerApi.getIns().h5version());
        assertTrue(idleUntil(() -> backend.count(LOGIN) == 2 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, backend.count(H5));
    }
}
