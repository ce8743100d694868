package com.quanodex.platform.work.webview;

import static com.quanodex.platform.work.AppTestSupport.app;
import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static com.quanodex.platform.work.webview.H5Bridge.call;
import static com.quanodex.platform.work.webview.H5Bridge.lastJs;
import static com.quanodex.platform.work.webview.H5Bridge.open;
import static com.quanodex.platform.work.webview.H5Bridge.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quanodex.ecdemo.common.utils.NanoHTTPDUtil;
import com.quanodex.platform.work.DownloadH5DataService;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.entity.RefreshH5Entity;
import com.quanodex.platform.work.entity.ResetLoginInfo;
import com.quanodex.platform.work.entity.SendDownloadEventEntity;
import com.quanodex.platform.work.utils.H5DownloadStatus;
import com.quanodex.platform.work.frg.newcontract.ContractManagerFragment;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.vu.WebViewH5Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendStub;

/** H1: the H5 container, its offline bundle and the navigation part of the bridge. */
@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {
    private static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    private static final String PARAMS = "?token=tk-1&contact=13800000000&passwordMd5=pw123456&SkinType=BLUE_COLOR";
    private BackendStub backend;

    @Before
    public void setUp() {
        // the user's menu has the H5 tab (学小邦), whose page is the menu item's authority
        String user = userJson("APP_XXB").replace("\"authority\":\"\"", "\"authority\":\"learnXBTotalPage.html\"");
        backend = startBackend("{\"" + LOGIN + "\":" + user + "}");
        SpUtil.put("custom_environment", backend.url() + "/");
        login("13800000000", "pw123456");
        H5Bridge.grantAll();
    }

    @After
    public void tearDown() {
        NanoHTTPDUtil.stop();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** As the splash does when the version answer names a newer bundle. */
    private void downloadBundle(String url) {
        H5DownloadStatus.needDownload = true;
        Intent intent = new Intent(app(), DownloadH5DataService.class).putExtra("url", url).putExtra("h5_version", 101);
        Robolectric.buildService(DownloadH5DataService.class, intent).create().startCommand(0, 1);
        assertTrue(idleUntil(() -> EventBus.getDefault().getStickyEvent(SendDownloadEventEntity.class) != null, 10000));
    }

    @Test
    public void bundleIsDownloadedUnzippedAndServedThePageOpensWithTheUserParameters() throws Exception {
        File zip = File.createTempFile("xb-app", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("xb-app/home-page.html"));
            out.write("<html>offline home</html>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        backend.put("/h5/xb-app.zip", "{\"$file\":\"" + zip.getAbsolutePath() + "\"}");

        downloadBundle(backend.url() + "/h5/xb-app.zip");

        assertTrue(H5DownloadStatus.isLoadFinish);
        assertEquals(101, (int) SpUtil.get("h5_version", 0));
        String url = lastJs(web(open("home-page.html", "&from=app#/messageCenter")));
        assertTrue(url, url.startsWith("http://localhost:8090/home-page.html" + PARAMS));
        assertTrue(url, url.endsWith("&from=app#/messageCenter"));
        try (InputStream in = new URL("http://localhost:8090/home-page.html").openStream()) {
            assertEquals("<html>offline home</html>", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void failedBundleDownloadWaitsUntilARefreshLoadsTheRemoteHost() {
        downloadBundle(backend.url() + "/h5/missing.zip");

        assertFalse(H5DownloadStatus.isLoadFinish);
        WebView webView = web(open("home-page.html", null));
        assertEquals("home-page.html", lastJs(webView));
        // the refresh H5Server posts when a page is not in the bundle: the page goes to the remote host
        EventBus.getDefault().postSticky(new RefreshH5Entity());
        String url = lastJs(webView);
        assertTrue(url, url.startsWith(backend.url() + "/home-page.html" + PARAMS));
    }

    public static class ReloadListener {
        ResetLoginInfo event;

        @Subscribe
        public void on(ResetLoginInfo event) {
            this.event = event;
        }
    }

    @Test
    public void bridgeStoresStatusBarJumpsOpensReloadsAndGoesBack() {
        EmptyWebViewActivity activity = open("home-page.html", null);
        WebView webView = web(activity);
        Application application = (Application) app();

        call(webView, "nativeSaveDataToLocal", "{\"key\":\"draft\",\"value\":\"{\\\"n\\\":1}\"}");
        call(webView, "nativeGetDataFromLocal", "{\"key\":\"draft\"}");
        assertEquals("javascript:nativeGetLocalDataCallBack({\"n\":1})", lastJs(webView));

        call(webView, "setStatusBarColor", "{\"color\":\"#123456\"}");
        assertEquals(0xFF123456, activity.getWindow().getStatusBarColor());

        call(webView, "nativeJumpToH5WithParams", "{\"pathname\":\"student-manager.html\",\"paramsString\":\"id%3D7\",\"pathHash\":\"%23%2Fdetail\"}");
        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(EmptyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("student-manager.html", next.getStringExtra(EmptyWebViewActivity.EXTRA_WEBVIEW_LOAD_URL));
        assertEquals("&from=app&id=7#/detail", next.getStringExtra(EmptyWebViewActivity.EXTRA_WEBVIEW_EXTRAL_URLPARAMS));

        call(webView, "nativeOpenToUrl", "https://docs.example/manual.pdf");
        next = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://docs.example/manual.pdf", next.getDataString());

        ReloadListener listener = new ReloadListener();
        EventBus.getDefault().register(listener);
        call(webView, "nativeReloadApp");
        EventBus.getDefault().unregister(listener);
        assertNotNull(listener.event);

        call(webView, "back", true);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void tabPageOpensWithTheUserParametersJumpsAndHidesTheTabBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchPage(1);
        WebViewH5Fragment page = (WebViewH5Fragment) main.getCurrFragment();
        WebView webView = page.getWebview();
        assertTrue(lastJs(webView), lastJs(webView).startsWith(backend.url() + "/learnXBTotalPage.html" + PARAMS));

        call(webView, "nativeHideTabbar", "{\"hide\":true}");
        assertTrue(idleUntil(() -> main.findViewById(R.id.ll_main_tab).getVisibility() == View.GONE));

        call(webView, "nativeJumpToNextPage", "{\"pageName\":\"student-manager.html\"}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EmptyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("student-manager.html", next.getStringExtra(EmptyWebViewActivity.EXTRA_WEBVIEW_LOAD_URL));

        call(webView, "nativeJumpToNextPage", "{\"menuId\":\"contractListApp\"}");
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ContractManagerFragment.class.getName(), next.getStringExtra("cls"));
    }
}
