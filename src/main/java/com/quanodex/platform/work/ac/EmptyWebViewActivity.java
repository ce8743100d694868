/*
 * Shows an H5 page inside a WebView and lets that page drive native features through a JavaScript
 * bridge registered under the name "android". onCreate reads the intent extras and expands the
 * relative path into a full URL. That URL gets a local-server or environment base plus login,
 * theme and device query parameters. setWebView then creates the picture, video, voice and file
 * handlers and loads the page. Bridge methods mostly request runtime permissions and then delegate
 * to a handler, a share dialog or a system intent, and results go back to the page as javascript:
 * URLs. EventBus subscribers forward call-recording, upload and refresh events to the page.
 */
package com.quanodex.platform.work.ac;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.ToastUtils;
import com.prileria.layouts.widgets.ProgressActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWMediaLink;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.ActivityTransition;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.ManagerApplicationLike;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.PhonRecorder.RecorderUtil;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.PhonRecorder.service.EmptyCallService;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.FaceDetectAppAccountEntity;
import com.quanodex.platform.work.entity.FilesUploadSuccessBean;
import com.quanodex.platform.work.entity.LocalCallDurationEntity;
import com.quanodex.platform.work.entity.LocalCallRecordEntity;
import com.quanodex.platform.work.entity.NativeSelImgEntity;
import com.quanodex.platform.work.entity.NativeToH5Entity;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadErrorEntity;
import com.quanodex.platform.work.entity.PhotoAlbumShareEntity;
import com.quanodex.platform.work.entity.RefreshH5Entity;
import com.quanodex.platform.work.entity.ResetLoginInfo;
import com.quanodex.platform.work.entity.ResetUploadCallRecordEntity;
import com.quanodex.platform.work.entity.StatusBarColorEntity;
import com.quanodex.platform.work.entity.VoiceUploadSuccessEntity;
import com.quanodex.platform.work.entity.WXShareEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonDialog;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.EnterpriseWeChatUtil;
import com.quanodex.platform.work.utils.H5DownloadStatus;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.PermissionHelper;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.utils.UploadingLocalCallDurationHelper;
import com.quanodex.platform.work.utils.UrlEncodeUtil;
import com.quanodex.platform.work.utils.WeChatUtil;
import com.quanodex.platform.work.vu.dialog.DownloadFaceDetectDialog;
import com.quanodex.platform.work.vu.dialog.PermissionPurposeTipDialog;
import com.quanodex.platform.work.vu.dialog.SelectorPhotoDialog;
import com.quanodex.platform.work.vu.dialog.WXShareDialog;
import com.quanodex.platform.work.webview.entity.UploadedFileEntity;
import com.quanodex.platform.work.webview.handler.FileHandler;
import com.quanodex.platform.work.webview.handler.PicHandler;
import com.quanodex.platform.work.webview.handler.UploadHandler;
import com.quanodex.platform.work.webview.handler.VideoHandler;
import com.quanodex.platform.work.webview.handler.VoiceHandler;
import com.quanodex.platform.work.widget.ProgressDialogWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Each opened H5 page is one instance of this activity; nativeJumpToH5WithParams starts further
 * instances of this same class, so nested pages stack up as separate activities.
 */
@ActivityTransition(2)
public class EmptyWebViewActivity extends ECFragmentActivity{

    /**
     * Intent extra holding the page path relative to the H5 base; getFullLoadUrl expands it in
     * place, so after expansion loadUrl no longer holds this raw value.
     */
    public static final String EXTRA_WEBVIEW_LOAD_URL = "key_webview_loadurl";
    /**
     * Raw HTML used only when no load URL is given. It is loaded as UTF-8 text/html, and because
     * loadUrl stays empty, every link such a page follows fails the same-host test and is handed
     * to an external app.
     */
    public static final String EXTRA_WEBVIEW_LOAD_DATA = "extra_webview_load_data";
    /**
     * Extra query text appended verbatim at the very end of the full URL, so it must begin with
     * '&'. nativeJumpToH5WithParams builds it as "&from=app..." and may end it with a hash
     * fragment, which then stays last.
     */
    public static final String EXTRA_WEBVIEW_EXTRAL_URLPARAMS = "extra_webview_extral_urlparams";
    /**
     * Request code for child pages started with needBackRefresh; when such a child returns, with
     * any result code, onActivityResult calls the page's nativePageBackCallBack().
     */
    private static final int REFRESH_REQUEST_CODE = 10001;

    /**
     * Bound by ButterKnife.bind in onCreate and null before that, which is why binding precedes
     * the EventBus registration that may deliver a sticky refresh needing this view.
     */
    @Bind(R.id.webview)
    WebView mWebView;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;

    /**
     * loadUrl starts as the raw path from the intent and is overwritten with the full URL by
     * getFullLoadUrl; loadData is the HTML used only when loadUrl is empty.
     */
    private String loadUrl,loadData;
    private String extralUrlParams;
    /**
     * SpliceLoadUrl is loadUrl plus "#/", set each time loadUrl is loaded, so a hash-routed entry
     * page also counts as the start page. curLoadUrl is the last URL reported by onPageFinished,
     * and onBackPressed compares the two.
     */
    private String SpliceLoadUrl,curLoadUrl;
    /**
     * Collects finished URLs other than the hash entry page; being a set, revisiting a page adds
     * no second entry.
     */
    private final Set<String> urlSet = new HashSet<>();
    /**
     * True while nativeUploadFiles waits on its UploadHandler; onBackPressed refuses to leave
     * until the success or error callback clears it.
     */
    private boolean isUplaoding;

    /**
     * The four handlers are created in setWebView with this activity and mWebView; onDestroy and
     * onActivityResult null-check them because they do not exist before setWebView runs.
     */
    private VideoHandler videoHandler;
    private PicHandler picHandler;
    private VoiceHandler voiceHandler;
    private FileHandler fileHandler;
    private WXShareDialog mWXShareDialog;
    /**
     * Holds the cover-download subscription from nativeCommonShareToWeChat so onDestroy can cancel
     * it if it is still running; each new share replaces the reference.
     */
    private Subscription subscribe;
    /**
     * Raised just before the recorded ACTION_CALL; cleared when no SIM card is found and by each
     * call-result EventBus handler.
     */
    private boolean isCallPhoneRecord;//标记是否是处于呼叫录音
    private CommonDialog dialog;//定义处理未找到授权的弹框
    private final int CALL_PHONE_PERMISSON_code = 0;
    private PermissionPurposeTipDialog permissionPurposeTipDialog;

    /**
     * Detaches itself on the first LoginEvent it handles, then returns early if the activity is
     * already dead before posting to the UI thread. onDestroy also detaches it, which covers the
     * case where no login event ever arrived.
     */
    private final FilteredListener<LoginEvent> loginedListener = new FilteredListener<LoginEvent>() {
        @Override
        protected void handleTypedEvent(LoginEvent event) {
            AuthenticateManager.get().detach(this);
            if (LifeUtils.isDead(EmptyWebViewActivity.this))
                return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    /**
     * Permissions checked by checkPermissions before a recorded call; each of these five has a
     * label in showPermissionDialog, so the settings prompt can name whichever are missing.
     */
    private final String[] callPhonePermissions = new String[]{
            Permission.CALL_PHONE,
            Permission.READ_PHONE_STATE,
            Permission.WRITE_EXTERNAL_STORAGE,
            Permission.READ_CALL_LOG,
            Permission.GET_ACCOUNTS
    };

    /**
     * Scratch lists shared by the recorded-call path. checkPermissions refills
     * permissionGrantedList with the permissions of its argument that are not granted yet.
     * shouldShowRequestPermissionRationale refills permissionRationalList with those for which the
     * system would show no rationale. Both are cleared on each call, so only the latest check is
     * kept.
     */
    private final List<String> permissionRationalList = new ArrayList<>();
    private final List<String> permissionGrantedList = new ArrayList<>();
    /**
     * Photo picker held by the application; nativeSelImgFunc uses it to open the camera, and its
     * results arrive through onActivityResult.
     */
    private final EasyImage easyImage = ManagerApplicationLike.getEasyImage();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.webview);
        onActivityCreate();
        super.onCreate(savedInstanceState);
        // Views must be bound before registering, because registration can deliver a sticky
        // RefreshH5Entity at once, and onRefreshH5Event loads into mWebView.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Rereads the raw extras; if a sticky refresh already expanded loadUrl during
        // registration, this restores the raw path so the expansion below does not prepend a
        // second base.
        getIntentData(getIntent());

        // URL expansion depends on the H5 package state. With no download needed, or once it has
        // finished loading or unzipped, the path is expanded. While a needed download is neither
        // finished nor unzipped, loadUrl stays the raw path and setWebView loads it as given.
        if (H5DownloadStatus.needDownload) {
            if (H5DownloadStatus.isLoadFinish) {
                getFullLoadUrl();
            } else {
                if (H5DownloadStatus.isUnzipSuccess) {
                    getFullLoadUrl();
                }
            }
        } else {
            getFullLoadUrl();
        }
        // Runs after the URL decision so that the first load uses whatever loadUrl now holds.
        setWebView();
    }

