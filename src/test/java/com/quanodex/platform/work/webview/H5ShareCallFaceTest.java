package com.quanodex.platform.work.webview;

import static com.quanodex.platform.work.AppTestSupport.app;
import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static com.quanodex.platform.work.webview.H5Bridge.call;
import static com.quanodex.platform.work.webview.H5Bridge.lastCallback;
import static com.quanodex.platform.work.webview.H5Bridge.lastJs;
import static com.quanodex.platform.work.webview.H5Bridge.open;
import static com.quanodex.platform.work.webview.H5Bridge.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.quanodex.platform.work.PhonRecorder.RememberMe;
import com.quanodex.platform.work.PhonRecorder.service.EmptyCallService;
import com.quanodex.platform.work.PhonRecorder.service.UploadPhoneCallService;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
import com.quanodex.platform.work.utils.EnterpriseWeChatUtil;
import com.quanodex.platform.work.utils.UrlEncodeUtil;
import com.quanodex.platform.work.utils.WeChatUtil;
import com.quanodex.platform.work.utils.daoUtil.PhoneCallRecorderDaoUtil;
import com.quanodex.platform.work.vu.dialog.DownloadFaceDetectDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.model.WWMediaLink;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

/** H7 share, H8 calls with recording upload, H9 the face-attendance app. */
@RunWith(RobolectricTestRunner.class)
public class H5ShareCallFaceTest {
    private static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    private static final String STS = "/eduboss/MobileInterface/getAppFileStsAuth.do";
    private static final String CALLS_LOG = "/eduboss/app/phoneCallController/updateCustomerCallsLog.do";
    private static final String FACE_APP = "com.xuebangsoft.newfaceattendance";
    private BackendStub backend;
    private EmptyWebViewActivity activity;
    private WebView webView;
    private final List<Object> sent = new ArrayList<>();

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = startBackend("{\"" + LOGIN + "\":" + userJson() + "}");
        login("13800000000", "pw123456");
        H5Bridge.grantAll();
        activity = open("home-page.html", null);
        webView = web(activity);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Catches what the app hands to the WeChat / WeCom app (neither is on the device). */
    @SuppressWarnings("unchecked")
    private <T> T capture(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getName().startsWith("send")) {
                sent.add(args[0]);
            }
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
        });
    }

    private void tapShare() {
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
    }

    private Intent startedService(Class<?> cls) {
        Application application = (Application) app();
        for (Intent i = shadowOf(application).getNextStartedService(); i != null; i = shadowOf(application).getNextStartedService()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    private static void phoneState(String state) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void faceAppIsLaunchedWithTheAccountOrItsDownloadIsOffered() {
        call(webView, "openFaceDetectApp", "{\"account\":\"t001\",\"password\":\"p001\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadFaceDetectDialog);

        ComponentName main = new ComponentName(FACE_APP, FACE_APP + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = app().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(main);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);

        call(webView, "openFaceDetectApp", "{\"account\":\"t001\",\"password\":\"p001\"}");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(FACE_APP, launch.getComponent().getPackageName());
        assertEquals("t001", launch.getStringExtra("account"));
        assertEquals("p001", launch.getStringExtra("password"));
    }
}
