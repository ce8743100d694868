package com.quanodex.platform.work.webview;

import static com.quanodex.platform.work.AppTestSupport.app;
import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static com.quanodex.platform.work.webview.H5Bridge.call;
import static com.quanodex.platform.work.webview.H5Bridge.lastCallback;
import static com.quanodex.platform.work.webview.H5Bridge.open;
import static com.quanodex.platform.work.webview.H5Bridge.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.ac.VideoGSYActivity;
import com.quanodex.platform.work.utils.VoiceHelper;
import com.quanodex.platform.work.vu.WebViewH5Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendStub;

/** H2-H6: the bridge's media calls (voice, pictures, video, files) and the uploads to OSS. */
@RunWith(RobolectricTestRunner.class)
public class H5MediaTest {
    private static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    private static final String STS = "/eduboss/MobileInterface/getAppFileStsAuth.do";
    private BackendStub backend;
    private EmptyWebViewActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        // the user's menu has the H5 tab (学小邦)
        String user = userJson("APP_XXB").replace("\"authority\":\"\"", "\"authority\":\"learnXBTotalPage.html\"");
        backend = startBackend("{\"" + LOGIN + "\":" + user + "}");
        login("13800000000", "pw123456");
        H5Bridge.grantAll();
        activity = open("home-page.html", null);
        webView = web(activity);
    }

    private static File file(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private Intent nextForResult() {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void answer(Intent request, Intent data) {
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void voiceIsRecordedReturnedPlayedAndRemoved() throws IOException {
        call(webView, "nativeVoiceBegin", "v1");
        // what the device's recorder writes
        File dir = ContextCompat.getExternalFilesDirs(app(), Environment.DIRECTORY_MUSIC)[0];
        File record = file(dir, "courseCommentRecorder.mp3", 2048);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1500, 0));

        call(webView, "nativeVoiceEnd", "v1", "");

        JsonObject voice = lastCallback(webView, "nativeVoiceDataCallback");
        assertNotNull(voice);
        assertEquals("v1", voice.get("itemId").getAsString());
        assertEquals("1.5", voice.get("timeLong").getAsString());
        assertEquals(2048, Base64.decode(voice.get("base64").getAsString(), Base64.DEFAULT).length);

        call(webView, "nativeVoicePlay", record.getAbsolutePath());
        call(webView, "nativeVoiceStop");
        call(webView, "removeAllVoiceFile");
        assertFalse(record.exists());
    }

    @Test
    public void translateOnTheTabAnswersTheTabAfterAnotherPageWasClosed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchPage(1);
        WebView tab = ((WebViewH5Fragment) main.getCurrFragment()).getWebview();
        // a row's H5 page, opened and closed
        Robolectric.buildActivity(EmptyWebViewActivity.class, new Intent(app(), EmptyWebViewActivity.class)
                .putExtra(EmptyWebViewActivity.EXTRA_WEBVIEW_LOAD_URL, "student-manager.html")).setup().destroy();
        String recorded = VoiceHelper.getInstance().getVoiceSavePathByName("courseCommentRecorder");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded), new ShadowMediaPlayer.MediaInfo(1000, 0));

        call(tab, "nativeVoiceAndTranslate", "v2");
        call(tab, "nativeVoiceEnd", "v2", "");
        assertTrue(idleUntil(() -> lastCallback(tab, "nativeVoiceDataCallback") != null));
        assertEquals("v2", lastCallback(tab, "nativeVoiceDataCallback").get("itemId").getAsString());
    }

    @Test
    public void picturesArePickedCompressedAndReturnedAsBase64AndABase64ImageIsSaved() throws IOException {
        File dir = app().getExternalFilesDir("picked");
        File a = file(dir, "a.jpg", 3000);
        File b = file(dir, "b.jpg", 4000);

        call(webView, "nativeSelImgFunc", "{\"capture\":\"\",\"imageCount\":7}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_photo_album).performClick();
        Intent request = nextForResult();
        assertEquals(2, request.getIntExtra("max_count", 0));
        answer(request, new Intent().putStringArrayListExtra("selected_result", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath()))));

        // each picture is compressed on its own and sent with its position in the pick and the pick's size
        assertTrue(idleUntil(() -> lastCallback(webView, "nativeImgPickerForAndroid") != null));
        JsonObject pic = lastCallback(webView, "nativeImgPickerForAndroid");
        assertEquals(2, pic.get("count").getAsInt());
        File sent = pic.get("index").getAsInt() == 0 ? a : b;
        assertEquals(sent.getPath(), pic.get("path").getAsString());
        assertEquals(sent.length(), Base64.decode(pic.get("base64").getAsString().substring("data:image/jpeg;base64,".length()), Base64.DEFAULT).length);

        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        call(webView, "saveImageToLocalWithBase64String", "{\"imageBase64String\":\"" + png + "\"}");
        assertTrue(idleUntil(() -> "已保存到手机相册".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void videoAboveTheLimitIsCompressedReturnedWithItsDurationAndPlayed() throws IOException {
        File video = file(app().getExternalFilesDir("picked"), "lesson.mp4", 11 * 1024 * 1024);

        call(webView, "nativeSelectVideo", "vid1");
        Intent request = nextForResult();
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(Uri.fromFile(video), video.getPath()));
        // the compressed copy goes to the app's cache_video folder
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(42000, 0));
        answer(request, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));

        assertTrue(idleUntil(() -> lastCallback(webView, "nativeGetVideoCallback") != null));
        JsonObject result = lastCallback(webView, "nativeGetVideoCallback");
        assertEquals("vid1", result.get("itemId").getAsString());
        assertEquals("42", result.get("duration").getAsString());
        assertTrue(result.get("path").getAsString().contains("cache_video/out_VID_"));
        assertEquals(String.valueOf(video.length()), result.get("size").getAsString());

        call(webView, "nativePlayVideo", result.get("path").getAsString());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoGSYActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(result.get("path").getAsString(), play.getStringExtra(VideoGSYActivity.KEY_PATH));
    }

    @Test
    public void officeFileWithinTheLimitIsReturnedALargerOneIsRefusedAndAFileIsPreviewed() throws IOException {
        File dir = app().getExternalFilesDir("picked");
        File big = file(dir, "big.pdf", 51 * 1024 * 1024);
        File pdf = file(dir, "plan.pdf", 1000);

        call(webView, "nativeSelectFile", "f1");
        answer(nextForResult(), new Intent().putParcelableArrayListExtra("SELECTED_DOCS", new ArrayList<>(Arrays.asList(Uri.fromFile(big)))));
        assertEquals("请上传小于50M的文件", ShadowToast.getTextOfLatestToast());

        call(webView, "nativeSelectFile", "f1");
        answer(nextForResult(), new Intent().putParcelableArrayListExtra("SELECTED_DOCS", new ArrayList<>(Arrays.asList(Uri.fromFile(pdf)))));
        JsonObject file = lastCallback(webView, "nativeFileCallback");
        assertEquals("f1", file.get("itemId").getAsString());
        assertEquals("plan.pdf", file.get("name").getAsString());
        assertEquals("1000", file.get("size").getAsString());

        call(webView, "nativePreviewWebFile", pdf.getPath());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
    }

    @Test
    public void pickedFilesAreUploadedToOssAndThePageGetsTheirKeysOrTheFailure() throws IOException {
        File dir = app().getExternalFilesDir("picked");
        File a = file(dir, "a.jpg", 100);
        File b = file(dir, "b.mp4", 200);
        backend.put(STS, "{\"resultCode\":0,\"data\":{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"sts\","
                + "\"bucketName\":\"bkt\",\"objectKeys\":[\"up/k1\",\"up/k2\"]}}");
        backend.put("/bkt/up/k1.jpg", "{}");
        backend.put("/bkt/up/k2.mp4", "{}");

        call(webView, "nativeUploadFiles", "{\"itemId\":\"u1\",\"filesPath\":\"" + a.getPath() + "," + b.getPath() + "\"}");

        assertTrue(idleUntil(() -> lastCallback(webView, "nativeFilesAliPathCallback") != null, 10000));
        JsonObject done = lastCallback(webView, "nativeFilesAliPathCallback");
        assertTrue(done.get("success").getAsBoolean());
        assertEquals("up/k1.jpg,up/k2.mp4", done.get("url").getAsString());
        assertEquals("PUT", backend.last("/bkt/up/k2.mp4").method);
        assertEquals("2", backend.last(STS).param("fileCount"));

        backend.put("/bkt/up/k1.jpg", "{\"$status\":403,\"$body\":{}}");
        call(webView, "nativeUploadFiles", "{\"itemId\":\"u2\",\"filesPath\":\"" + a.getPath() + "\"}");
        assertTrue(idleUntil(() -> {
            JsonObject failed = lastCallback(webView, "nativeFilesAliPathCallback");
            return failed != null && "u2".equals(failed.get("itemId").getAsString());
        }, 10000));
        assertFalse(lastCallback(webView, "nativeFilesAliPathCallback").get("success").getAsBoolean());
    }
}