    /**
     * Expands loadUrl in place and does nothing for an empty path. Since the result replaces the
     * raw path, a second call would prepend another base and query. Each caller here first rereads
     * the extras via getIntentData, which only assigns when the extra is present.
     */
    private void getFullLoadUrl() {
        if (!StringUtils.isEmpty(loadUrl)) {
            StringBuffer stringBuffer;
            // For a locally served package the base is the local server address; otherwise it
            // comes from the stored "environment" value, which defaults to "release" when empty.
            if (H5DownloadStatus.isLoadFinish) {
                stringBuffer = new StringBuffer("http://localhost:8090/");
            } else {
                stringBuffer = new StringBuffer();
                String current_env = SpUtil.get("environment","");
                if (TextUtils.isEmpty(current_env)) {
                    current_env = "release";
                }
                switch (current_env) {
                    case "debug":
                        stringBuffer.append("https://h5-uat.example/");
                        break;
                    case "pre":
                        stringBuffer.append("https://h5-pre.example/");
                        break;
                    case "release":
                        stringBuffer.append("https://h5-prd.example/");
                        break;
                    // The "sat" environment uses a user-stored custom base appended as is, so the
                    // path is joined directly after whatever that stored value ends with.
                    case "sat":
                        String custom_environment = SpUtil.get("custom_environment");
                        stringBuffer.append(custom_environment);
                        break;
                    // Any unrecognised environment name falls back to the UAT host.
                    default:
                        stringBuffer.append("https://h5-uat.example/");
                        break;
                }
            }
            // Query order is the path, then token (empty when no user is logged in), contact and
            // passwordMd5 URL-encoded, SkinType as the last theme plus "_COLOR", then brand and
            // model with blanks removed, OS release and app version. For example, a raw path
            // "page/list" in the "pre" environment becomes the pre host followed by
            // "page/list?token=…&contact=…" and the remaining parameters.
            stringBuffer.append(loadUrl);
            stringBuffer.append("?token=").append(AppHelper.getIUser() == null ? "" : AppHelper.getIUser().getToken());
            stringBuffer.append("&contact=").append(UrlEncodeUtil.urlEncode(RememberMe.get().getUsername()));
            stringBuffer.append("&passwordMd5=").append(UrlEncodeUtil.urlEncode(RememberMe.get().getPasswd()));
            stringBuffer.append("&SkinType=").append(RememberMe.get().getLastTheme()).append("_COLOR");
            stringBuffer.append("&deviceMode=" + CommonUtil.replaceBlank(android.os.Build.BRAND));
            stringBuffer.append("&phoneModel=" + CommonUtil.replaceBlank(android.os.Build.MODEL));
            stringBuffer.append("&deviceSysVersion=" + android.os.Build.VERSION.RELEASE);
            stringBuffer.append("&versionNo=" + JoyeEnvironment.Instance.getVersionName());
            // Only for the locally served package is the environment also passed as an env
            // parameter (uat, pre or prd); "sat" and unknown names add none.
            if (H5DownloadStatus.isLoadFinish){
                String current_env = SpUtil.get("environment","");
                if (TextUtils.isEmpty(current_env)) {
                    current_env = "release";
                }
                switch (current_env) {
                    case "debug":
                        stringBuffer.append("&env=uat");
                        break;
                    case "pre":
                        stringBuffer.append("&env=pre");
                        break;
                    case "release":
                        stringBuffer.append("&env=prd");
                        break;
                }
            }
            // A null extra becomes an empty string, so a missing extra adds nothing after the
            // standard parameters.
            stringBuffer.append(StringUtils.nullStrToDefault(extralUrlParams,""));
            loadUrl = stringBuffer.toString();
        }
    }

    /**
     * Copies each extra only when present, so an extra missing from a new intent keeps the
     * previous value rather than clearing it.
     */
    private void getIntentData(Intent intent) {
        if (intent.hasExtra(EXTRA_WEBVIEW_LOAD_URL))
            loadUrl = intent.getStringExtra(EXTRA_WEBVIEW_LOAD_URL);
        if(intent.hasExtra(EXTRA_WEBVIEW_LOAD_DATA))
            loadData=intent.getStringExtra(EXTRA_WEBVIEW_LOAD_DATA);
        if (intent.hasExtra(EXTRA_WEBVIEW_EXTRAL_URLPARAMS))
            extralUrlParams = intent.getStringExtra(EXTRA_WEBVIEW_EXTRAL_URLPARAMS);
    }

    /**
     * Reached when an existing instance receives a new intent. The intent replaces getIntent() so
     * a later refresh event rereads it, then the URL is rebuilt from the raw extras and reloaded
     * the same way setWebView does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntentData(intent);
        getFullLoadUrl();
        if (!TextUtils.isEmpty(loadUrl)) {
            mWebView.loadUrl(loadUrl);
            SpliceLoadUrl = loadUrl + "#/";
        } else if (!TextUtils.isEmpty(loadData)) {
            mWebView.getSettings()
                    .setDefaultTextEncodingName("UTF-8");
            mWebView.loadData(loadData, "text/html; charset=UTF-8", null);
        }
    }

    /**
     * Keeps same-origin navigation inside the WebView, hands other URLs to the system, and records
     * the current URL for back handling.
     */
    class MyWebViewClient extends WebViewClient {

        /**
         * The default WebViewClient implementation of this overload forwards to the String
         * overload below, so both routes go through the same-host check.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link on the same host but over http, or with an explicit port where loadUrl has
            // none (getPort() gives -1 when absent), fails the test and is opened externally
            // instead of in the WebView.
            if (!isSameHostAsLoadUrl(url)) {
                openExternally(url);
                return true;
            }
            // Before Android O the URL is loaded explicitly and the event consumed; from O on,
            // returning false lets the WebView load it itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Recorded before the liveness check so back handling sees the latest page even when
            // the rest of this method is skipped.
            curLoadUrl = url;
            if (LifeUtils.isDead(EmptyWebViewActivity.this))
                return;
            // Below API 19 setWebView turns automatic image loading off, so images are switched on
            // only after the first page finishes; on newer devices the setting is already on and
            // this does nothing.
            if (!mWebView.getSettings().getLoadsImagesAutomatically())
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            // Pages are added only once SpliceLoadUrl has been set by a URL load and only when
            // they differ from it; HTML loaded via loadData never sets SpliceLoadUrl.
            if(!TextUtils.isEmpty(SpliceLoadUrl)&&!TextUtils.isEmpty(url)&&!url.equals(SpliceLoadUrl)){
                urlSet.add(url);
            }
        }

    }

    /**
     * Chrome client that hooks crash-report monitoring into the page and routes HTML file inputs
     * to the picture selector.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // JavaScript monitoring for crash reporting is re-enabled on every progress update of
            // the page.
            CrashReport.setJavascriptMonitor(view, true);
            super.onProgressChanged(view, newProgress);
        }

        // For Android API >= 21 (5.0 OS)
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            // Multiple-select inputs open the multi-picture selector; any other mode opens the
            // single selector, passing whether the page asked for direct capture.
            if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                picHandler.openMultiPicSelector();
            } else {
                picHandler.openSinglePicSelector(fileChooserParams.isCaptureEnabled());
            }
            // Answering the callback at once with null ends the WebView's chooser request; the
            // selection itself continues in picHandler, which receives the activity results
            // through onActivityResult.
            filePathCallback.onReceiveValue(null);
            return true;
        }

        /**
         * Not an override of the public API; older WebView versions look this signature up by
         * name. It opens the single selector and ignores the accept type and capture hints.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                    String acceptType,
                                    String capture) {
            picHandler.openSinglePicSelector();
            filePathCallback.onReceiveValue(null);
        }
    }




    /**
     * Reloads the already expanded loadUrl. With no WebView yet, or an empty URL such as on pages
     * opened with loadData, it does nothing.
     */
    public void refreshWebView() {
        if (null == mWebView || TextUtils.isEmpty(loadUrl)) {
            return;
        }

        mWebView.loadUrl(loadUrl);
        SpliceLoadUrl = loadUrl + "#/";
    }

