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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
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

    @Test
    public void classReportAndAlbumAreSharedToWeChatAndAPageToWeCom() throws IOException {
        WeChatUtil.api = capture(IWXAPI.class);
        EnterpriseWeChatUtil.api = capture(IWWAPI.class);

        call(webView, "nativeShareClassReportToWeChat", "{\"commentId\":\"c9\",\"studentId\":\"s7\",\"studentName\":\"王小明\",\"teacherComments\":\"专注认真\"}");
        tapShare();
        SendMessageToWX.Req report = (SendMessageToWX.Req) sent.get(0);
        assertEquals("王小明同学的课堂报告", report.message.title);
        assertEquals("专注认真", report.message.description);
        assertEquals(SendMessageToWX.Req.WXSceneSession, report.scene);
        assertEquals(backend.url() + "/eduboss/wechat/RedirectWeChatController/redirectToUrl.do?url="
                        + UrlEncodeUtil.urlEncode("/wechat/publicNumber/html/studyCommentDetail.html?commentId=c9&studentId=s7&isShareFlag=1"),
                ((WXWebpageObject) report.message.mediaObject).webpageUrl);

        byte[] cover = {1, 2, 3, 4};
        File coverFile = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(coverFile)) {
            out.write(cover);
        }
        backend.put("/img/cover.png", "{\"$file\":\"" + coverFile.getAbsolutePath() + "\"}");
        call(webView, "nativeCommonShareToWeChat", "{\"coverImgUrl\":\"" + backend.url() + "/img/cover.png\",\"webPageUrl\":\"https://h5.example/album/3\","
                + "\"title\":\"春季相册\",\"description\":\"三年级\",\"scene\":\"WXSceneTimeline\"}");
        tapShare();
        SendMessageToWX.Req album = (SendMessageToWX.Req) sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, album.scene);
        assertEquals("春季相册", album.message.title);
        assertEquals("https://h5.example/album/3", ((WXWebpageObject) album.message.mediaObject).webpageUrl);
        assertArrayEquals(cover, album.message.thumbData);

        call(webView, "nativeShareToEnterpriseWechat", "{\"webPageUrl\":\"https://h5.example/album/3\",\"title\":\"春季相册\",\"description\":\"三年级\"}");
        WWMediaLink link = (WWMediaLink) sent.get(2);
        assertEquals("https://h5.example/album/3", link.webpageUrl);
        assertEquals("春季相册", link.title);
        assertEquals(app().getPackageName(), link.appPkg);

        call(webView, "nativeCommonShareToWeChat", "{\"webPageUrl\":\"https://h5.example/album/4\",\"title\":\"秋季相册\"}");
        tapShare();
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(3)).scene);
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

    /** The device's media store, where the recording is indexed (Robolectric's own deletes by item uri only). */
    public static class MediaStoreOfDevice extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void callFromThePageIsRecordedAndItsUploadFailsIsRetriedAndReportsTheLog() throws IOException {
        backend.put(STS, "{\"resultCode\":0,\"data\":{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"sts\","
                + "\"bucketName\":\"bkt\",\"objectKeys\":[\"rec/k1\"]}}");
        backend.put("/bkt/rec/k1.mp3", "{\"$status\":403,\"$body\":{}}");
        backend.put(CALLS_LOG, "{\"resultCode\":0}");

        call(webView, "callPhone", "[{\"phoneNumber\":\"13900001111\",\"recordId\":\"rec-1\",\"acceptorId\":\"s7\",\"acceptorType\":\"STUDENT\",\"permission\":1}]", "APPPHONE");

        assertEquals("13900001111", RememberMe.getIns(app()).getLastestPhoneCallInfo().getPhoneNumber());
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900001111", dial.getDataString());
        Robolectric.buildService(EmptyCallService.class, startedService(EmptyCallService.class)).create().startCommand(0, 1);

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        assertTrue(idleUntil(() -> lastCallback(webView, "nativePhoneCallOutSuccessCallBack") != null));
        assertEquals("rec-1", lastCallback(webView, "nativePhoneCallOutSuccessCallBack").get("asyncUUid").getAsString());
        List<PhoneCallRecorderEntity> rows = PhoneCallRecorderDaoUtil.queryAll();
        assertEquals(1, rows.size());
        File recording = new File(rows.get(0).getPath());
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[512]); // what the device's recorder wrote
        }
        Robolectric.buildContentProvider(MediaStoreOfDevice.class).create(MediaStore.AUTHORITY);

        Robolectric.buildService(UploadPhoneCallService.class, startedService(UploadPhoneCallService.class)).create().startCommand(0, 2);
        assertTrue(idleUntil(() -> lastCallback(webView, "nativePhoneCallRecordFaildCallBack") != null, 15000));
        String error = lastJs(webView).substring("javascript:nativePhoneCallRecordFaildCallBack(".length(), lastJs(webView).length() - 1);

        backend.put("/bkt/rec/k1.mp3", "{}");
        call(webView, "tryAgainUploadPhoneRecord", error);

        assertTrue(idleUntil(() -> backend.last(CALLS_LOG) != null && PhoneCallRecorderDaoUtil.queryAll().isEmpty(), 10000));
        assertEquals("rec-1", backend.last(CALLS_LOG).param("asyncUUid"));
        assertEquals(backend.url() + "/rec/k1.mp3", backend.last(CALLS_LOG).param("recordUrl"));
        assertFalse(recording.exists());
        assertEquals("录音上传成功", ShadowToast.getTextOfLatestToast());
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