    /**
     * Origin test used by the WebViewClient: hosts compared case-insensitively, plus exact port
     * and scheme. Empty input on either side gives false, so every navigation from a loadData page
     * is sent outside.
     */
    private boolean isSameHostAsLoadUrl(String url) {
        if (TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(loadUrl);
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort()
                && TextUtils.equals(base.getScheme(), target.getScheme());
    }

    /**
     * ACTION_VIEW lets the system pick an app; a failure such as no matching activity is printed
     * and ignored, leaving the WebView where it was.
     */
    private void openExternally(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a stored string into a JavaScript expression for a javascript: URL. It parses the text
     * with JSONTokener and uses the parse only if nothing but whitespace follows. Then null stays
     * null, numbers, booleans, objects and arrays are emitted via toString, and quoted strings are
     * re-quoted. Anything else, including bare words and malformed JSON, is quoted as a whole
     * string literal, and a null argument gives null.
     */
    public static String toScriptValue(String value) {
        if (value == null) {
            return "null";
        }
        try {
            JSONTokener tokener = new JSONTokener(value);
            Object parsed = tokener.nextValue();
            // nextClean returns 0 only at the end of input, so trailing text sends the value to
            // the fallback. For example "12 apples" parses 12 but then sees 'a' and becomes the
            // literal "12 apples", while plain "12" becomes the number 12.
            if (tokener.nextClean() == 0) {
                if (parsed == JSONObject.NULL) {
                    return "null";
                }
                // Objects and arrays come back re-serialised, so { "a" : 1 } is emitted as
                // {"a":1}.
                if (!(parsed instanceof String)) {
                    return parsed.toString();
                }
                // A bare word such as " abc " also parses to the String "abc", but without a
                // leading quote it falls through and is quoted from the untrimmed input, so the
                // spaces survive. With a leading quote (JSONTokener also accepts single quotes)
                // the parsed contents are re-quoted, so 'x' becomes "x".
                String trimmed = value.trim();
                if (trimmed.startsWith("\"") || trimmed.startsWith("'")) {
                    return JSONObject.quote((String) parsed);
                }
            }
        } catch (JSONException e) {
            // not JSON, passed on as text
        }
        // JSONObject.quote escapes quotes, backslashes and control characters and wraps the text
        // in double quotes.
        return JSONObject.quote(value);
    }

    /**
     * Sticky, so a RefreshH5Entity posted earlier is delivered as soon as an instance registers in
     * onCreate. The event is not removed here, so instances that register later receive it too.
     * The download flags are reset first, then the raw path is reread from the intent, expanded
     * against the reset flags and reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshH5Event(RefreshH5Entity refreshH5Entity) {
        H5DownloadStatus.reset();
        getIntentData(getIntent());
        getFullLoadUrl();
        refreshWebView();
    }

    /**
     * Bridge object exposed to page scripts as window.android. WebView calls these methods on a
     * background thread, so methods that touch views either post to runOnUiThread or act from
     * XXPermissions callbacks. Most permission-gated methods share one pattern. A partial grant
     * shows a toast, a permanent denial opens showSettingPageDialog, and any other denial toasts
     * about the first denied permission only.
     */
    class MyJavaScriptInterface {


        /**
         * A true hasChange sets RESULT_OK before finishing. A parent that started this page with
         * REFRESH_REQUEST_CODE runs nativePageBackCallBack either way, since onActivityResult
         * there does not check the result code.
         */
        @JavascriptInterface
        public void back(boolean hasChange) {
            if(hasChange)
                setResult(RESULT_OK);
            back();
        }

        /**
         * Closes the activity directly, skipping both the upload guard and the web history that
         * historyBack respects.
         */
        @JavascriptInterface
        public void back() {
            EmptyWebViewActivity.this.finish();
        }


        /**
         * Playback needs only storage permission; the item id is passed to voiceHandler unchanged
         * once it is granted.
         */
        @JavascriptInterface
        public void nativeVoicePlay(String itemId) {
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的文件存储权限");
                                return;
                            }
                            voiceHandler.nativeVoicePlay(itemId);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    }
                                }
                            }

                        }
                    });
        }

        /**
         * Empty input is ignored; otherwise Gson parses the share data and the send runs on the
         * bridge thread.
         */
        @JavascriptInterface
        public void nativeShareToEnterpriseWechat(String jsonStr){
            if(!TextUtils.isEmpty(jsonStr)){
                PhotoAlbumShareEntity shareEntity = new Gson().fromJson(jsonStr, PhotoAlbumShareEntity.class);
                shareToEnterpriseWeChat(shareEntity);
            }
        }

        /**
         * Builds a WWMediaLink from the page's title, description, link and cover plus this app's
         * package, name and the configured enterprise app and agent ids. It sends the link through
         * the shared enterprise WeChat API. The response handler only recognises an auth reply and
         * takes no action, and any exception is printed.
         */
        private void shareToEnterpriseWeChat(PhotoAlbumShareEntity shareEntity){
            if(shareEntity!=null){
                try{
                    WWMediaLink link = new WWMediaLink();
                    link.thumbUrl = shareEntity.getCoverImgUrl();
                    link.webpageUrl = shareEntity.getWebPageUrl();
                    link.title = shareEntity.getTitle();
                    link.description = shareEntity.getDescription();
                    link.appPkg = getPackageName();
                    link.appName = CommonUtil.getAppName();
                    link.appId = Constants.ENTERPRISE_APP_ID;
                    link.agentId = Constants.ENTERPRISE_AGENT_ID;
                    EnterpriseWeChatUtil.api.sendMessage(link, new IWWAPIEventHandler() {
                        @Override
                        public void handleResp(BaseMessage baseMessage) {
                            if(baseMessage instanceof WWAuthMessage.Resp) {
                                //是授权回调
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


        /**
         * Pause and stop need no permission check and go straight to voiceHandler.
         */
        @JavascriptInterface
        public void nativeVoicePause() {
            voiceHandler.nativeVoicePause();
        }

        @JavascriptInterface
        public void nativeVoiceStop() {
            voiceHandler.nativeVoiceStop();
        }

        /**
         * Recording needs both microphone and storage; voiceHandler starts only when both are
         * granted, and a partial grant just shows a toast.
         */
        @JavascriptInterface
        public void nativeVoiceBegin(final String itemId) {
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.RECORD_AUDIO)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的麦克风和文件存储权限");
                                return;
                            }
                            voiceHandler.nativeVoiceBegin(itemId);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的麦克风和文件存储权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.RECORD_AUDIO.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的麦克风权限");
                                    } else if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    }
                                }
                            }

                        }
                    });
        }


        /**
         * Unlike the other voice calls, the permission request is first posted to the UI thread;
         * the JSON parameters reach voiceHandler unparsed.
         */
        @JavascriptInterface
        public void nativeVoiceAndTranslate(String paramsJsonString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XXPermissions.with(EmptyWebViewActivity.this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .permission(Permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
                                        ToastUtil.showMessage("请开启App的文件存储和麦克风权限");
                                        return;
                                    }
                                    voiceHandler.nativeVoiceAndTranslate(paramsJsonString);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        showSettingPageDialog("请开启App的文件存储和麦克风权限");
                                    } else {
                                        if (permissions.size() > 0) {
                                            String permission = permissions.get(0);
                                            if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                                ToastUtil.showMessage("请开启App的文件存储权限");
                                            } else if (Permission.RECORD_AUDIO.equals(permission)) {
                                                ToastUtil.showMessage("请开启App的麦克风权限");
                                            }
                                        }
                                    }
                                }
                            });
                }
            });
        }


        /**
         * Passes type and text through to voiceHandler without permission or input checks.
         */
        @JavascriptInterface
        public void nativeVoiceEnd(String type,String text) {
            voiceHandler.nativeVoiceEnd(type,text);
        }

        @JavascriptInterface
        public void removeAllVoiceFile(){
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的文件存储权限");
                                return;
                            }
                            voiceHandler.removeAllVoiceFile();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    }
                                }
                            }

                        }
                    });
        }

        /**
         * Runs the activity's back logic, so an upload in progress blocks it and the entry page
         * closes the activity instead of going back in web history.
         */
        @JavascriptInterface
        public void historyBack() {
            EmptyWebViewActivity.this.onBackPressed();
        }


        /**
         * Recording video needs storage, microphone and camera; the handler starts only when all
         * three are granted.
         */
        @JavascriptInterface
        public void nativeStartVideo(final String jsonParmas) {
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Permission.RECORD_AUDIO)
                    .permission(Permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的文件存储、麦克风、摄像头权限");
                                return;
                            }
                            videoHandler.nativeStartVideo(jsonParmas);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储、麦克风、摄像头权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    } else if (Permission.RECORD_AUDIO.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的麦克风权限");
                                    }else if (Permission.CAMERA.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的摄像头权限");
                                    }
                                }
                            }
                        }
                    });
        }

        @JavascriptInterface
        public void nativeSelectVideo(final String jsonParmas) {
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的文件存储权限");
                                return;
                            }
                            videoHandler.nativeSelectVideo(jsonParmas);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Playback is delegated without a permission check.
         */
        @JavascriptInterface
        public void nativePlayVideo(String jsonParmas) {
            videoHandler.nativePlayVideo(jsonParmas);
        }

        /**
         * Expects JSON with itemId and filesPath and an optional artOssUrl. Blank input, or JSON
         * lacking either required key, does nothing and sends no callback, and malformed JSON is
         * printed and ignored.
         */
        @JavascriptInterface
        public void nativeUploadFiles(String jsonParmas) {
            if (StringUtils.isBlank(jsonParmas)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(jsonParmas);
                if (jsonObject.has("itemId") && jsonObject.has("filesPath")) {
                    final String itemId = jsonObject.getString("itemId");
                    final String localFilsPath = jsonObject.getString("filesPath");
                    String ossUrl = null;
                    if (jsonObject.has("artOssUrl")) {
                        ossUrl = jsonObject.getString("artOssUrl");
                    }

                    isUplaoding = true;
                    // Both outcomes report to the page through nativeFilesAliPathCallback, so the
                    // page can match them by item id. Success carries the OSS URL and a flag that
                    // is true only when that URL is non-empty. An error carries false and null.
                    UploadHandler uploadHandler = new UploadHandler(itemId, localFilsPath, new UploadHandler.OnUploadCompleteListener() {
                        @Override
                        public void onSuccess(String resultItemId, String filePath, String ossUrl) {
                            isUplaoding = false;
                            mWebView.loadUrl(CommonUtil.nativeToWeb("nativeFilesAliPathCallback", new UploadedFileEntity(resultItemId, !TextUtils.isEmpty(ossUrl), ossUrl)));
                        }

                        @Override
                        public void onError(String resultItemId, String errorMessage) {
                            isUplaoding = false;
                            mWebView.loadUrl(CommonUtil.nativeToWeb("nativeFilesAliPathCallback", new UploadedFileEntity(resultItemId, false, null)));
                        }
                    });
                    // The artOssUrl from the request, possibly null, goes to upload; inside the
                    // listener the callback's own ossUrl parameter shadows this local variable.
                    uploadHandler.upload(ossUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void nativeVideoShot(final String itemId,final String videoPath) {
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的文件存储权限");
                                return;
                            }
                            videoHandler.nativeVideoShot(itemId,videoPath);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * On Android 11 and later, all-files access is required first; without it only the
         * settings prompt appears and the runtime request is not made.
         */
        @JavascriptInterface
        public void nativeSelectFile(final String itemId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    showAllFilePermissionTipDialog();
                    return;
                }
            }
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的文件存储权限");
                                return;
                            }
                            fileHandler.nativeSelectFile(itemId);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    }
                                }
                            }
                        }
                    });
        }

        @JavascriptInterface
        public void nativePreviewWebFile(String jsonParmas) {
            fileHandler.nativePreviewWebFile(jsonParmas);
        }


        /**
         * Hands the URL to whatever app handles ACTION_VIEW for it, without the same-host test
         * applied to in-page navigation.
         */
        @JavascriptInterface
        public void nativeOpenToUrl(String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        /**
         * This no-argument variant acts only on API 19 and below, opening the multi-picture
         * selector without a permission request; on newer versions it does nothing.
         */
        @JavascriptInterface
        public void nativeSelImgFunc() {
            if (Build.VERSION.SDK_INT <= 19) {
                picHandler.openMultiPicSelector();
            }
        }


        /**
         * Does nothing for null input. After storage and camera are granted, the JSON selects the
         * dialog mode: capture "camera" gives mode 1 and any other value gives mode 2.
         */
        @JavascriptInterface
        public void nativeSelImgFunc(final String jsonStr) {
            if (jsonStr != null) {
                XXPermissions.with(EmptyWebViewActivity.this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (!all) {
                                    ToastUtil.showMessage("请开启App的文件存储和摄像头权限");
                                    return;
                                }
                                NativeSelImgEntity nativeSelImgEntity = new Gson().fromJson(jsonStr, NativeSelImgEntity.class);
                                if (nativeSelImgEntity != null) {
                                    SelectorPhotoDialog selectorPhotoDialog = new SelectorPhotoDialog(EmptyWebViewActivity.this, "camera".equals(nativeSelImgEntity.getCapture()) ? 1 : 2);
                                    selectorPhotoDialog.setOnClickListener(new SelectorPhotoDialog.OnClickListener() {
                                        @Override
                                        public void onClickTakePhoto(SelectorPhotoDialog selectorPhotoDialog) {
                                            easyImage.openCameraForImage(EmptyWebViewActivity.this);
                                            selectorPhotoDialog.dismiss();
                                        }

                                        @Override
                                        public void onClickPhotoAlbum(SelectorPhotoDialog selectorPhotoDialog) {
                                            // In camera mode the album option is refused with a
                                            // toast and the dialog stays open so the user can
                                            // still take a photo.
                                            if ("camera".equals(nativeSelImgEntity.getCapture())) {
                                                ToastUtil.showMessage("请使用相机拍照");
                                                return;
                                            }
                                            // The selection is capped at nine pictures in total:
                                            // with imageCount 3 already on the page, up to 6 more
                                            // can be picked.
                                            picHandler.openMultiPicSelector(9 - nativeSelImgEntity.getImageCount());
                                            selectorPhotoDialog.dismiss();
                                        }
                                    });
                                    selectorPhotoDialog.show();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    showSettingPageDialog("请开启App的文件存储和摄像头权限");
                                } else {
                                    if (permissions.size() > 0) {
                                        String permission = permissions.get(0);
                                        if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                            ToastUtil.showMessage("请开启App的文件存储权限");
                                        } else if (Permission.CAMERA.equals(permission)) {
                                            ToastUtil.showMessage("请开启App的摄像头权限");
                                        }
                                    }
                                }
                            }
                        });
            }

        }

        /**
         * Entry point for dialling from the page. The order is all-files access on Android 11 and
         * later, then a SIM check, then ten runtime permissions requested together. Afterwards the
         * JSON array is parsed and only its first entry is used, and only when type is "APPPHONE";
         * any other type ends after parsing.
         */
        @JavascriptInterface
        public void callPhone(String paramJsonStr,String type) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    showAllFilePermissionTipDialog();
                    return;
                }
            }

            // Without a SIM the recording flag is cleared and nothing is dialled.
            boolean hasSimCard = CommonUtil.hasSimCard(getApplicationContext());
            if(hasSimCard==false){
                isCallPhoneRecord = false;
                ToastUtil.showMessage("未检测到Sim卡");
                return;
            }
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Permission.CALL_PHONE)
                    .permission(Permission.READ_CALL_LOG)
                    .permission(Permission.GET_ACCOUNTS)
                    .permission(Permission.READ_PHONE_STATE)
                    .permission(Permission.READ_PHONE_NUMBERS)
                    .permission(Permission.WRITE_CALL_LOG)
                    .permission(Permission.ANSWER_PHONE_CALLS)
                    .permission(Permission.PROCESS_OUTGOING_CALLS)
                    .permission(Permission.ACCEPT_HANDOVER)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (!allGranted) {
                                ToastUtil.showMessage("请开启App的文件存储、拨打电话、获取通讯录、通话记录、读取电话状态的权限");
                                return;
                            }
                            // Parsing and the call run on the UI thread because a service start,
                            // dialogs and an activity launch follow.
                            EmptyWebViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(TextUtils.isEmpty(paramJsonStr)){
                                        return;
                                    }
                                    // 提取数据类型
                                    Type listType = new TypeToken<List<PhoneNumberEntity>>() {
                                    }.getType();
                                    List<PhoneNumberEntity> list = new Gson().fromJson(paramJsonStr, listType);
                                    if(CollectionUtils.isEmpty(list)){
                                        return;
                                    }
                                    // An entry without a record id is dialled as a plain call
                                    // through the single-argument callPhone; one with a record id
                                    // becomes a recorded call tracked by EmptyCallService.
                                    PhoneNumberEntity entity = list.get(0);
                                    if("APPPHONE".equals(type)){
                                        if(TextUtils.isEmpty(entity.getRecordId())){
                                            callPhone(entity.getPhoneNumber());
                                        }else{
                                            //保存最近一次通话信息
                                            com.quanodex.platform.work.PhonRecorder.RememberMe.getIns(ManagerApplication.getContext()).setLatestPhoneCallInfo(entity);
                                            //检测权限
                                            checkPermissions(callPhonePermissions);
                                            // checkPermissions leaves the still-missing entries of
                                            // callPhonePermissions in permissionGrantedList, so an
                                            // empty list means all five are granted and the
                                            // recorded call can start.
                                            if (CollectionUtils.isEmpty(permissionGrantedList)) {
                                                // A running EmptyCallService is stopped and then
                                                // started again; from Android O the start uses
                                                // startForegroundService.
                                                if(CommonUtil.isServiceRunning(EmptyWebViewActivity.this.getApplicationContext(), EmptyCallService.class.getName())){
                                                    stopService(new Intent(EmptyWebViewActivity.this.getApplicationContext(), EmptyCallService.class));
                                                }
                                                // 如果版本号大于等于Oreo
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    startForegroundService(new Intent(EmptyWebViewActivity.this.getApplicationContext(), EmptyCallService.class));
                                                } else {
                                                    startService(new Intent(EmptyWebViewActivity.this.getApplicationContext(),  EmptyCallService.class));
                                                }
                                                // The flag is raised before dialling; the
                                                // call-result EventBus handlers clear it again.
                                                isCallPhoneRecord = true;
                                                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:".concat(entity.getPhoneNumber())));
                                                startActivity(intent);
                                            } else {
                                                // For the missing permissions, those for which the
                                                // system shows no rationale are gathered.
                                                // shouldShowRequestPermissionRationale returns false
                                                // both before the first request and after a
                                                // permanent denial. When every missing permission is
                                                // in that state the settings dialog is shown.
                                                // Otherwise all missing ones are requested with code
                                                // 100, which onRequestPermissionsResult handles.
                                                String[] array = permissionGrantedList.toArray(new String[permissionGrantedList.size()]);
                                                shouldShowRequestPermissionRationale(array);
                                                if (!CollectionUtils.isEmpty(permissionRationalList)) {
                                                    if (permissionRationalList.size() == permissionGrantedList.size()) {
                                                        showPermissionDialog(permissionGrantedList);
                                                    } else {
                                                        ActivityCompat.requestPermissions(EmptyWebViewActivity.this, array, 100);
                                                    }
                                                } else {
                                                    ActivityCompat.requestPermissions(EmptyWebViewActivity.this, array, 100);
                                                }
                                            }



                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean neverAsk) {
                            if (neverAsk) {
                                showSettingPageDialog("请开启App的文件存储、拨打电话、获取通讯录、通话记录、读取电话状态的权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    } else if (Permission.CALL_PHONE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的拔打电话的权限");
                                    } else if (Permission.READ_CALL_LOG.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的获取通话记录的权限");
                                    }else if (Permission.GET_ACCOUNTS.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的通讯录的权限");
                                    }else if (Permission.READ_PHONE_STATE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的电话状态的权限");
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Plain call without recording. If CALL_PHONE is missing and a rationale may be shown, it
         * is requested with code 101; otherwise the settings dialog names it. The number is
         * dialled only when the permission is already granted, so a later grant does not place the
         * call on its own.
         */
        @JavascriptInterface
        public void callPhone(String phone) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(EmptyWebViewActivity.this, Permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(EmptyWebViewActivity.this,
                            new String[]{Permission.CALL_PHONE}, 101);
                } else {
                    showPermissionDialog(Arrays.asList(new String[]{Permission.CALL_PHONE}.clone()));
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:".concat(phone)));
                startActivity(intent);
            }
        }


        /**
         * Synchronous answer returned to the page; only "voiceRecord" is recognised, and any other
         * key or empty input returns false. When either permission is missing a request is
         * started, but the return value is the state before that request, so the page sees false
         * now and must query again later.
         */
        @JavascriptInterface
        public boolean hasPermission(String param) {
            if (!TextUtils.isEmpty(param)) {
                switch (param) {
                    case "voiceRecord":
                        boolean hadRecordAudioPermission = PermissionHelper.get().hadRecordAudioPermission(getApplicationContext());
                        boolean hadReadWritePermission = PermissionHelper.get().hadReadWritePermission();
                        boolean hadPermission = hadRecordAudioPermission && hadReadWritePermission;
                        if (!hadPermission) {
                            requestRecodesPermission();
                        }
                        return hadPermission;
                }
            }
            return false;
        }

        /**
         * Opens the permission settings through PermissionHelper with request code -1.
         */
        @JavascriptInterface
        public void openVoiceRecord() {
            PermissionHelper.get().requestPermissionSetting(EmptyWebViewActivity.this, -1);

        }

        /**
         * Re-posts the recorder from a failed upload onto EventBus for whichever subscriber
         * retries it; parse failures and other exceptions are printed and ignored.
         */
        @JavascriptInterface
        public void tryAgainUploadPhoneRecord(String jsonStr){
            if(!TextUtils.isEmpty(jsonStr)){
                try {
                    PhoneCallUploadErrorEntity errorEntity = new Gson().fromJson(jsonStr, PhoneCallUploadErrorEntity.class);
                    PhoneCallRecorderEntity phoneCallRecorderEntity = errorEntity.getRecorder();
                    EventBus.getDefault().post(phoneCallRecorderEntity);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        /**
         * Stores one key/value pair through SpUtil for nativeGetDataFromLocal to read back. Both
         * "key" and "value" must be present, since getString throws otherwise and the exception
         * message is toasted. A numeric or boolean value is stored as its text, because getString
         * converts it. An empty key is rejected with its own toast.
         */
        @JavascriptInterface
        public void nativeSaveDataToLocal(String jsonStr) {
            if (TextUtils.isEmpty(jsonStr)) {
                ToastUtil.showMessage("nativeSaveDataToLocal: params为空");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String key = jsonObject.getString("key");
                String value = jsonObject.getString("value");
                if (!TextUtils.isEmpty(key)) {
                    SpUtil.put(key, value);
                } else {
                    ToastUtil.showMessage("nativeSaveDataToLocal: key为空");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showMessage(e.getMessage());
            }
        }

        /**
         * Everything runs on the UI thread because the result returns through mWebView.loadUrl.
         * The stored text passes through toScriptValue, so nativeGetLocalDataCallBack receives it
         * in its saved shape. A value saved as {"n":1} arrives as an object, 5 as a number and
         * hello as the string "hello".
         */
        @JavascriptInterface
        public void nativeGetDataFromLocal(final String jsonStr) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(jsonStr)) {
                        ToastUtil.showMessage("nativeGetDataFromLocal: params为空");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String key = jsonObject.getString("key");
                        if (!TextUtils.isEmpty(key)) {
                            if (null != mWebView) {
                                // javascript: URLs are percent-decoded before they run, so '%' is escaped to keep the value as stored
                                mWebView.loadUrl("javascript:nativeGetLocalDataCallBack(" + toScriptValue(SpUtil.get(key)).replace("%", "%25") + ")");
                            }
                        } else {
                            ToastUtil.showMessage("nativeGetDataFromLocal：key为空");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showMessage(e.getMessage());
                    }
                }
            });

        }


        /**
         * Storage-gated multi-picture selection with no count limit passed.
         */
        @JavascriptInterface
        public void nativeSelImgSortFunc() {
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的文件存储权限");
                                return;
                            }
                            picHandler.openMultiPicSelector();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Returns the UUID from RecorderUtil synchronously to the page.
         */
        @JavascriptInterface
        public String getRecordUUID() {
            return RecorderUtil.getUUId();
        }

        /**
         * If storage is not granted yet, a dialog explaining its purpose is shown while the system
         * request runs and is hidden after a grant. The argument is JSON whose "imageBase64String"
         * field holds the data; the inner variable of the same name shadows the parameter.
         */
        @JavascriptInterface
        public void saveImageToLocalWithBase64String(final String imageBase64String) {
            String[] permissionArr = new String[]{Permission.WRITE_EXTERNAL_STORAGE};
            if(!XXPermissions.isGranted(EmptyWebViewActivity.this,permissionArr)){
                showPermissionPurposeDialog("文件存储","BOSS校长文件存储权限以便您在使用下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
            }
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant saves nothing and shows no toast; malformed JSON is
                            // printed and ignored.
                            if (all) {
                                try {
                                    JSONObject jsonObject = new JSONObject(imageBase64String);
                                    String imageBase64String = jsonObject.getString("imageBase64String");
                                    if (!TextUtils.isEmpty(imageBase64String)) {
                                        ToastUtil.showMessage("保存中...");
                                        saveImageToLocalWithBase64(imageBase64String);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hidePermissionPurposeDialog();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else {
                                if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Shares a class report to a WeChat chat. Without a cover URL it sends at once with the
         * default icon. Otherwise it downloads the cover first, and a download error still sends,
         * using the default icon.
         */
        private void ShareToWX(WXShareEntity entity){
            if(entity!=null){
                String coverPicUrl = entity.getCoverPicUrl();
                if(TextUtils.isEmpty(coverPicUrl)){
                    sendDataToWX(entity, null);
                }else{
                    NetWorkRequestDelegate.getInstance().excuteRequest(EmptyWebViewActivity.this,
                            new ObserverImplFlower<Response<ResponseBody>>() {
                                @Override
                                public void onNext(Response<ResponseBody> responseBodyResponse) {
                                    super.onNext(responseBodyResponse);
                                    try {
                                        InputStream inputStream = responseBodyResponse.body().byteStream();
                                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                        // The cover is scaled to 100 by 100 and PNG-encoded, and
                                        // the scaled bitmap is recycled after encoding. The
                                        // finally block closes the response body even when
                                        // decoding fails.
                                        byte[] coverPicData = bmpToByteArray(CommonUtil.zoomImg(bitmap, 100, 100), true);
                                        sendDataToWX(entity,coverPicData);
                                    } finally {
                                        responseBodyResponse.body().close();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    sendDataToWX(entity, null);
                                }
                            },new IRetrofitCallServer() {
                                @Override
                                public Observable onCallServer() {
                                    return ManagerApi.getIns()
                                            .getNetWorkImage(entity.getCoverPicUrl());
                                }
                            });
                }
            }
        }

        /**
         * Shows the WeChat share dialog on the UI thread. The JSON is parsed only when the user
         * taps the WeChat option, and the dialog is kept in mWXShareDialog so its own listener can
         * dismiss it.
         */
        @JavascriptInterface
        public void nativeShareClassReportToWeChat(final String jsonStr) {
            EmptyWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        mWXShareDialog = new WXShareDialog(EmptyWebViewActivity.this);
                        mWXShareDialog.setOnClickListener(new WXShareDialog.OnClickListener() {
                            @Override
                            public void onClickWX() {
                                WXShareEntity wxShareEntity = new Gson().fromJson(jsonStr, WXShareEntity.class);
                                ShareToWX(wxShareEntity);
                                mWXShareDialog.dismiss();
                            }

                            @Override
                            public void onClickCancel() {
                                mWXShareDialog.dismiss();
                            }
                        });
                        mWXShareDialog.show();
                    }
                }
            });

        }

        /**
         * Opens another page in a new instance of this activity. The pathname becomes the raw load
         * path and the extra params are "&from=app", plus "&" and paramsString when present, plus
         * pathHash. For example paramsString "id=7" and pathHash "#/detail" give
         * "&from=app&id=7#/detail". That text lands after all other query parameters of the
         * child's URL, so the hash stays last.
         */
        @JavascriptInterface
        public void nativeJumpToH5WithParams(String jsonStr){
            if(!TextUtils.isEmpty(jsonStr)){
                NativeToH5Entity nativeToH5Entity = new Gson().fromJson(jsonStr, NativeToH5Entity.class);
                if(nativeToH5Entity!=null) {
                    Intent intent = new Intent(EmptyWebViewActivity.this.getApplicationContext(),com.quanodex.platform.work.ac.EmptyWebViewActivity.class);
                    String pathHash = nativeToH5Entity.getPathHash();
                    String paramsString = nativeToH5Entity.getParamsString();
                    intent.putExtra(EXTRA_WEBVIEW_LOAD_URL, nativeToH5Entity.getPathname());
                    intent.putExtra(EXTRA_WEBVIEW_EXTRAL_URLPARAMS,((TextUtils.isEmpty(paramsString))?"&from=app":"&from=app&"+paramsString)+((TextUtils.isEmpty(pathHash))?"":pathHash));
                    // With needBackRefresh the child is started for a result, so returning from it
                    // calls nativePageBackCallBack in this page.
                    if(nativeToH5Entity.isNeedBackRefresh()){
                        startActivityForResult(intent,REFRESH_REQUEST_CODE);
                    }else{
                        startActivity(intent);
                    }
                }
            }else{
                ToastUtil.showMessage("跳转的json数据为空");
            }
        }


        /**
         * Shares straight to WeChat without a dialog, and the target scene comes from the JSON.
         * Cover handling matches ShareToWX: download, scale to 100 by 100, or fall back to the
         * default icon on error.
         */
        @JavascriptInterface
        public void nativeCustomShare(String shareJson){
            if(!TextUtils.isEmpty(shareJson)){
                EmptyWebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoAlbumShareEntity shareEntity = new Gson().fromJson(shareJson, PhotoAlbumShareEntity.class);
                        if(shareEntity!=null){
                            if(TextUtils.isEmpty(shareEntity.getCoverImgUrl())){//coverImgUrl为空
                                shareToWXSimple(shareEntity,null);
                            }else{
                                NetWorkRequestDelegate.getInstance()
                                        .excuteRequest(EmptyWebViewActivity.this,
                                                new ObserverImplFlower<Response<ResponseBody>>() {
                                                    @Override
                                                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                                                        super.onNext(responseBodyResponse);
                                                        InputStream inputStream = responseBodyResponse.body().byteStream();
                                                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                        byte[] coverPicData = bmpToByteArray(CommonUtil.zoomImg(bitmap, 100, 100), true);
                                                        shareToWXSimple(shareEntity,coverPicData);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                        shareToWXSimple(shareEntity, null);
                                                    }
                                                },new IRetrofitCallServer() {
                                                    @Override
                                                    public Observable onCallServer() {
                                                        return ManagerApi.getIns().getNetWorkImage(shareEntity.getCoverImgUrl());
                                                    }
                                                });
                            }
                        }
                    }
                });
            }

        }

        /**
         * Downloads the cover with HttpURLConnection on a new thread while a progress dialog is
         * shown, then opens the share dialog with those bytes. The whole downloaded image is used
         * as thumbnail data without scaling. Without a cover URL the dialog opens at once with no
         * data, and shareToWXSimple then uses the default icon.
         */
        @JavascriptInterface
        public void nativeCommonShareToWeChat(final String shareParams){
            EmptyWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(shareParams)) {
                        PhotoAlbumShareEntity entity = new Gson().fromJson(shareParams, PhotoAlbumShareEntity.class);
                        if(entity!=null){
                            String coverImgUrl = entity.getCoverImgUrl();
                            if(TextUtils.isEmpty(coverImgUrl)){//coverImgUrl为空
                                photoAlbumShareToWeChat(entity,null);
                            }else{
                                final ProgressDialogWrapper progressDialogWrapper = new ProgressDialogWrapper(EmptyWebViewActivity.this);
                                progressDialogWrapper.show();
                                subscribe = Observable.just(coverImgUrl)
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(Schedulers.newThread())
                                        .map(new Func1<String, byte[]>() {
                                            @Override
                                            public byte[] call(String paramUrl) {
                                                // Returns the raw bytes of the cover. On any
                                                // exception the stack trace is printed and null is
                                                // emitted, which the subscriber passes on, so
                                                // shareToWXSimple falls back to the default icon.
                                                HttpURLConnection httpURLConnection = null;
                                                InputStream inputStream = null;
                                                try {
                                                    URL url = new URL(paramUrl);
                                                    httpURLConnection = (HttpURLConnection) url.openConnection();
                                                    inputStream = httpURLConnection.getInputStream();
                                                    BufferedInputStream bis = new BufferedInputStream(inputStream);
                                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                    byte[] buff = new byte[2048];
                                                    int len = 0;
                                                    // Reads in 2048-byte chunks until read returns -1 at
                                                    // the end of the stream.
                                                    while ((len = bis.read(buff)) != -1) {
                                                        baos.write(buff, 0, len);
                                                    }
                                                    httpURLConnection.disconnect();
                                                    inputStream.close();
                                                    byte[] data = baos.toByteArray();
                                                    baos.flush();
                                                    return data;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    if (inputStream != null) {
                                                        try {
                                                            inputStream.close();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                    if (httpURLConnection != null) {
                                                        httpURLConnection.disconnect();
                                                    }
                                                }
                                                return null;
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<byte[]>() {
                                            @Override
                                            public void call(byte[] data) {
                                                photoAlbumShareToWeChat(entity,data);
                                                // The progress dialog is dismissed only while the
                                                // activity is not destroyed.
                                                if(!EmptyWebViewActivity.this.isDestroyed())
                                                    progressDialogWrapper.dismiss();

                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // On error the progress dialog is closed first and
                                                // the share proceeds without a cover.
                                                if(!EmptyWebViewActivity.this.isDestroyed())
                                                    progressDialogWrapper.dismiss();
                                                photoAlbumShareToWeChat(entity,null);
                                            }
                                        });
                            }
                        }
                    }
                }
            });


        }

        /**
         * After the page reports a finished upload, clears the local cache folder for that file
         * type: cache_video for "VIDEO" and cache_image for any other type. On Android Q and later
         * the folder sits under the first app-specific Documents directory, earlier under the
         * external storage root. Only direct entries are deleted, and File.delete leaves a
         * non-empty subdirectory in place.
         */
        @JavascriptInterface
        public void onFilesUploadSuccess(String jsonString){
            if(!TextUtils.isEmpty(jsonString)){
                FilesUploadSuccessBean uploadSuccessBean = new Gson().fromJson(jsonString, FilesUploadSuccessBean.class);
                if(uploadSuccessBean!=null&&!TextUtils.isEmpty(uploadSuccessBean.getFilesPath())){
                    String path;
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                        File[] files = ContextCompat.getExternalFilesDirs(ManagerApplication.getContext(),Environment.DIRECTORY_DOCUMENTS);
                        path = files[0].getAbsolutePath()+"/";
                    }else{
                        path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
                    }

                    File fileDir;
                    if("VIDEO".equals(uploadSuccessBean.getFileType())){
                        fileDir = new File(path+"cache_video");
                    }else{
                        fileDir = new File(path+"cache_image");
                    }
                    if(fileDir.exists()&&fileDir.isDirectory()){
                        String[] files = fileDir.list();
                        for(String fileName:files){
                            File file = new File(fileDir,fileName);
                            if(file.exists()){
                                file.delete();
                            }
                        }
                    }
                }
            }
        }

        /***
         * H5重新登錄后,通知Android端進行數據重載
         */
        @JavascriptInterface
        public void nativeReloadApp(){
            // The event is posted from the bridge thread; EventBus delivers it to each subscriber
            // according to that subscriber's thread mode.
            EventBus.getDefault().post(new ResetLoginInfo());
        }


        /**
         * Shows a share dialog. Tapping WeChat sends through shareToWXSimple with the scene taken
         * from the entity, and cancel only closes the dialog.
         */
        private void photoAlbumShareToWeChat(PhotoAlbumShareEntity entity,byte[] coverPicData){
            WXShareDialog wxShareDialog = new WXShareDialog(EmptyWebViewActivity.this);
            wxShareDialog.setOnClickListener(new WXShareDialog.OnClickListener() {
                @Override
                public void onClickWX() {
                    shareToWXSimple(entity,coverPicData);
                    wxShareDialog.dismiss();
                }

                @Override
                public void onClickCancel() {
                    wxShareDialog.dismiss();
                }
            });
            wxShareDialog.show();
        }

        /**
         * 拉起人脸识别App
         * @param account
         */
        @JavascriptInterface
        public void openFaceDetectApp(final String account){
            // Needs the installed-apps permission before the attendance app's launch intent is
            // looked up. Account and password default to empty strings when the JSON is empty or
            // parses to null.
            XXPermissions.with(EmptyWebViewActivity.this)
                    .permission(Permission.GET_INSTALLED_APPS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的获取应用列表权限");
                                return;
                            }
                            String account1 = "";
                            String password = "";
                            if(!TextUtils.isEmpty(account)){
                                FaceDetectAppAccountEntity faceDetectAppAccountEntity = new Gson().fromJson(account,FaceDetectAppAccountEntity.class);
                                if(faceDetectAppAccountEntity!=null){
                                    account1 = faceDetectAppAccountEntity.getAccount();
                                    password = faceDetectAppAccountEntity.getPassword();
                                }
                            }
                            String faceAppPkg = "com.xuebangsoft.newfaceattendance";
                            // A null launch intent means the app is not installed, so a download
                            // dialog is shown instead of launching it.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(faceAppPkg);
                            if(intent!=null){
                                intent.putExtra("account",account1);
                                intent.putExtra("password",password);
                                startActivity(intent);
                            }else{
                                new DownloadFaceDetectDialog(EmptyWebViewActivity.this).show();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A denial that is not permanent is silent here, with no toast.
                            if(never){
                                showSettingPageDialog("请开启App的获取应用列表权限");
                            }
                        }
                    });
        }

        /**
         * Reads "color" from JSON. A seven-character value such as "#1A2B3C" gets an opaque alpha
         * prefix and becomes "#FF1A2B3C". Other lengths go to Color.parseColor unchanged, and that
         * call throws IllegalArgumentException on text it cannot parse.
         */
        @JavascriptInterface
        public void setStatusBarColor(String hexStr){
            if(!TextUtils.isEmpty(hexStr)){
                StatusBarColorEntity statusBarColorEntity = new Gson().fromJson(hexStr, StatusBarColorEntity.class);
                if(statusBarColorEntity!=null&&!TextUtils.isEmpty(statusBarColorEntity.getColor())){
                    String hexColor = statusBarColorEntity.getColor();
                    if(hexColor.length()==7){
                        // split takes the part after the first '#', so "#1A2B3C" yields "1A2B3C".
                        String result = hexColor.split("#")[1];
                        hexColor = "#FF"+result;
                    }
                    EmptyWebViewActivity.this.getWindow().setStatusBarColor(Color.parseColor(hexColor));
                }
            }
        }

        @JavascriptInterface
        public String isRecording(final String message){
            return "";
        }

    }

    //将分享数据传递到微信
    private void sendDataToWX(WXShareEntity wxShareEntity,byte[] coverPicData){
        WXWebpageObject webpageObject = new WXWebpageObject();
        // Without a page URL, the share link is a redirect under the network base whose encoded
        // target carries commentId, studentId and a share flag. With a page URL, that URL is
        // appended under "/eduboss".
        String webPageUrl = wxShareEntity.getWebPageUrl();
        if(TextUtils.isEmpty(webPageUrl)){
            webpageObject.webpageUrl = CommonUtil.getNetWorkUrl()+ "/eduboss/wechat/RedirectWeChatController/redirectToUrl.do?url="+
                    UrlEncodeUtil.urlEncode("/wechat/publicNumber/html/studyCommentDetail.html?commentId="+wxShareEntity.getCommentId()+"&studentId="+wxShareEntity.getStudentId()+"&isShareFlag=1");
        }else{
            webpageObject.webpageUrl = CommonUtil.getNetWorkUrl()+"/eduboss"+webPageUrl;
        }
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        // The title is the student name followed by the class-report suffix; the description falls
        // back to a fixed remark word when the teacher left no comment.
        msg.title = wxShareEntity.getStudentName()+"同学的课堂报告";
        String teacherRemark = wxShareEntity.getTeacherComments();
        msg.description = TextUtils.isEmpty(teacherRemark)?"评语":teacherRemark;
        // The default share icon is used when there is no cover URL or its download failed, so a
        // thumbnail is always attached.
        if(TextUtils.isEmpty(wxShareEntity.getCoverPicUrl())||coverPicData==null) {
            Bitmap thumb = BitmapFactory.decodeResource(EmptyWebViewActivity.this.getResources(), R.drawable.ic_share);
            msg.thumbData = bmpToByteArray(thumb, true);
        }else{
            msg.thumbData = coverPicData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id starts with "webpage" followed by the current milliseconds; see
        // buildTransaction.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Class reports are sent only to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WeChatUtil.getApi().sendReq(req);
    }

    //将分享数据传递到微信
    private void shareToWXSimple(PhotoAlbumShareEntity shareEntity,byte[] coverPicData){
        // Uses the entity's URL, title and description as given, with the same thumbnail fallback
        // as sendDataToWX.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareEntity.getWebPageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getDescription();
        if(TextUtils.isEmpty(shareEntity.getCoverImgUrl())||coverPicData==null) {
            Bitmap thumb = BitmapFactory.decodeResource(EmptyWebViewActivity.this.getResources(), R.drawable.ic_share);
            msg.thumbData = bmpToByteArray(thumb, true);
        }else{
            msg.thumbData = coverPicData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("photoAlbum");
        req.message = msg;
        String scene = shareEntity.getScene();
        // Null, unknown and "WXSceneSession" all send to a chat; only "WXSceneTimeline" and
        // "WXSceneFavorite" select the timeline or favorites.
        switch (scene == null ? "" : scene){
            case "WXSceneTimeline":
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case "WXSceneFavorite":
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            case "WXSceneSession":
            default:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
        }
        WeChatUtil.getApi().sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG, where the quality value has no effect because PNG is lossless.
     * With needRecycle the bitmap is recycled right after compressing, so callers must not use it
     * afterwards; every caller here passes true.
     */
    public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends the current epoch milliseconds to the type, or uses the milliseconds alone when type
     * is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Decodes and saves on the IO scheduler and reports on the main thread. Empty input,
     * undecodable data and save errors all yield a null path from map, which the subscriber
     * reports as a failed save. The error action handles anything thrown further down the chain.
     */
    private void saveImageToLocalWithBase64(String imageBase64String){
        Observable.just(imageBase64String)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String string) {
                        if (TextUtils.isEmpty(string)) {
                            ToastUtil.showMessage("base64为空, 请重试");
                        } else {
                            try {
                                byte[] imgBytes = Base64.decode(string, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                                if (null != bitmap) {
                                    // The file name is the current milliseconds plus ".jpg", and
                                    // the returned path is what the subscriber checks for success.
                                    return CommonUtil.saveBitmapToLocation(EmptyWebViewActivity.this, bitmap, "" + System.currentTimeMillis() + ".jpg");
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        if(TextUtils.isEmpty(path)) {
                            ToastUtils.show(getApplication(), "保存失败，请重试", Toast.LENGTH_LONG);
                        }else {
                            ToastUtils.show(getApplication(), "已保存到手机相册", Toast.LENGTH_LONG);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showMessage(throwable.getMessage());
                        ToastUtil.showMessage("图片保存失败，请重试");
                    }
                });
    }

    /**
     * Handlers are created before the bridge is registered and before anything loads, since bridge
     * calls from the page delegate to them.
     */
    private void setWebView() {
        videoHandler = new VideoHandler(this, mWebView);
        picHandler = new PicHandler(this, mWebView);
        voiceHandler = new VoiceHandler(this, mWebView);
        fileHandler = new FileHandler(this, mWebView);



        // Below API 19 images are held back until onPageFinished switches them on.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        WebSettings settings = mWebView.getSettings();

        // DOM storage, file access and JavaScript are enabled for the H5 pages; wide viewport with
        // overview mode fits the page to the screen width.
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Registered as "android", so page scripts call window.android.methodName(...).
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "android");

        // A URL takes precedence over HTML data; loading the URL also records SpliceLoadUrl for
        // back handling.
        if (!TextUtils.isEmpty(loadUrl)) {
            mWebView.loadUrl(loadUrl);
            SpliceLoadUrl = loadUrl+"#/";
        } else if(!TextUtils.isEmpty(loadData)) {
            mWebView.getSettings()
                    .setDefaultTextEncodingName("UTF-8");
            mWebView.loadData(loadData, "text/html; charset=UTF-8", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Back is ignored while an upload runs. On the entry page, where the current URL equals
     * loadUrl or loadUrl plus "#/", the activity finishes even if web history exists. Elsewhere it
     * goes back in history, finishing when there is none. After following a same-host link, back
     * returns to the entry page, and the next back closes the activity.
     */
    @Override
    public void onBackPressed() {
        if(isUplaoding){
            ToastUtil.showMessage("正在上传,请稍后");
            return;
        }
        if(!TextUtils.isEmpty(curLoadUrl)&&(curLoadUrl.equals(SpliceLoadUrl)||curLoadUrl.equals(loadUrl)))
            finish();
        else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Detaches the login listener, stops call-duration uploads, unregisters from EventBus and
     * releases the voice, picture and file handlers. Any pending cover download is cancelled
     * before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        AuthenticateManager.get().detach(loginedListener);
        UploadingLocalCallDurationHelper.getInstance().onDestroy();
        EventBus.getDefault().unregister(this);
        if(voiceHandler!=null){
            voiceHandler.onDestroy();
        }
        if(picHandler!=null){
            picHandler.onDestroy();
        }

        if(fileHandler!=null){
            fileHandler.onDestroy();
        }

        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Each result is offered to the picture, video and file handlers in turn. A return from a
     * child opened with REFRESH_REQUEST_CODE then calls nativePageBackCallBack in the page,
     * whatever the resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (picHandler != null) {
            picHandler.handlePicResult(requestCode, resultCode, data);
        }

        if (videoHandler != null) {
            videoHandler.handleVideoResult(requestCode, resultCode, data);
        }

        if(fileHandler!=null){
            fileHandler.handleFileResult(requestCode,resultCode,data);
        }
        if(requestCode==REFRESH_REQUEST_CODE){
            if(null!=mWebView){
                mWebView.loadUrl("javascript:nativePageBackCallBack()");
            }
        }
    }

    /**
     * Handles the end of a recorded call. The event's post flag is cleared and the recording flag
     * dropped. The number is then looked up in the local call log on an IO thread. The page gets
     * nativePhoneCallOutSuccessCallBack either way; on error it receives the recorder's own
     * values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalCallDurationEvent(final LocalCallDurationEntity localCallDurationEntity) {
        if (localCallDurationEntity != null) {
            try {
                localCallDurationEntity.setPost(false);
                isCallPhoneRecord = false;
                final PhoneCallRecorderEntity phoneCallRecorderEntity = localCallDurationEntity.getRecorder();
                final VoiceUploadSuccessEntity voiceUploadSuccessEntity = new VoiceUploadSuccessEntity(phoneCallRecorderEntity.getNum(),
                        phoneCallRecorderEntity.getUrl(), phoneCallRecorderEntity.getDuration(), phoneCallRecorderEntity.getTime(), phoneCallRecorderEntity.getRecordId(),phoneCallRecorderEntity.getAcceptType());
                Observable.just(localCallDurationEntity.getRecorder().getNum())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map(new Func1<String, LocalCallRecordEntity>() {
                            @Override
                            public LocalCallRecordEntity call(String phone) {
                                return CommonUtil.getLocalCallPhoneInfo(EmptyWebViewActivity.this,phone);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<LocalCallRecordEntity>() {
                            @Override
                            public void call(LocalCallRecordEntity localCallRecordEntity) {
                                if(localCallRecordEntity!=null){
                                    long callDuration = localCallRecordEntity.getDuration();
                                    voiceUploadSuccessEntity.setTimeLong(String.valueOf(callDuration));
                                    voiceUploadSuccessEntity.setCallsTime(String.valueOf(localCallRecordEntity.getDate()));
                                    // Values from the call log replace the recorder's duration and
                                    // time. The accept type follows the logged duration, so 35
                                    // seconds gives ACCEPT and 0 gives NOT_ACCEPT.
                                    voiceUploadSuccessEntity.setAcceptType(callDuration>0? "ACCEPT":"NOT_ACCEPT");
                                }
                                mWebView.loadUrl(CommonUtil.nativeToWeb("nativePhoneCallOutSuccessCallBack", voiceUploadSuccessEntity));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.showMessage(throwable.getMessage());
                                mWebView.loadUrl(CommonUtil.nativeToWeb("nativePhoneCallOutSuccessCallBack", voiceUploadSuccessEntity));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The post flag is cleared before the liveness check, so a dead activity still consumes the
     * event. Only failures for customer or student recipients reach the page as
     * nativePhoneCallRecordFaildCallBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneCallUploadErrorEvent(PhoneCallUploadErrorEntity phoneCallUploadErrorEntity){
        if(phoneCallUploadErrorEntity!=null) {
            phoneCallUploadErrorEntity.setPost(false);
            if (LifeUtils.isDead(this)) {
                return;
            }
            if (AcceptorType.customer.value.equals(phoneCallUploadErrorEntity.getRecorder().getAcceptorType())
                    || AcceptorType.student.value.equals(phoneCallUploadErrorEntity.getRecorder().getAcceptorType())) {
                isCallPhoneRecord = false;
                mWebView.loadUrl(CommonUtil.nativeToWeb("nativePhoneCallRecordFaildCallBack", phoneCallUploadErrorEntity));
            }
        }
    }

    /**
     * Forwards the upload result to the page, then clears asyncUUid on the same event object after
     * its JSON has been built for the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceUploadSuccess(VoiceUploadSuccessEntity voiceUploadSuccessEntity){
        if(voiceUploadSuccessEntity!=null){
            try {
                isCallPhoneRecord = false;
                mWebView.loadUrl(CommonUtil.nativeToWeb("nativePhoneCallOutSuccessCallBack", voiceUploadSuccessEntity));
                voiceUploadSuccessEntity.setAsyncUUid("");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the reset event as no longer first and clears the recording flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetUploadCallRecordEvent(ResetUploadCallRecordEntity resetUploadCallRecordEntity){
        if(resetUploadCallRecordEntity!=null){
            resetUploadCallRecordEntity.setFirst(false);
            isCallPhoneRecord = false;
        }
    }


    /**
     * Code 100 comes from the recorded-call path: every denied permission is collected and named
     * in the settings dialog. Code 101 comes from the plain callPhone and checks only the first
     * result, which is CALL_PHONE. Any other code only reaches the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissions[i]);
                }
            }
            if (!CollectionUtils.isEmpty(list)) {
                showPermissionDialog(list);
            }
        }else if(requestCode == 101){
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(Arrays.asList(permissions.clone()));
                    }
                }
        }
    }
    /**
     * 是否禁止授权
     */
    private void shouldShowRequestPermissionRationale(String[] permissions) {
        // Before Android M the list stays empty, since runtime permission requests do not exist
        // there.
        permissionRationalList.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(EmptyWebViewActivity.this, permission)) {
                    permissionRationalList.add(permission);
                }
            }
        }
    }

    /**
     * 检测权限
     */
    private void checkPermissions(String[] permissions) {
        // Despite the list's name it receives the permissions that are not granted; an empty array
        // leaves it empty.
        permissionGrantedList.clear();
        if (permissions.length > 0) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionGrantedList.add(permission);
                }
            }
        }
    }
    /**
     * Builds the message from known labels, each followed by an enumeration comma, then adds a
     * closing phrase. Permissions without a label add nothing. The dialog is kept in the dialog
     * field, and its positive button opens the app settings.
     */
    private void  showPermissionDialog(List<String> permissionGrantedList){
        if(!CollectionUtils.isEmpty(permissionGrantedList)){
            StringBuilder builder = new StringBuilder();
            builder.append("请开启");
            for(String str:permissionGrantedList){
                if(Permission.CALL_PHONE.equals(str)){
                    builder.append("拨打电话、");
                }
                if(Permission.READ_PHONE_STATE.equals(str)){
                    builder.append("获取设备信息、");
                }
                if(Permission.WRITE_EXTERNAL_STORAGE.equals(str)){
                    builder.append("文件存储、");
                }
                if(Permission.READ_CALL_LOG.equals(str)){
                    builder.append("通话记录、");
                }
                if(Permission.GET_ACCOUNTS.equals(str)){
                    builder.append("访问通讯录、");
                }
            }
            // Drops the trailing comma of the last label; CALL_PHONE and READ_CALL_LOG give
            // "请开启拨打电话、通话记录等权限".
            builder.replace(builder.length()-1,builder.length(),"");
            builder.append(("等权限"));
            dialog = new CommonDialog.Builder(EmptyWebViewActivity.this)
                    .setMessage(builder.toString())// 设置主题内容
                    .setPositiveButton("权限设置", getResources().getColor(R.color.base_blue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            CommonUtil.openSettion();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create();
            dialog.show();
        }

    }

    /**
     * Shown after a permanent denial. Either button also hides the permission purpose dialog, and
     * the positive one opens XXPermissions' permission settings page from the application context.
     */
    private void showSettingPageDialog(String tips) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(tips)
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hidePermissionPurposeDialog();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XXPermissions.startPermissionActivity(getApplicationContext());
                        hidePermissionPurposeDialog();
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Background request started by hasPermission; after a full grant it does nothing further, so
     * the page learns the result only on its next query.
     */
    private void requestRecodesPermission(){
        XXPermissions.with(EmptyWebViewActivity.this)
                .permission(Permission.RECORD_AUDIO)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            ToastUtil.showMessage("请开启App的麦克风和文件存储权限");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showSettingPageDialog("请开启App的麦克风和文件存储权限");
                        } else {
                            if (permissions.size() > 0) {
                                String permission = permissions.get(0);
                                if (Permission.RECORD_AUDIO.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的麦克风权限");
                                } else if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的文件存储权限");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shown when all-files access is missing on Android 11 and later; the positive button opens
     * the system page for that special access, scoped to this package.
     */
    private void showAllFilePermissionTipDialog(){
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("请前往设置界面开启\"允许访问所有文件\"的权限")
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:"+ getPackageName()));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Replaces any earlier purpose-dialog reference; hidePermissionPurposeDialog dismisses and
     * clears it only while it is showing.
     */
    private void showPermissionPurposeDialog(String title,String toast){
        permissionPurposeTipDialog = new PermissionPurposeTipDialog(this,title,toast);
        permissionPurposeTipDialog.show();
    }

    private void hidePermissionPurposeDialog(){
        if(permissionPurposeTipDialog!=null&&permissionPurposeTipDialog.isShowing()){
            permissionPurposeTipDialog.dismiss();
            permissionPurposeTipDialog = null;
        }
    }

}
