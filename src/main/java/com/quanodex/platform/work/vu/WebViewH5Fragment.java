/*
 * Hosts an H5 page in a WebView and gives that page a native bridge. onCreate builds the page URL
 * from the fragment arguments, the signed-in user, the device and the stored environment. The page
 * is served either by the local offline-package host or by a remote host, depending on the flags
 * shared through H5DownloadStatus. onActivityCreated wires the WebView, its clients and a
 * JavaScript object named "android", then registers for EventBus events that rebuild the URL or
 * relay phone-call results. Bridge methods mostly ask for runtime permissions and then delegate to
 * the video, picture, voice and file handlers created in setWebView. Results go back to the page
 * as javascript: URLs built by CommonUtil.nativeToWeb.
 */
package com.quanodex.platform.work.vu;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWMediaLink;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.ManagerApplicationLike;
import com.quanodex.platform.work.PhonRecorder.RecorderUtil;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.PhonRecorder.service.EmptyCallService;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.FaceDetectAppAccountEntity;
import com.quanodex.platform.work.entity.FilesUploadSuccessBean;
import com.quanodex.platform.work.entity.H5ToNativeEntity;
import com.quanodex.platform.work.entity.HideTabbarEventEntity;
import com.quanodex.platform.work.entity.LocalCallDurationEntity;
import com.quanodex.platform.work.entity.LocalCallRecordEntity;
import com.quanodex.platform.work.entity.NativeSelImgEntity;
import com.quanodex.platform.work.entity.NativeToH5Entity;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadErrorEntity;
import com.quanodex.platform.work.entity.PhotoAlbumShareEntity;
import com.quanodex.platform.work.entity.ReceiveDataFromH5Entity;
import com.quanodex.platform.work.entity.RefreshH5Entity;
import com.quanodex.platform.work.entity.ResetLoginInfo;
import com.quanodex.platform.work.entity.ResetUploadCallRecordEntity;
import com.quanodex.platform.work.entity.SendDownloadEventEntity;
import com.quanodex.platform.work.entity.StatusBarColorEntity;
import com.quanodex.platform.work.entity.VoiceUploadSuccessEntity;
import com.quanodex.platform.work.entity.WXShareEntity;
import com.quanodex.platform.work.frg.newcontract.ContractManagerFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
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
import com.quanodex.platform.work.webview.handler.FileFragmentHandler;
import com.quanodex.platform.work.webview.handler.PicFragmentHandler;
import com.quanodex.platform.work.webview.handler.UploadHandler;
import com.quanodex.platform.work.webview.handler.VideoFragmentHandler;
import com.quanodex.platform.work.webview.handler.VoiceFragmentHandler;
import com.quanodex.platform.work.widget.ProgressDialogWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * H5页面容器，加载H5并提供JS调用的原生接口
 */
public class WebViewH5Fragment extends LazyLoadingFragment<WebViewH5FragmentVu> {
    /**
     * 需要加载的url路径
     */
    public static final String EXTRA_WEBVIEW_LOAD_URL = "key_webview_loadurl";
    /**
     * 附加的url参数
     */
    public static final String EXTRA_WEBVIEW_EXTRAL_URLPARAMS = "extra_webview_extral_urlparams";
    /**
     * Argument key for raw HTML. setWebView loads it with loadData only when no URL could be
     * built.
     */
    public static final String EXTRA_WEBVIEW_LOAD_DATA = "extra_webview_load_data";
    /**
     * Request code used when a page asks for a back-refresh. onActivityResult answers it by
     * calling the page's nativePageBackCallBack, whatever the result code.
     */
    private static final int REFRESH_REQUEST_CODE = 10001;
    private static final String TAG = "WebViewH5Fragment";
    /**
     * loadData holds the inline HTML from the arguments. It is used only as the fallback in
     * setWebView.
     */
    private String loadData, title;
    private WebView mWebView;
    /**
     * Set by lazyLoadWebView. While it is true, setWebView and the refresh events only rebuild
     * loadUrl and do not load it. setUserVisibleHint clears it the first time the fragment becomes
     * visible and performs the deferred load.
     */
    private boolean isLazyLoad;
    private boolean isHideTitleBar;
    /**
     * Full URL assembled by loadH5. It stays null when the path argument is empty. It also stays
     * null when onCreate finds that an offline package is needed but neither finished nor
     * unzipped. In that case a later sendDownloadEvent or onRefreshH5Event fills it in.
     */
    private String loadUrl;
    private String extralUrlParams;
    /**
     * Page path taken from EXTRA_WEBVIEW_LOAD_URL. loadH5 appends it directly after the chosen
     * host and builds nothing while it is empty.
     */
    private String loadUrlTem;
    private VideoFragmentHandler videoHandler;
    private PicFragmentHandler picHandler;
    private VoiceFragmentHandler voiceHandler;
    private FileFragmentHandler fileHandler;
    private boolean isUplaoding;
    /**
     * Subscription for the most recent cover-image download in nativeCommonShareToWeChat. Each new
     * share overwrites it, and onDestroy cancels it so its callbacks do not run against a
     * destroyed fragment.
     */
    private Subscription subscribe;

    /**
     * Share dialog created anew by each nativeShareClassReportToWeChat call. Its click listener
     * dismisses the instance stored here.
     */
    private WXShareDialog mWXShareDialog;
    private boolean isHideBackBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            loadUrlTem = args.getString(EXTRA_WEBVIEW_LOAD_URL);
            loadData = args.getString(EXTRA_WEBVIEW_LOAD_DATA);
            title = args.getString("title");
            isHideTitleBar = args.getBoolean("IS_HIDE_TITLE_BAR", false);
            isHideBackBtn = args.getBoolean("is_hide_back_btn", false);
            extralUrlParams = args.getString(EXTRA_WEBVIEW_EXTRAL_URLPARAMS);

            //H5添加离线包加载
            if (H5DownloadStatus.needDownload) {
                // When an offline package is required, the URL is built only if the package has
                // finished loading or is already unzipped. Otherwise loadUrl stays null for now
                // and a later download or refresh event builds it. When no download is required,
                // the URL is built at once.
                if (H5DownloadStatus.isLoadFinish) {
                    writeTextToFile("地址1-isLoadFinish：" + H5DownloadStatus.isLoadFinish, "地址1-isUnzipSuccess：" + H5DownloadStatus.isUnzipSuccess, "地址1-needDownload：" + H5DownloadStatus.needDownload);
                    loadH5();
                } else if (H5DownloadStatus.isUnzipSuccess) {
                    writeTextToFile("地址2-isLoadFinish：" + H5DownloadStatus.isLoadFinish, "地址2-isUnzipSuccess：" + H5DownloadStatus.isUnzipSuccess, "地址2-needDownload：" + H5DownloadStatus.needDownload);
                    loadH5();
                }
            } else {
                writeTextToFile("地址3-isLoadFinish：" + H5DownloadStatus.isLoadFinish, "地址3-isUnzipSuccess：" + H5DownloadStatus.isUnzipSuccess, "地址3-needDownload：" + H5DownloadStatus.needDownload);
                loadH5();
            }

        }
        initEvent();
    }

    /**
     * Rebuilds loadUrl from the current shared download flags. If isLoadFinish is set, the local
     * offline host is used; otherwise the host comes from getHostOfH5. For example, path
     * "report/index.html" with isLoadFinish false and environment "pre" gives the pre host
     * followed by
     * "report/index.html?token=…&contact=…&passwordMd5=…&SkinType=<theme>_COLOR&deviceMode=…&phoneModel=…&deviceSysVersion=…&versionNo=…".
     * extralUrlParams is then appended last.
     */
    private void loadH5() {
        if (!StringUtils.isEmpty(loadUrlTem)) {
            StringBuffer buffer = null;
            //判断是否离线包加载
            if (H5DownloadStatus.isLoadFinish) {
                //离线包加载
                buffer = new StringBuffer("http://localhost:8090/");
            } else {
                //服务器加载
                buffer = new StringBuffer(getHostOfH5());
            }
            // The query always opens with "?token=", so every later parameter, including
            // extralUrlParams, must start with "&". A missing user gives an empty token rather
            // than a null dereference. Only the username and the stored password value are
            // URL-encoded here.
            buffer.append(loadUrlTem)
                    .append("?token=")
                    .append(AppHelper.getIUser() == null ? "" : AppHelper.getIUser().getToken())
                    .append("&contact=")
                    .append(UrlEncodeUtil.urlEncode(RememberMe.get().getUsername()))
                    .append("&passwordMd5=")
                    .append(UrlEncodeUtil.urlEncode(RememberMe.get().getPasswd()))
                    .append("&SkinType=")
                    .append(RememberMe.get().getLastTheme())
                    .append("_COLOR");


            // Brand and model pass through CommonUtil.replaceBlank before they are appended. The
            // OS release and the app version name are appended as they are.
            buffer.append("&deviceMode=" + CommonUtil.replaceBlank(android.os.Build.BRAND));
            buffer.append("&phoneModel=" + CommonUtil.replaceBlank(android.os.Build.MODEL));
            buffer.append("&deviceSysVersion=" + android.os.Build.VERSION.RELEASE);
            buffer.append("&versionNo=" + JoyeEnvironment.Instance.getVersionName());
            // An env value is added only for the offline host, because that host is the same for
            // every environment. An empty preference counts as release and becomes "prd". "debug"
            // maps to "uat" and "pre" to "pre". "sat" or any other value adds no env parameter.
            if (H5DownloadStatus.isLoadFinish) {
                String environment = SpUtil.get("environment", "");
                if (TextUtils.isEmpty(environment)) {
                    environment = "release";
                }
                switch (environment) {
                    case "debug":
                        buffer.append("&env=uat");
                        break;
                    case "pre":
                        buffer.append("&env=pre");
                        break;
                    case "release":
                        buffer.append("&env=prd");
                        break;
                }
            }
            // A null extralUrlParams is appended as an empty string, so a plain page gets no extra
            // parameters. Whatever it holds lands after every generated parameter, including any
            // "#" fragment.
            loadUrl = buffer.append(StringUtils.nullStrToDefault(extralUrlParams, "")).toString();
            writeTextToFile("地址1：" + loadUrl, "", "");
        }
    }


    /**
     * Exposed so setStatusBarColor can read the original URL of whichever WebViewH5Fragment is
     * current in MainActivity.
     */
    public WebView getWebview() {
        return mWebView;
    }

    /**
     * Maps the stored "environment" preference to the remote host that loadH5 prefixes to the page
     * path. Empty means release. "sat" returns the stored "custom_environment" value as it is, so
     * any trailing slash must already be part of that value. Any unrecognised value falls back to
     * the uat host. nativeSaveDataToLocal refuses both keys, so pages cannot change this choice.
     */
    private String getHostOfH5() {
        String environment = SpUtil.get("environment", "");
        if (TextUtils.isEmpty(environment)) {
            environment = "release";
        }
        switch (environment) {
            case "debug":
                return "https://h5-uat.portal.example/";
            case "pre":
                return "https://h5-pre.portal.example/";
            case "release":
                return "https://h5-prd.portal.example/";
            case "sat":
                return SpUtil.get("custom_environment");
        }
        return "https://h5-uat.portal.example/";
    }

    /**
     * 懒加载webview
     */
    public void lazyLoadWebView() {
        // Takes effect on the first load only if it is called before onActivityCreated runs
        // setWebView, because that is where isLazyLoad is checked.
        isLazyLoad = true;
    }

    /**
     * 刷新加载的url
     */
    public void refreshWebView() {
        // Reloads the last URL built by loadH5. It does nothing before onActivityCreated has
        // assigned mWebView or while no URL has been built.
        if (mWebView != null && !TextUtils.isEmpty(loadUrl)) {
            mWebView.loadUrl(loadUrl);
        }
    }

    /**
     * 重新生成H5地址并刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshH5Event(RefreshH5Entity entity){
        // 刷新H5
        H5DownloadStatus.reset();
        // The shared flags have just been reset, and loadUrl is rebuilt from them. Because the
        // event is sticky and is not removed here, every instance that registers later also
        // receives the last posted event on registration and rebuilds its own URL.
        writeTextToFile("地址4-isLoadFinish：" + H5DownloadStatus.isLoadFinish, "地址4-isUnzipSuccess：" + H5DownloadStatus.isUnzipSuccess, "地址4-needDownload：" + H5DownloadStatus.needDownload);
        loadH5();
        // While lazy loading is pending, only loadUrl changes. The later visibility callback then
        // loads the new value.
        if (!isLazyLoad) {
            refreshWebView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mWebView must be set before setWebView and before EventBus registration, because the
        // handlers created there and every event handler call into it.
        mWebView = vu.webView;
        // The loading state lasts until MyWebViewClient.onPageFinished calls showContent.
        iProgressViewAware.showLoading();
        setWebView();
        // Registration comes after setWebView because sticky events are delivered during
        // registration. Their handlers call loadH5 and mWebView.loadUrl, and onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Class<WebViewH5FragmentVu> getVuClass() {
        return WebViewH5FragmentVu.class;
    }


    /**
     * Creates the four media handlers, each sharing this fragment and the WebView. It then
     * configures the settings, installs the WebView and Chrome clients and the "android" bridge
     * object, and starts the first load. The handlers must exist before the page loads, because
     * bridge calls and onActivityResult reach them without further setup.
     */
    private void setWebView() {
        videoHandler = new VideoFragmentHandler(this, mWebView);
        picHandler = new PicFragmentHandler(this, mWebView);
        voiceHandler = new VoiceFragmentHandler(this, mWebView);
        fileHandler = new FileFragmentHandler(this, mWebView);

        WebSettings webSettings = mWebView.getSettings();
        // From KitKat on, images load with the page. On older versions they stay off until
        // onPageFinished turns them on, so text renders first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setUseWideViewPort(true);
        // LOAD_NO_CACHE makes every load go to the network or the local offline host instead of a
        // cached copy. A rebuilt URL therefore always shows the current package.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // 设置允许访问 content:// 资源
        webSettings.setAllowContentAccess(true);
        // 设置允许访问文件
        webSettings.setAllowFileAccess(true);
        //允许 file:// 页面中的JS访问其他 file:// 资源
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface();
        // Pages reach the bridge as window.android. Its @JavascriptInterface methods run on a
        // WebView background thread, not the main thread, which is why many of them post their UI
        // work with runOnUiThread, mWebView.post or the Rx main scheduler.
        mWebView.addJavascriptInterface(myJavaScriptInterface, "android");


        if (android.os.Build.VERSION.SDK_INT
                >= android.os.Build.VERSION_CODES.LOLLIPOP) { // 允许混合内容

            webSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }
        // A built URL takes priority over inline HTML. If both are empty, nothing is loaded. A
        // lazy fragment skips the load here and leaves it to setUserVisibleHint.
        if (!TextUtils.isEmpty(loadUrl)) {

            if (!isLazyLoad) {
                mWebView.loadUrl(loadUrl);
            }
        } else if (!TextUtils.isEmpty(loadData)) {
            // The default encoding is set to UTF-8 before loadData, so the inline HTML is read the
            // same way as the charset named in the MIME type.
            webSettings.setDefaultTextEncodingName("UTF-8");
            mWebView.loadData(loadData, "text/html; charset=UTF-8", null);
        }
    }

    /**
     * Handles the platform permission requests made by the two callPhone bridge methods. Code 100
     * comes from the recorded-call path, which asks for the callPhonePermissions set; code 101
     * comes from the plain dial path, which asks for CALL_PHONE alone. Neither branch retries the
     * call: still-denied permissions only lead to the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects every permission whose result is not granted. For example, [CALL_PHONE granted,
        // READ_CALL_LOG denied] leaves only READ_CALL_LOG, and the dialog names just that
        // permission.
        if (requestCode == 100) {
            List<String> toRequestList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    toRequestList.add(permissions[i]);
                }
            }

            if (!CollectionUtils.isEmpty(toRequestList)) {
                showPermissionDialog(toRequestList);

            }
        } else if (requestCode == 101) {
            // Code 101 asks for exactly one permission, so only the first result is checked. An
            // empty result array, as on a cancelled request, shows nothing.
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(Arrays.asList(permissions.clone()));
                }
            }

        }
    }

    /**
     * Decodes the Base64 image on an IO thread and writes it with CommonUtil.saveBitmapToLocation
     * under the current millisecond time plus ".jpg". It returns the saved path, or null when the
     * input is empty, undecodable or throws. The main-thread subscriber picks the success or
     * failure toast from whether that path is empty.
     */
    private void saveImageToLocalWithBase64(final String base64) {
        Observable.just(base64)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            try {

                                byte[] decodedString = Base64.decode(s, Base64.DEFAULT);

                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                if (decodedByte != null) {
                                    String path = CommonUtil.saveBitmapToLocation(getActivity(), decodedByte, System.currentTimeMillis() + ".jpg");
                                    return path;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showMessage("base64为空, 请重试");
                        }

                        // RxJava 1 lets map emit null, so every failure above still reaches the
                        // success action as a null path. The error action only sees exceptions
                        // that escape this function.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The result toast is shown on the main thread after observeOn, whichever
                        // branch produced the path.
                        ToastUtils.show(getContext(), TextUtils.isEmpty(s) ? "保存失败，请重试" : "已保存到手机相册", Toast.LENGTH_LONG);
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
     * Refills permissionRationalList with each given permission for which the platform reports no
     * rationale: either never requested, or denied with "don't ask again". Below Android M the
     * list is left empty, so the caller treats the permissions as requestable.
     */
    private void shouldShowRequestPermissionRationale(String[] permissions) {
        permissionRationalList.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String item : permissions) {
                //之前被拒绝过但未勾选不再询问时为true
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), item);
                if (!shouldShowRequestPermissionRationale) {
                    //没有请求过,或者拒绝后不再询问的权限
                    permissionRationalList.add(item);
                }
            }
        }

    }

    /**
     * Builds one message from the denied permissions and shows it in a CommonDialog stored in the
     * dialog field. Only the five permissions in callPhonePermissions have labels; any other
     * permission adds nothing. The positive button opens system settings through
     * CommonUtil.openSettion, and the negative button just dismisses.
     */
    private void showPermissionDialog(List<String> toRequestList) {
        if (!CollectionUtils.isEmpty(toRequestList)) {
            StringBuilder builer = new StringBuilder();
            builer.append("请开启");
            for (String item : toRequestList) {
                if (Manifest.permission.CALL_PHONE.equals(item)) {
                    builer.append("拨打电话、");
                }
                if (Manifest.permission.READ_PHONE_STATE.equals(item)) {
                    builer.append("获取设备信息、");
                }
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(item)) {
                    builer.append("文件存储、");
                }
                if (Manifest.permission.READ_CALL_LOG.equals(item)) {
                    builer.append("通话记录、");
                }
                if (Manifest.permission.GET_ACCOUNTS.equals(item)) {
                    builer.append("访问通讯录、");
                }
            }
            // Each label ends with a separator, so the last character is cut before the suffix is
            // added. For example, [CALL_PHONE, READ_CALL_LOG] yields the prefix, the two labels
            // joined by one separator, and then the suffix.
            builer.replace(builer.length() - 1, builer.length(), "").append("等权限");
            dialog = new CommonDialog.Builder(getActivity())
                    .setMessage(builer.toString())
                    .setPositiveButton("权限设置", getResources().getColor(R.color.base_blue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            CommonUtil.openSettion();

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * Shares a class report to a WeChat chat. Without a cover URL it sends at once with the
     * default thumbnail. Otherwise it downloads the cover through ManagerApi, scales it with
     * CommonUtil.zoomImg to 100 by 100, PNG-encodes it and sends it. A failed download still
     * sends, because null bytes make sendDataToWX use the default image.
     */
    private void ShareToWX(final WXShareEntity entity) {
        if (entity != null) {

            if (TextUtils.isEmpty(entity.getCoverPicUrl())) {
                sendDataToWX(entity, null);
            } else {
                NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), new ObserverImplFlower<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        super.onNext(responseBodyResponse);
                        ResponseBody body = responseBodyResponse.body();
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                            Bitmap thumb = CommonUtil.zoomImg(bitmap, 100, 100);
                            sendDataToWX(entity, bmpToByteArray(thumb, true));
                        } finally {
                            // The response body is closed in finally, so the connection is
                            // released even if decoding, scaling or sending throws.
                            body.close();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        sendDataToWX(entity, null);
                    }
                }, new IRetrofitCallServer() {
                    @Override
                    public Observable onCallServer() {
                        return ManagerApi.getIns().getNetWorkImage(entity.getCoverPicUrl());
                    }
                });
            }

        }
    }

    /**
     * Builds the webpage message for a class report. Without an explicit page URL, it routes
     * through the server's WeChat redirect endpoint with an encoded detail path that carries
     * commentId, studentId and isShareFlag=1. With one, the URL is the network root plus the fixed
     * service prefix plus the given path, so that path must start with "/".
     */
    private void sendDataToWX(WXShareEntity entity, byte[] bytes) {

        WXWebpageObject webpage = new WXWebpageObject();
        String url = entity.getWebPageUrl();
        if (TextUtils.isEmpty(url)) {
            webpage.webpageUrl = CommonUtil.getNetWorkUrl() + "/eduboss/wechat/RedirectWeChatController/redirectToUrl.do?url=" +
                    UrlEncodeUtil.urlEncode("/wechat/publicNumber/html/studyCommentDetail.html?" +
                            "commentId=" + entity.getCommentId() + "&studentId=" + entity.getStudentId() + "&isShareFlag=1"
            );
        } else {
            webpage.webpageUrl = CommonUtil.getNetWorkUrl() + "/eduboss" + url;
        }

        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title is the student name plus a fixed suffix. A null name prints as "null". Empty
        // teacher comments fall back to a fixed placeholder description.
        msg.title = entity.getStudentName() + "同学的课堂报告";
        String comments = entity.getTeacherComments();
        msg.description = TextUtils.isEmpty(comments) ? "评语" : comments;
        // The default share icon is used whenever no cover URL was given or the download produced
        // no bytes.
        if (TextUtils.isEmpty(entity.getCoverPicUrl()) || bytes == null) {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share);
            msg.thumbData = bmpToByteArray(thumb, true);
        } else {

            msg.thumbData = bytes;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string tags the request with its type so the WeChat response can be
        // matched to it. The scene is always a chat session here.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WeChatUtil.getApi().sendReq(req);
    }


    /**
     * Encodes the bitmap as PNG. The quality value is ignored for lossless PNG. When needRecycle
     * is true the bitmap is recycled, so the caller must not draw it afterwards. Closing a
     * ByteArrayOutputStream has no effect, so the try block only satisfies the declared exception.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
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
     * A null type yields only the current millisecond time. Otherwise the type is prefixed, for
     * example "webpage" followed by the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Destroys the WebView first, then shuts down the call-duration helper. It unregisters from
     * EventBus before releasing the handlers, so no later event can call loadUrl on the destroyed
     * WebView.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        UploadingLocalCallDurationHelper.getInstance().onDestroy();
        // Unregistering here pairs with the registration in onActivityCreated. Both use the
        // default EventBus.
        EventBus.getDefault().unregister(this);

        if (voiceHandler != null) {
            voiceHandler.onDestroy();
        }
        if (picHandler != null) {
            picHandler.onDestroy();
        }
        if (fileHandler != null) {
            fileHandler.onDestroy();
        }
        // Cancels an in-flight cover download from nativeCommonShareToWeChat, so its main-thread
        // callback never shows a dialog for a destroyed fragment.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }

        super.onDestroy();
    }

    // Configuration 表示一个配置。　这个方法是Fragment的一个回调函数就是所在的Activity 配置发生改变时调用（例如横竖屏切换）
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * A REFRESH_REQUEST_CODE return tells the page through nativePageBackCallBack, whatever the
     * result code was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFRESH_REQUEST_CODE) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:nativePageBackCallBack()");
            }
        }
        // Every result is offered to the picture, video and file handlers in turn, regardless of
        // request code. Each handler has to pick out its own codes.
        if (picHandler != null) {
            picHandler.handlePicResult(requestCode, resultCode, data);
        }
        if (videoHandler != null) {
            videoHandler.handleVideoResult(requestCode, resultCode, data);
        }
        if (fileHandler != null) {
            fileHandler.handleFileResult(requestCode, resultCode, data);
        }
    }

    /**
     * Performs the deferred first load the first time the fragment is shown while lazy. The flag
     * is cleared even when loadUrl is still empty; in that case the offline-package event later
     * loads the page directly.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isLazyLoad) {
            isLazyLoad = false;
            if (mWebView != null && !TextUtils.isEmpty(loadUrl)) {
                mWebView.loadUrl(loadUrl);
            }
        }
    }

    /**
     * Sticky, so the latest download event is also delivered on registration in onActivityCreated.
     * It rebuilds loadUrl from the shared flags and loads it unless lazy loading is still pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void sendDownloadEvent(SendDownloadEventEntity entity) {
        // A null entity marks the offline package as unfinished, so loadH5 falls back to the
        // remote host.
        if (entity == null) {
            H5DownloadStatus.isLoadFinish = false;
        }
        writeTextToFile("地址5-isLoadFinish：" + H5DownloadStatus.isLoadFinish, "地址5-isUnzipSuccess：" + H5DownloadStatus.isUnzipSuccess, "地址5-needDownload：" + H5DownloadStatus.needDownload);
        loadH5();
        if (!isLazyLoad) {
            mWebView.loadUrl(loadUrl);
        }
    }

    /**
     * Reports a finished outgoing call to the page. Before the local call log is read, the event
     * is ignored if EmptyWebViewActivity tops one of up to three running tasks, and the entity's
     * post flag must still be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalCallDurationEvent(LocalCallDurationEntity entity) {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Checks up to three tasks. If any of them has EmptyWebViewActivity on top, this fragment
        // leaves the event alone.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(3);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (EmptyWebViewActivity.class.getName().equals(info.topActivity.getClassName())) {
                return;
            }

        }
        if (entity == null) {
            return;
        }
        // The post flag makes each entity one-shot. The first subscriber clears it, so other
        // instances receiving the same object return here and the page is notified only once.
        if (!entity.isPost()) {
            return;
        } else {
            entity.setPost(false);
        }
        isCallPhoneRecord = false;
        final PhoneCallRecorderEntity recorder = entity.getRecorder();
        // Starts from the recorder's own number, URL, duration, time, record id and acceptance.
        // The call-log lookup runs on an IO thread and can overwrite duration, call time and
        // acceptance before the result goes to the page.
        final VoiceUploadSuccessEntity voiceUploadSuccessEntity = new VoiceUploadSuccessEntity(recorder.getNum(), recorder.getUrl(), recorder.getDuration(), recorder.getTime(), recorder.getRecordId(), recorder.getAcceptType());
        Observable.just(entity.getRecorder().getNum())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<String, LocalCallRecordEntity>() {
                    @Override
                    public LocalCallRecordEntity call(String s) {
                        // Looks up the device call-log details for the dialled number through
                        // CommonUtil.getLocalCallPhoneInfo. A null result keeps the recorder's
                        // values.
                        return CommonUtil.getLocalCallPhoneInfo(getActivity(), s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocalCallRecordEntity>() {
                    @Override
                    public void call(LocalCallRecordEntity recordEntity) {
                        if (recordEntity != null) {
                            long duration = recordEntity.getDuration();

                            voiceUploadSuccessEntity.setTimeLong(String.valueOf(duration));
                            voiceUploadSuccessEntity.setCallsTime(String.valueOf(recordEntity.getDate()));
                            // A duration above zero counts as answered. For example, 35 gives
                            // timeLong "35" and "ACCEPT", while 0 gives "NOT_ACCEPT".
                            voiceUploadSuccessEntity.setAcceptType(duration > 0 ? "ACCEPT" : "NOT_ACCEPT");
                        }
                        mWebView.loadUrl(CommonUtil.nativeToWeb("nativePhoneCallOutSuccessCallBack", voiceUploadSuccessEntity));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showMessage(throwable.getMessage());
                        // On any error the page still receives nativePhoneCallOutSuccessCallBack,
                        // carrying the values copied from the recorder.
                        mWebView.loadUrl(CommonUtil.nativeToWeb("nativePhoneCallOutSuccessCallBack", voiceUploadSuccessEntity));
                    }
                });


    }

    /**
     * Forwards a failed call-record upload to the page. It uses the same top-activity check and
     * one-shot post flag as the duration event, and it also returns early if the activity is
     * already dead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneCallUploadErrorEvent(PhoneCallUploadErrorEntity entity) {

        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(3);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (EmptyWebViewActivity.class.getName().equals(info.topActivity.getClassName())) {
                return;
            }

        }
        if (entity == null) {
            return;
        }
        if (!entity.isPost()) {
            return;
        } else {
            entity.setPost(false);
        }
        if (LifeUtils.isDead(getActivity())) {
            return;
        }

        // Only customer or student acceptor types reach the page, through
        // nativePhoneCallRecordFaildCallBack. Any other type is consumed silently, because its
        // post flag has already been cleared.
        if (AcceptorType.customer.value.equals(entity.getRecorder().getAcceptorType()) || AcceptorType.student.value.equals(entity.getRecorder().getAcceptorType())) {
            isCallPhoneRecord = false;
            mWebView.loadUrl(CommonUtil.nativeToWeb("nativePhoneCallRecordFaildCallBack", entity));
        }

    }


    /**
     * Set true just before a recorded call is dialled. It is set false by the result, failure,
     * reset and no-SIM paths.
     */
    private boolean isCallPhoneRecord;

    /**
     * Delivers a finished voice upload to the page. There is no post flag: an empty async UUID
     * marks an entity that was already delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceUploadSuccess(VoiceUploadSuccessEntity entity) {

        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(3);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (EmptyWebViewActivity.class.getName().equals(info.topActivity.getClassName())) {
                return;
            }

        }
        if (entity == null) {
            return;
        }
        // An empty async UUID means another subscriber has already delivered this entity, or it
        // was never meant for the page.
        if (TextUtils.isEmpty(entity.getAsyncUUid())) {
            return;
        }

        isCallPhoneRecord = false;
        mWebView.loadUrl(CommonUtil.nativeToWeb("nativePhoneCallOutSuccessCallBack", entity));
        // Clearing the UUID after sending makes the entity one-shot across all registered
        // instances.
        entity.setAsyncUUid("");
    }

    /**
     * Only resets isCallPhoneRecord. The isFirst flag lets just the first receiving instance act
     * on a given entity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetUploadCallRecordEvent(ResetUploadCallRecordEntity entity) {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(3);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (EmptyWebViewActivity.class.getName().equals(info.topActivity.getClassName())) {
                return;
            }

        }
        if (entity == null) {
            return;
        }
        // The first subscriber clears isFirst; later subscribers return here.
        if (!entity.isFirst()) {
            return;
        } else {
            entity.setFirst(false);
        }

        isCallPhoneRecord = false;

    }

    /**
     * The five permissions checked with the platform API before a recorded call is placed.
     * showPermissionDialog has a label for each of them.
     */
    private final String[] callPhonePermissions = {Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.GET_ACCOUNTS
    };
    /**
     * Filled by shouldShowRequestPermissionRationale with the permissions that currently show no
     * rationale.
     */
    private final List<String> permissionRationalList = new ArrayList<>();
    /**
     * Filled by checkPermissions with the callPhonePermissions entries that are NOT granted. An
     * empty list means all five are granted.
     */
    private final List<String> permissionGrantedList = new ArrayList<>();


    /**
     * App-wide image picker from ManagerApplicationLike. showSelectPhotoDialog uses it to open the
     * camera for this fragment.
     */
    private final EasyImage easyImage = ManagerApplicationLike.getEasyImage();
    /**
     * The most recent dialog built by showPermissionDialog.
     */
    private CommonDialog dialog;


    /**
     * Bridge object registered as window.android. Because the WebView calls these methods on its
     * own background thread, the ones that show dialogs or touch views wrap that work in
     * runOnUiThread, mWebView.post or a main-looper Handler.
     */
    class MyJavaScriptInterface {

        /**
         * A true argument sets RESULT_OK on the host activity before it goes back, so an activity
         * that started it for a result receives OK. It then delegates to the no-argument back.
         */
        @JavascriptInterface
        public void back(boolean success) {
            if (success) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            back();

        }

        /**
         * Triggers the host activity's back handling, not the WebView's history. historyBack does
         * the same.
         */
        @JavascriptInterface
        public void back() {
            getActivity().onBackPressed();

        }

        /**
         * Opens a native screen chosen by the page's JSON, parsed into H5ToNativeEntity. A null
         * parse result does nothing.
         */
        @JavascriptInterface
        public void nativeJumpToNextPage(String params) {
            H5ToNativeEntity toNativeEntity = new Gson().fromJson(params, H5ToNativeEntity.class);
            if (toNativeEntity != null) {
                // The menu id "contractListApp" opens the native contract fragment inside
                // EmptyActivity; the fragment class name is passed as the "cls" extra.
                if ("contractListApp".equals(toNativeEntity.getMenuId())) {
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("cls", ContractManagerFragment.class.getName());
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(toNativeEntity.getPageName())) {
                    Intent intent = new Intent(getActivity(), EmptyWebViewActivity.class);
                    intent.putExtra(EXTRA_WEBVIEW_LOAD_URL, toNativeEntity.getPageName());
                    startActivity(intent);
                } else {
                    ToastUtil.showMessage("H5页面路径为空");
                }
            }
        }

        /**
         * Moves the JSON onto the main thread and posts it as a HideTabbarEventEntity for
         * whichever screen owns the tab bar. A Gson parse error thrown inside the action is routed
         * by RxJava to the error action, which shows it as a toast.
         */
        @JavascriptInterface
        public void nativeHideTabbar(final String params) {
            Observable.just(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            HideTabbarEventEntity hideTabbarEventEntity = new Gson().fromJson(params, HideTabbarEventEntity.class);
                            EventBus.getDefault().post(hideTabbarEventEntity);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtil.showMessage(throwable.getMessage());
                        }
                    });
        }

        @JavascriptInterface
        public void nativeHideNavigationBar(final String params) {
            Observable.just(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtil.showMessage(throwable.getMessage());
                        }
                    });
        }


        /**
         * 带参数跳转到新的H5页面
         */
        @JavascriptInterface
        public void nativeJumpToH5WithParams(final String params) {
            // An empty parameter string only shows a toast. A null parse result does nothing.
            if (!TextUtils.isEmpty(params)) {
                NativeToH5Entity nativeToH5Entity = new Gson().fromJson(params, NativeToH5Entity.class);
                if (nativeToH5Entity != null) {
                    Intent intent = new Intent(getContext(), EmptyWebViewActivity.class);
                    String urlParams = nativeToH5Entity.getPathHash();
                    String paramsString = nativeToH5Entity.getParamsString();

                    intent.putExtra(EXTRA_WEBVIEW_LOAD_URL, nativeToH5Entity.getPathname());
                    // paramsString gets a "&from=app&" prefix, and pathHash is appended raw after
                    // it. For example, paramsString "id=3" and pathHash "#/detail" give
                    // "&from=app&id=3#/detail". The new page's loadH5 puts this after all
                    // generated parameters, so the hash stays at the very end of the URL.
                    intent.putExtra(EXTRA_WEBVIEW_EXTRAL_URLPARAMS,
                            (TextUtils.isEmpty(paramsString) ? "" : "&from=app&" + paramsString)
                                    + (TextUtils.isEmpty(urlParams) ? "" : urlParams));
                    // needBackRefresh starts the page for a result under REFRESH_REQUEST_CODE, so
                    // returning from it calls nativePageBackCallBack here.
                    if (nativeToH5Entity.isNeedBackRefresh()) {
                        startActivityForResult(intent, REFRESH_REQUEST_CODE);
                    } else {
                        startActivity(intent);
                    }
                }
            } else {
                ToastUtil.showMessage("跳转的json数据为空");
            }
        }



        /**
         * 保存数据到本地
         */
        @JavascriptInterface
        public void nativeSaveDataToLocal(String jsonString) {
            // Expects {"key": …, "value": …}. A missing key or value makes getString throw
            // JSONException, which is shown as a toast.
            if (TextUtils.isEmpty(jsonString)) {
                ToastUtil.showMessage("nativeSaveDataToLocal: params为空");
                return;
            }
            try {
                JSONObject json = new JSONObject(jsonString);
                String key = json.getString("key");
                String value = json.getString("value");
                // These two keys are ignored because getHostOfH5 reads them to choose the remote
                // host.
                if ("environment".equals(key) || "custom_environment".equals(key)) {
                    return;
                }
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
         * 获取本地存储的数据
         */
        @JavascriptInterface
        public void nativeGetDataFromLocal(String jsonString) {
            // Expects {"key": …}. The value is not returned; it is delivered later to the page's
            // nativeGetLocalDataCallBack.
            if (TextUtils.isEmpty(jsonString)) {
                ToastUtil.showMessage("nativeGetDataFromLocal: params为空");
                return;
            }
            try {
                JSONObject json = new JSONObject(jsonString);
                String key = json.getString("key");
                if (!TextUtils.isEmpty(key)) {
                    if (mWebView != null) {
                        // The value is read on the bridge thread, and the JavaScript call is
                        // posted to run on the thread that owns the WebView.
                        final String value = SpUtil.get(key);
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // javascript: URLs are percent-decoded before they run, so '%' is escaped to keep the value as stored
                                mWebView.loadUrl("javascript:nativeGetLocalDataCallBack(" + EmptyWebViewActivity.toScriptValue(value).replace("%", "%25") + ")");
                            }
                        });
                    }
                } else {
                    ToastUtil.showMessage("nativeGetDataFromLocal：key为空");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showMessage(e.getMessage());
            }

        }


        /**
         * Empty input is ignored. The parsed entity is handed to shareToEnterpriseWeChat, which
         * does the sending on the main looper.
         */
        @JavascriptInterface
        public void nativeShareToEnterpriseWechat(String jsonString) {
            if (!TextUtils.isEmpty(jsonString)) {
                PhotoAlbumShareEntity photoAlbumShareEntity = new Gson().fromJson(jsonString, PhotoAlbumShareEntity.class);
                shareToEnterpriseWeChat(photoAlbumShareEntity);
            }
        }


        /**
         * 自定义分享
         *
         * @param jsonString
         */
        @JavascriptInterface
        public void nativeCustomShare(String jsonString) {
            // Shares straight to WeChat with no confirmation dialog. The scene comes from the
            // entity's scene field through shareToWXSimple.
            if (!TextUtils.isEmpty(jsonString)) {
                // Parsing and the request are started from the UI thread. A cover URL triggers a
                // ManagerApi download scaled to a 100 by 100 thumbnail; a failed download shares
                // with the default icon.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoAlbumShareEntity photoAlbumShareEntity = new Gson().fromJson(jsonString, PhotoAlbumShareEntity.class);
                        if (photoAlbumShareEntity != null) {
                            if (TextUtils.isEmpty(photoAlbumShareEntity.getCoverImgUrl())) {
                                shareToWXSimple(photoAlbumShareEntity, null);
                            } else {
                                NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), new ObserverImplFlower<Response<ResponseBody>>() {
                                    @Override
                                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                                        super.onNext(responseBodyResponse);
                                        Bitmap bitmap = BitmapFactory.decodeStream(responseBodyResponse.body().byteStream());
                                        Bitmap thumb = CommonUtil.zoomImg(bitmap, 100, 100);
                                        byte[] bytes = bmpToByteArray(thumb, true);
                                        shareToWXSimple(photoAlbumShareEntity, bytes);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        shareToWXSimple(photoAlbumShareEntity, null);
                                    }
                                }, new IRetrofitCallServer() {
                                    @Override
                                    public Observable onCallServer() {
                                        return ManagerApi.getIns().getNetWorkImage(photoAlbumShareEntity.getCoverImgUrl());
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }


        /**
         * 分享相册到微信
         *
         * @param jsonString
         */
        @JavascriptInterface
        public void nativeCommonShareToWeChat(String jsonString) {
            // Returns when the fragment is detached, since both runOnUiThread and the dialogs need
            // the activity.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(jsonString)) {
                        final PhotoAlbumShareEntity photoAlbumShareEntity = new Gson().fromJson(jsonString, PhotoAlbumShareEntity.class);
                        if (photoAlbumShareEntity != null) {
                            final String coverImgUrl = photoAlbumShareEntity.getCoverImgUrl();
                            if (!TextUtils.isEmpty(coverImgUrl)) {
                                // A progress dialog covers the cover download. Both the success
                                // and error paths dismiss it, but only while the activity is not
                                // destroyed.
                                final ProgressDialogWrapper wrapper = new ProgressDialogWrapper(getActivity());
                                wrapper.show();
                                // Stored in the field so onDestroy can cancel the download. The
                                // raw downloaded bytes become the thumbnail unscaled.
                                subscribe = Observable.just(coverImgUrl)
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(Schedulers.newThread())
                                        .map(new Func1<String, byte[]>() {
                                            @Override
                                            public byte[] call(String s) {
                                                HttpURLConnection urlConnection = null;
                                                InputStream inputStream = null;
                                                try {
                                                    URL url = new URL(s);
                                                    urlConnection = (HttpURLConnection) url.openConnection();
                                                    inputStream = urlConnection.getInputStream();
                                                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                                                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                                                    // Copies the stream in 2048-byte chunks until read
                                                    // returns -1. For example, a 5000-byte image arrives
                                                    // as 2048, 2048 and 904 bytes before the loop ends.
                                                    byte[] buf = new byte[2048];
                                                    int readLen = 0;
                                                    while ((readLen = bufferedInputStream.read(buf)) != -1) {
                                                        outputStream.write(buf, 0, readLen);
                                                    }
                                                    byte[] bytes = outputStream.toByteArray();
                                                    outputStream.flush();
                                                    return bytes;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    if (inputStream != null) {
                                                        try {
                                                            inputStream.close();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    if (urlConnection != null) {
                                                        urlConnection.disconnect();
                                                    }
                                                }
                                                // Any failure yields null, which RxJava 1 passes to
                                                // the success action. The share dialog therefore
                                                // still appears and falls back to the default icon.
                                                return null;
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<byte[]>() {
                                            @Override
                                            public void call(byte[] bytes) {
                                                // The share dialog is shown before the progress
                                                // dialog is dismissed.
                                                photoAlbumShareToWeChat(photoAlbumShareEntity, bytes);
                                                if (!getActivity().isDestroyed()) {
                                                    wrapper.dismiss();
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                if (!getActivity().isDestroyed()) {
                                                    wrapper.dismiss();
                                                }
                                                photoAlbumShareToWeChat(photoAlbumShareEntity, null);
                                            }
                                        });
                            } else {
                                photoAlbumShareToWeChat(photoAlbumShareEntity, null);
                            }
                        }
                    }
                }
            });

        }

        /**
         * 重置数据
         */
        @JavascriptInterface
        public void nativeReloadApp() {
            // Posts a ResetLoginInfo event. Resetting the login state is left to whichever
            // subscriber handles it.
            ResetLoginInfo info = new ResetLoginInfo();
            EventBus.getDefault().post(info);
        }

        /**
         * 播放
         *
         * @param fileUrl
         */
        @JavascriptInterface
        public void nativeVoicePlay(String fileUrl) {
            // Playback, pause and stop go straight to voiceHandler with no permission check.
            voiceHandler.nativeVoicePlay(fileUrl);
        }

        /**
         * 暂停
         */
        @JavascriptInterface
        public void nativeVoicePause() {
            voiceHandler.nativeVoicePause();
        }

        /**
         * 停止
         */
        @JavascriptInterface
        public void nativeVoiceStop() {
            voiceHandler.nativeVoiceStop();
        }

        @JavascriptInterface
        public void nativeVoiceBegin(final String voiceFileId) {
            // The check only decides whether the purpose dialog is shown first. The XXPermissions
            // request below is made in every case.
            String[] mPermissions = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            //检查权限
            if (!XXPermissions.isGranted(getActivity(), mPermissions)) {
                showPermissionPurposeDialog("麦克风和文件存储", "BOSS校长许申请麦克风和文件存储权限以便您在使用课堂报告和录入跟进记录功能时需要通过录音快速输入内容、下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
            }
            // The voice handler runs only when both permissions are granted. The purpose dialog is
            // hidden on any grant callback; after a permanent denial, dismissing the settings
            // dialog hides it.
            XXPermissions.with(WebViewH5Fragment.this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                voiceHandler.nativeVoiceBegin(voiceFileId);
                            }
                            hidePermissionPurposeDialog();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // After a permanent denial, the settings dialog is offered. Otherwise
                            // a toast names the first denied permission in the list.
                            if (never) {
                                showSettingPageDialog("请开启App的麦克风和文件存储权限");
                            } else if (permissions.size() > 0) {
                                String permission = permissions.get(0);
                                if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的麦克风权限");
                                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的文件存储权限");
                                }
                            }
                        }
                    });


        }

        /**
         * 开始录音转文字
         */
        @JavascriptInterface
        public void nativeVoiceAndTranslate(final String voiceFileId) {
            // Same permission flow as nativeVoiceBegin but run on the UI thread. Storage is
            // requested first, which changes which toast a partial denial shows.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] mPermissions = new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    //检查权限
                    if (!XXPermissions.isGranted(getActivity(), mPermissions)) {
                        showPermissionPurposeDialog("麦克风和文件存储", "BOSS校长许申请麦克风和文件存储权限以便您在使用课堂报告和录入跟进记录功能时需要通过录音快速输入内容、下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
                    }
                    XXPermissions.with(WebViewH5Fragment.this)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        voiceHandler.nativeVoiceAndTranslate(voiceFileId);
                                    }
                                    hidePermissionPurposeDialog();
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        showSettingPageDialog("请开启App的文件存储和麦克风权限");
                                    } else if (permissions.size() > 0) {
                                        String permission = permissions.get(0);
                                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                            ToastUtil.showMessage("请开启App的文件存储权限");
                                        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                                            ToastUtil.showMessage("请开启App的麦克风权限");
                                        }
                                    }
                                }
                            });


                }
            });


        }

        /**
         * 录音结束
         *
         * @param voiceFileId
         */
        @JavascriptInterface
        public void nativeVoiceEnd(final String voiceFileId, final String fileDuration) {
            // Hands the id and duration strings unchanged to voiceHandler on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voiceHandler.nativeVoiceEnd(voiceFileId, fileDuration);
                }
            });


        }


        @JavascriptInterface
        public void removeAllVoiceFile() {
            // Deleting the stored voice files needs only storage permission. The delete runs only
            // when that permission is granted.
            String[] mPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            //检查权限
            if (!XXPermissions.isGranted(getActivity(), mPermissions)) {
                showPermissionPurposeDialog("文件存储", "BOSS校长文件存储权限以便您在使用下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
            }
            XXPermissions.with(WebViewH5Fragment.this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                voiceHandler.removeAllVoiceFile();
                            }
                            hidePermissionPurposeDialog();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else if (permissions.size() > 0) {
                                String permission = permissions.get(0);
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的文件存储权限");

                                }
                            }
                        }
                    });


        }

        @JavascriptInterface
        public void historyBack() {
            // Goes back through the host activity, like back(), not through the WebView's own
            // history.
            getActivity().onBackPressed();
        }

        @JavascriptInterface
        public void nativeStartVideo(final String videoPath) {
            // Recording video needs the camera, the microphone and storage. Unlike most bridge
            // methods, the purpose dialog is hidden here only when all three are granted.
            String[] mPermissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            //检查权限
            if (!XXPermissions.isGranted(getContext(), mPermissions)) {
                showPermissionPurposeDialog("摄像头、麦克风和文件存储", "BOSS校长许申请摄像头、麦克风和文件存储权限以便您在使用课堂报告以及课时图片功能时需要打开摄像头拍摄或录像上传、使用课堂报告和录入跟进记录功能时需要通过录音快速输入内容，拒绝或取消授权不影响使用其他功能");
            }

            XXPermissions.with(WebViewH5Fragment.this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                videoHandler.nativeStartVideo(videoPath);
                                hidePermissionPurposeDialog();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的摄像头、麦克风和文件存储权限");
                            } else if (permissions.size() > 0) {
                                String permission = permissions.get(0);
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的文件存储权限");
                                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的麦克风权限");
                                } else if (Manifest.permission.CAMERA.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的摄像头权限");

                                }
                            }
                        }
                    });
        }

        @JavascriptInterface
        public void nativeSelectVideo(final String videoDir) {
            // Choosing a video needs only storage permission before videoHandler is called.
            String[] mPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            //检查权限
            if (!XXPermissions.isGranted(getActivity(), mPermissions)) {
                showPermissionPurposeDialog("文件存储", "BOSS校长文件存储权限以便您在使用下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
            }
            XXPermissions.with(WebViewH5Fragment.this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                videoHandler.nativeSelectVideo(videoDir);
                            }
                            hidePermissionPurposeDialog();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else if (permissions.size() > 0) {
                                String permission = permissions.get(0);
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的文件存储权限");

                                }
                            }
                        }
                    });
        }


        @JavascriptInterface
        public void nativePlayVideo(String videoDir) {
            // Playback is passed straight to videoHandler with no permission check.
            videoHandler.nativePlayVideo(videoDir);
        }

        /**
         * 上传文件
         * 参数格式：{"itemId":"", "filesPath":"", "artOssUrl":""}，artOssUrl可选
         */
        @JavascriptInterface
        public void nativeUploadFiles(String filesPath) {
            // Blank input, invalid JSON, or a missing "itemId" or "filesPath" ends the call
            // silently.
            if (StringUtils.isBlank(filesPath)) return;
            try {
                JSONObject json = new JSONObject(filesPath);
                if (!json.has("itemId") || !json.has("filesPath")) return;

                String itemId = json.getString("itemId"); //itemId
                String uploadFilesPath = json.getString("filesPath"); //媒体文件路径
                String artOssUrl = json.has("artOssUrl") ? json.getString("artOssUrl") : null;
                // Marks an upload in progress. Each completion callback clears the flag and
                // answers the page through nativeFilesAliPathCallback, keyed by the same itemId.
                isUplaoding = true;
                new UploadHandler(itemId, uploadFilesPath, new UploadHandler.OnUploadCompleteListener() {
                    @Override
                    public void onSuccess(String itemId, String fileExt, String netWorkPath) {
                        isUplaoding = false;
                        // Success is reported as true only when a non-empty network path came
                        // back. An error reports false with a null path.
                        mWebView.loadUrl(CommonUtil.nativeToWeb("nativeFilesAliPathCallback",
                                new UploadedFileEntity(itemId, TextUtils.isEmpty(netWorkPath) ? false : true, netWorkPath)));
                    }

                    @Override
                    public void onError(String itemId, String msg) {
                        isUplaoding = false;
                        mWebView.loadUrl(CommonUtil.nativeToWeb("nativeFilesAliPathCallback",
                                new UploadedFileEntity(itemId, false, null)));
                    }
                }).upload(artOssUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 视频截图 h5提供itemId和视频地址
         */
        @JavascriptInterface
        public void nativeVideoShot(String itemId, String videoDir) {
            // Taking a video screenshot needs storage permission. The item id and video path go to
            // videoHandler unchanged.
            String[] mPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            //检查权限
            if (!XXPermissions.isGranted(getActivity(), mPermissions)) {
                showPermissionPurposeDialog("文件存储", "BOSS校长文件存储权限以便您在使用下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
            }
            XXPermissions.with(WebViewH5Fragment.this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                videoHandler.nativeVideoShot(itemId, videoDir);
                            }
                            hidePermissionPurposeDialog();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else if (permissions.size() > 0) {
                                String permission = permissions.get(0);
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的文件存储权限");

                                }
                            }
                        }
                    });
        }

        /**
         * 选择文件
         *
         * @param filePath
         */
        @JavascriptInterface
        public void nativeSelectFile(final String filePath) {
            // On Android 11 and later, all-files access is required first. Without it, only the
            // settings prompt appears, and the page must call again after the user grants it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                showAllFilePermissionTipDialog();
            } else {
                String[] mPermissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                //检查权限
                if (!XXPermissions.isGranted(getContext(), mPermissions)) {
                    showPermissionPurposeDialog("文件存储", "BOSS校长许申请文件存储权限以便您在使用下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
                }
                XXPermissions.with(WebViewH5Fragment.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    fileHandler.nativeSelectFile(filePath);
                                }
                                hidePermissionPurposeDialog();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    showSettingPageDialog("请开启App的文件存储权限");
                                } else if (permissions.size() > 0) {
                                    String permission = permissions.get(0);
                                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        ToastUtil.showMessage("请开启App的文件存储权限");

                                    }
                                }
                            }
                        });
            }
        }

        /**
         * 预览本地以及网络文件
         *
         * @param fileUrl
         */
        @JavascriptInterface
        public void nativePreviewWebFile(String fileUrl) {
            // Previewing is passed straight to fileHandler with no permission check.
            fileHandler.nativePreviewWebFile(fileUrl);
        }


        @JavascriptInterface
        public void nativeOpenToUrl(String url) {
            // Hands the URL to the system as an ACTION_VIEW intent, so any app registered for that
            // scheme may open it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void nativeSelImgFunc() {
            // This no-argument overload opens the multi-picture selector only on KitKat and older.
            // On newer versions it does nothing.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                picHandler.openMultiPicSelector();
            }

        }


        /**
         * 选择图片
         *
         * @param params 格式：{imageCount, capture}，capture为"camera"时只允许拍照，imageCount为已选张数
         */
        @JavascriptInterface
        public void nativeSelImgFunc(String params) {
            // Needs the camera and storage before the photo source dialog is shown.
            String[] mPermissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            //检查权限
            if (!XXPermissions.isGranted(getContext(), mPermissions)) {
                showPermissionPurposeDialog("摄像头和文件存储", "BOSS校长许申请摄像头权限和文件存储以便您在使用课堂报告以及课时图片功能时需要打开摄像头拍摄或录像上传、下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
            }
            // Empty params end the call after the purpose dialog may already be showing. No
            // permission request is made.
            if (TextUtils.isEmpty(params)) return;

            // The source dialog opens and the purpose dialog is hidden only when both permissions
            // are granted.
            XXPermissions.with(WebViewH5Fragment.this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                hidePermissionPurposeDialog();
                                showSelectPhotoDialog(params);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储和摄像头权限");
                            } else if (permissions.size() > 0) {
                                String permission = permissions.get(0);
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的文件存储权限");
                                } else if (Manifest.permission.CAMERA.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的摄像头权限");
                                }
                            }
                        }
                    });
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void callPhone(final String params, final String type) {
            // On Android 11 and later, all-files access comes first. Without it, no call is
            // attempted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                showAllFilePermissionTipDialog();
            } else {
                // Without a SIM card, the recording flag is reset and only a toast appears.
                if (CommonUtil.hasSimCard(getContext())) {
                    // XXPermissions asks for the full telephony and storage set. The call runs
                    // only when every one is granted; a partial grant shows a toast instead.
                    XXPermissions.with(WebViewH5Fragment.this)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .permission(Manifest.permission.CALL_PHONE)
                            .permission(Manifest.permission.READ_CALL_LOG)
                            .permission(Manifest.permission.GET_ACCOUNTS)
                            .permission(Manifest.permission.READ_PHONE_STATE)
                            .permission(Manifest.permission.READ_PHONE_NUMBERS)
                            .permission(Manifest.permission.WRITE_CALL_LOG)
                            .permission(Manifest.permission.ANSWER_PHONE_CALLS)
                            .permission(Manifest.permission.PROCESS_OUTGOING_CALLS)
                            .permission(Manifest.permission.ACCEPT_HANDOVER)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        // The work moves to the UI thread because it starts
                                        // services and activities. params is a JSON array of
                                        // PhoneNumberEntity, and only the first entry is dialled.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(params)) {
                                                    List<PhoneNumberEntity> phoneNumberEntityList = new Gson().fromJson(params, new TypeToken<List<PhoneNumberEntity>>() {
                                                    }.getType());
                                                    if (!CollectionUtils.isEmpty(phoneNumberEntityList)) {
                                                        PhoneNumberEntity phoneNumberEntity = phoneNumberEntityList.get(0);
                                                        // Only the "APPPHONE" type does anything. Any other
                                                        // type leaves the parsed list unused.
                                                        if ("APPPHONE".equals(type)) {
                                                            // Without a record id the number is dialled
                                                            // directly. With one, the call is recorded: the
                                                            // entry is saved as the latest call info and the
                                                            // recorder service is started first.
                                                            if (TextUtils.isEmpty(phoneNumberEntity.getRecordId())) {
                                                                callPhone(phoneNumberEntity.getPhoneNumber());
                                                            } else {
                                                                com.quanodex.platform.work.PhonRecorder.RememberMe.getIns(ManagerApplication.getContext())
                                                                        .setLatestPhoneCallInfo(phoneNumberEntity);
                                                                // Rechecks the five callPhonePermissions with the
                                                                // platform API and fills permissionGrantedList with
                                                                // those still missing.
                                                                checkPermissions(callPhonePermissions);
                                                                //判断权限
                                                                if (!CollectionUtils.isEmpty(permissionGrantedList)) {
                                                                    // Example: READ_CALL_LOG and GET_ACCOUNTS are
                                                                    // missing. If both show no rationale, the sizes
                                                                    // match (2 and 2) and the settings dialog lists
                                                                    // them. If one still shows a rationale, the sizes
                                                                    // differ and both are requested again under code
                                                                    // 100.
                                                                    String[] requestPermissions = permissionGrantedList.toArray(new String[permissionGrantedList.size()]);
                                                                    shouldShowRequestPermissionRationale(requestPermissions);
                                                                    //没有请求过，或者请求后拒绝过，但是没勾选不再询问的权限
                                                                    if (CollectionUtils.isEmpty(permissionRationalList)) {
                                                                        ActivityCompat.requestPermissions(getActivity(), requestPermissions, 100);
                                                                    } else if (permissionRationalList.size() == permissionGrantedList.size()) {
                                                                        //勾选了不再询问的权限
                                                                        showPermissionDialog(permissionGrantedList);
                                                                    } else {
                                                                        //剩下的权限，有的勾选了不再询问，有的勾选了询问，但是还没拒绝过
                                                                        ActivityCompat.requestPermissions(getActivity(), requestPermissions, 100);
                                                                    }
                                                                    // The call is not placed on this pass.
                                                                    // onRequestPermissionsResult for code 100 only
                                                                    // reports what is still denied, so the page must
                                                                    // call again.
                                                                    return;
                                                                }

                                                                // A running EmptyCallService is stopped first, so a
                                                                // fresh instance starts for this call.
                                                                if (CommonUtil.isServiceRunning(getContext(), EmptyCallService.class.getName())) {
                                                                    getActivity().stopService(new Intent(getContext(), EmptyCallService.class));
                                                                }
                                                                // API 26 and later use startForegroundService, which
                                                                // obliges the service to call startForeground
                                                                // promptly.
                                                                if (Build.VERSION.SDK_INT >= 26) {
                                                                    getActivity().startForegroundService(new Intent(getContext(), EmptyCallService.class));
                                                                } else {
                                                                    getActivity().startService(new Intent(getContext(), EmptyCallService.class));
                                                                }


                                                                // The flag is set before ACTION_CALL starts. The
                                                                // later result, failure and reset events clear it
                                                                // again.
                                                                isCallPhoneRecord = true;

                                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:".concat(phoneNumberEntity.getPhoneNumber())));

                                                                startActivity(intent);
                                                            }
                                                        }

                                                    }

                                                }
                                            }
                                        });
                                    } else {
                                        // Reached when only some of the requested permissions were
                                        // granted. The call is not attempted.
                                        ToastUtil.showMessage("请开启App的文件存储、拨打电话、获取通讯录、通话记录、读取电话状态的权限");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // A permanent denial offers the settings page. Otherwise a
                                    // toast names the first denied permission, if it is one of the
                                    // five labelled ones.
                                    if (never) {
                                        showSettingPageDialog("请开启App的文件存储、拨打电话、获取通讯录、通话记录、读取电话状态的权限");
                                    } else if (permissions.size() > 0) {
                                        String permission = permissions.get(0);
                                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                            ToastUtil.showMessage("请开启App的文件存储权限");

                                        } else if (Manifest.permission.CALL_PHONE.equals(permission)) {
                                            ToastUtil.showMessage("请开启App的拔打电话的权限");
                                        } else if (Manifest.permission.READ_CALL_LOG.equals(permission)) {
                                            ToastUtil.showMessage("请开启App的获取通话记录的权限");
                                        } else if (Manifest.permission.GET_ACCOUNTS.equals(permission)) {
                                            ToastUtil.showMessage("请开启App的通讯录的权限");
                                        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                            ToastUtil.showMessage("请开启App的电话状态的权限");
                                        }
                                    }
                                }
                            });
                } else {
                    isCallPhoneRecord = false;
                    ToastUtil.showMessage("未检测到Sim卡");
                }
            }
        }

        @JavascriptInterface
        public void callPhone(String params) {
            // Checks only CALL_PHONE. When it is granted, the number is dialled at once with
            // ACTION_CALL.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //之前被拒绝过但未勾选不再询问时为true，此时重新请求权限
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE);
                // When no rationale is reported, the settings dialog is shown instead of a
                // request; this happens after a "don't ask again" denial and also before the first
                // request ever. A true rationale re-asks under code 101.
                if (shouldShowRequestPermissionRationale) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 101);
                } else {
                    showPermissionDialog(Arrays.asList(new String[]{Manifest.permission.CALL_PHONE}.clone()));
                }

            } else {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:".concat(params)));
                startActivity(intent);
            }
        }


        /**
         * 查询权限
         * voiceRecord为录音权限
         */
        @JavascriptInterface
        public boolean hasPermission(String type) {
            // The result is returned synchronously to the page's JavaScript. Only the type
            // "voiceRecord" is recognised; any other type returns false.
            boolean isGranted = false;
            //录音权限
            if (!TextUtils.isEmpty(type) && "voiceRecord".equals(type)) {
                isGranted = PermissionHelper.get().hadRecordAudioPermission(getContext()) && PermissionHelper.get().hadReadWritePermission();

                if (!isGranted) {
                    // When permission is missing, the request starts asynchronously and false is
                    // returned at once. The page has to ask again after the user answers.
                    requestRecodesPermission();
                }
                return isGranted;
            }
            return false;
        }

        /**
         * 打开权限管理设置界面
         */
        @JavascriptInterface
        public void openVoiceRecord() {
            // Opens the permission settings screen through PermissionHelper.
            PermissionHelper.get().requestPermissionSetting(getActivity(), -1);
        }

        @JavascriptInterface
        public String isRecording(String json) {
            return "";
        }

        /**
         * 重新上传通话记录
         */
        @JavascriptInterface
        public void tryAgainUploadPhoneRecord(String requestData) {
            // Empty input is ignored. The JSON has the same shape as the entity the page received
            // in nativePhoneCallRecordFaildCallBack.
            if (!TextUtils.isEmpty(requestData)) {
                try {
                    // Only the inner recorder is re-posted on EventBus for the upload retry. A
                    // null parse result or any other exception is caught and only logged.
                    final PhoneCallRecorderEntity recorderEntity = new Gson().fromJson(requestData, PhoneCallUploadErrorEntity.class).getRecorder();
                    EventBus.getDefault().post(recorderEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @JavascriptInterface
        public void nativeSelImgSortFunc() {

            // Opening the multi-picture selector needs storage permission first.
            String[] mPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            //检查权限
            if (!XXPermissions.isGranted(getContext(), mPermissions)) {
                showPermissionPurposeDialog("文件存储", "BOSS校长许申请文件存储权限以便您在使用下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
            }

            XXPermissions.with(WebViewH5Fragment.this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                picHandler.openMultiPicSelector();
                            }
                            hidePermissionPurposeDialog();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的文件存储权限");
                            } else if (permissions.size() > 0) {
                                String permission = permissions.get(0);
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的文件存储权限");

                                }
                            }
                        }
                    });

        }

        /**
         * 获取录音UUID
         */
        @JavascriptInterface
        public String getRecordUUID() {
            // Returns the current recording UUID from RecorderUtil synchronously to the page.
            return RecorderUtil.getUUId();
        }


        /**
         * 添加保存图片到本地功能
         */
        @JavascriptInterface
        public void saveImageToLocalWithBase64String(final String imageBase64String) {
            // The argument is JSON with an "imageBase64String" field. The decode and save happen
            // later on an IO thread.
            String[] mPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            //检查权限
            if (!XXPermissions.isGranted(getContext(), mPermissions)) {
                showPermissionPurposeDialog("文件存储", "BOSS校长许申请文件存储权限以便您在使用下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
            }
            XXPermissions.with(WebViewH5Fragment.this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                try {
                                    // Invalid JSON or a missing field is logged, and nothing is
                                    // saved. An empty Base64 value is skipped without a toast.
                                    JSONObject json = new JSONObject(imageBase64String);
                                    String base64 = json.getString("imageBase64String");
                                    if (!TextUtils.isEmpty(base64)) {
                                        ToastUtil.showMessage("保存中...");
                                        //base64  异步转字节流--保存 更新UI
                                        saveImageToLocalWithBase64(base64);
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
                            } else if (permissions.size() > 0) {
                                String permission = permissions.get(0);
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    ToastUtil.showMessage("请开启App的文件存储权限");
                                }
                            }
                        }
                    });

        }

        /**
         * 分享课堂报告到微信（H5提供数据）
         *
         * @param json
         */
        @JavascriptInterface
        public void nativeShareClassReportToWeChat(String json) {
            // Shows the share dialog on the UI thread. The JSON is parsed into WXShareEntity only
            // when the WeChat option is tapped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(json)) {
                        mWXShareDialog = new WXShareDialog(getActivity());
                        mWXShareDialog.setOnClickListener(new WXShareDialog.OnClickListener() {
                            @Override
                            public void onClickWX() {
                                WXShareEntity wxShareEntity = new Gson().fromJson(json, WXShareEntity.class);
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

        @JavascriptInterface
        public void onFilesUploadSuccess(String json) {
            // Clears the local capture cache after the page reports a finished upload. Nothing
            // happens without a files path.
            if (!TextUtils.isEmpty(json)) {
                FilesUploadSuccessBean filesUploadSuccessBean = new Gson().fromJson(json, FilesUploadSuccessBean.class);
                if (filesUploadSuccessBean != null && !TextUtils.isEmpty(filesUploadSuccessBean.getFilesPath())) {
                    String directories = "";

                    // From Android Q on, the base is the first app-specific Documents directory.
                    // Before that, it is the external storage root.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        File[] dirs = ContextCompat.getExternalFilesDirs(ManagerApplication.getContext(), Environment.DIRECTORY_DOCUMENTS);
                        directories = dirs[0].getAbsolutePath() + "/";
                    } else {
                        File directory = Environment.getExternalStorageDirectory();
                        directories = directory.getAbsolutePath() + "/";
                    }

                    File file;
                    // "VIDEO" clears the cache_video folder. Any other file type clears
                    // cache_image.
                    if ("VIDEO".equals(filesUploadSuccessBean.getFileType())) {
                        file = new File(directories + "cache_video");

                    } else {
                        file = new File(directories + "cache_image");
                    }
                    // Deletes each entry directly inside the folder. File.delete fails on a
                    // non-empty subdirectory, so nested folders are left in place.
                    if (file.exists() && file.isDirectory()) {
                        String[] list = file.list();
                        for (String item : list) {
                            File f = new File(file, item);
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                    }
                }
            }

        }

        @JavascriptInterface
        public void nativeReceiveDataFromH5(String json) {
            // Parsed data is forwarded through XBEventBuss.H5LoadFinish. A null parse result is
            // dropped.
            ReceiveDataFromH5Entity receiveDataFromH5Entity = new Gson().fromJson(json, ReceiveDataFromH5Entity.class);
            if (receiveDataFromH5Entity != null) {
                XBEventBuss.H5LoadFinish.send(receiveDataFromH5Entity);
            }
        }

        @JavascriptInterface
        public void openFaceDetectApp(final String json) {
            // Asks for the installed-apps permission, then launches a fixed companion package with
            // account and password extras taken from the JSON.
            XXPermissions.with(WebViewH5Fragment.this)
                    .permission("com.android.permission.GET_INSTALLED_APPS")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showMessage("请开启App的获取应用列表权限");
                            } else {
                                String account = "";
                                String password = "";


                                if (!TextUtils.isEmpty(json)) {
                                    FaceDetectAppAccountEntity faceDetectAppAccountEntity = new Gson().fromJson(json, FaceDetectAppAccountEntity.class);
                                    if (faceDetectAppAccountEntity != null) {
                                        account = faceDetectAppAccountEntity.getAccount();
                                        password = faceDetectAppAccountEntity.getPassword();

                                    }
                                }

                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    PackageManager packageManager = activity.getPackageManager();
                                    // getLaunchIntentForPackage returns null when the package is
                                    // not installed or has no launcher activity. In that case the
                                    // download dialog is shown.
                                    Intent intent = packageManager.getLaunchIntentForPackage("com.xuebangsoft.newfaceattendance");


                                    if (intent != null) {
                                        intent.putExtra("account", account);
                                        intent.putExtra("password", password);
                                        startActivity(intent);
                                    } else {
                                        DownloadFaceDetectDialog downloadFaceDetectDialog = new DownloadFaceDetectDialog(activity);
                                        downloadFaceDetectDialog.show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showSettingPageDialog("请开启App的获取应用列表权限");
                            }
                        }
                    });


        }

        /**
         * 设置状态颜色栏
         */
        @JavascriptInterface
        public void setStatusBarColor(final String json) {
            // The try covers only the scheduling. Parsing and colour changes run later on the UI
            // thread, outside it.
            try {
                if (!TextUtils.isEmpty(json) && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StatusBarColorEntity statusBarColorEntity = new Gson().fromJson(json, StatusBarColorEntity.class);
                            if (statusBarColorEntity != null) {
                                String color = statusBarColorEntity.getColor();
                                // Acts only when the host is MainActivity and its current fragment
                                // is a WebViewH5Fragment with a WebView. That fragment may be a
                                // different instance from this one.
                                if (!TextUtils.isEmpty(color) && getActivity() instanceof MainActivity) {
                                    Fragment currFragment = ((MainActivity) getActivity()).getCurrFragment();
                                    if (currFragment instanceof WebViewH5Fragment) {
                                        WebView webview = ((WebViewH5Fragment) currFragment).getWebview();
                                        if (webview != null) {

                                            String url = webview.getOriginalUrl();
                                            if (!TextUtils.isEmpty(url)) {
                                                // While the current page's original URL contains
                                                // "learnXBTotalPage", only the single colour value
                                                // compared here is applied. Every other page accepts
                                                // any colour.
                                                if (url.contains("learnXBTotalPage")) {
                                                    if ("#008AFF".equals(color)) {
                                                        changeStatusBarColor(statusBarColorEntity.getColor());
                                                    }
                                                } else {
                                                    changeStatusBarColor(statusBarColorEntity.getColor());
                                                }
                                            } else {
                                                changeStatusBarColor(statusBarColorEntity.getColor());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 修改状态栏颜色，#RRGGBB 格式补全为不透明的 #FFRRGGBB
        private void changeStatusBarColor(String strColor) {
            // Seven characters means "#RRGGBB". For example, "#008AFF" splits into "" and "008AFF"
            // and becomes "#FF008AFF". Other lengths, such as "#80008AFF", pass through unchanged.
            if (strColor.length() == 7) {
                String[] split = strColor.split("#");
                strColor = "#FF" + split[1];
            }
            // Color.parseColor throws IllegalArgumentException for text it cannot parse.
            getActivity().getWindow().setStatusBarColor(Color.parseColor(strColor));
        }

        private void checkPermissions(String[] permissions) {
            // Rebuilds the missing-permission list from scratch on each call, so no entries carry
            // over from an earlier call.
            permissionGrantedList.clear();
            if (permissions.length > 0) {
                for (String permission : permissions) {
                    int checkSelfPermission = ActivityCompat.checkSelfPermission(getContext(), permission);
                    //未授予的权限
                    if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                        permissionGrantedList.add(permission);
                    }
                }
            }
        }

        private void shareToEnterpriseWeChat(final PhotoAlbumShareEntity photoAlbumShareEntity) {
            // Posting with zero delay to the main looper moves the Enterprise WeChat call off the
            // bridge thread and runs it on the next loop turn.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null entity, for example from unparsable JSON, is ignored. Any exception
                    // while building or sending the link is only logged.
                    if (photoAlbumShareEntity == null) {
                        return;
                    }
                    try {
                        WWMediaLink link = new WWMediaLink();
                        link.thumbUrl = photoAlbumShareEntity.getCoverImgUrl();
                        link.webpageUrl = photoAlbumShareEntity.getWebPageUrl();
                        link.title = photoAlbumShareEntity.getTitle();
                        link.description = photoAlbumShareEntity.getDescription();
                        link.appPkg = getContext().getPackageName();
                        link.appName = CommonUtil.getAppName();
                        link.appId = Constants.ENTERPRISE_APP_ID;
                        link.agentId = Constants.ENTERPRISE_AGENT_ID;
                        EnterpriseWeChatUtil.api.sendMessage(link, new IWWAPIEventHandler() {
                            @Override
                            public void handleResp(BaseMessage resp) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0);
        }

        private void photoAlbumShareToWeChat(final PhotoAlbumShareEntity photoAlbumShareEntity, final byte[] bytes) {
            // Shows the share dialog. Tapping WeChat sends the album page to a chat session with
            // the downloaded thumbnail, or the default icon when there is no cover or no bytes.
            WXShareDialog wxShareDialog = new WXShareDialog(getActivity());
            wxShareDialog.setOnClickListener(new WXShareDialog.OnClickListener() {
                @Override
                public void onClickWX() {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = photoAlbumShareEntity.getWebPageUrl();

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = photoAlbumShareEntity.getTitle();
                    msg.description = photoAlbumShareEntity.getDescription();

                    if (!TextUtils.isEmpty(photoAlbumShareEntity.getCoverImgUrl()) && bytes != null) {
                        msg.thumbData = bytes;
                    } else {
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share);
                        msg.thumbData = bmpToByteArray(thumb, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("photoAlbum");
                    req.message = msg;
                    // This path always targets a chat session. Only shareToWXSimple honours the
                    // entity's scene.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    WeChatUtil.getApi().sendReq(req);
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
         * Sends without a dialog. The thumbnail is the given bytes when a cover URL exists and
         * bytes are non-null; otherwise it is the default share icon.
         */
        private void shareToWXSimple(final PhotoAlbumShareEntity photoAlbumShareEntity, byte[] bytes) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = photoAlbumShareEntity.getWebPageUrl();

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = photoAlbumShareEntity.getTitle();
            msg.description = photoAlbumShareEntity.getDescription();
            //需要判断主图是否存在,不存在的话，加载默认
            if (!TextUtils.isEmpty(photoAlbumShareEntity.getCoverImgUrl()) && bytes != null) {
                msg.thumbData = bytes;
            } else {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share);
                msg.thumbData = bmpToByteArray(thumb, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("photoAlbum");
            req.message = msg;
            String scene = photoAlbumShareEntity.getScene();
            // A null or unknown scene falls back to a chat session. For example, "WXSceneTimeline"
            // posts to the timeline and "abc" goes to a chat session.
            switch (scene == null ? "" : scene) {
                case "WXSceneSession":
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case "WXSceneTimeline":
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
                case "WXSceneFavorite":
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                    break;
                default:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            WeChatUtil.getApi().sendReq(req);
        }

        private String buildTransaction(final String type) {
            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }

        public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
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
    }

    /**
     * Offers XXPermissions' app permission page. Any dismissal, including the go-to-settings
     * button, hides the purpose dialog, which is how permanent denials clear it.
     */
    private void showSettingPageDialog(String desc) {
        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage(desc)
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the permission settings page that XXPermissions provides for this
                        // app.
                        XXPermissions.startPermissionActivity(getContext());
                        dialog.dismiss();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hidePermissionPurposeDialog();
                    }
                }).create().show();
    }

    /**
     * Used by hasPermission. It requests the microphone and storage with the usual purpose dialog,
     * and the result is not reported back to the page.
     */
    private void requestRecodesPermission() {
        String[] mPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        //检查权限
        if (!XXPermissions.isGranted(getActivity(), mPermissions)) {
            showPermissionPurposeDialog("麦克风和文件存储", "BOSS校长许申请麦克风和文件存储权限以便您在使用课堂报告和录入跟进记录功能时需要通过录音快速输入内容、下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
        }

        // Any grant hides the purpose dialog. A permanent denial hands over to the settings
        // dialog, which hides it on dismissal.
        XXPermissions.with(getContext())
                .permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        hidePermissionPurposeDialog();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // 被永久拒绝时引导去设置页
                        if (never) {
                            showSettingPageDialog("请开启App的麦克风和文件存储权限");
                        } else {
                            hidePermissionPurposeDialog();
                        }
                    }
                });


    }

    /**
     * Shown before file selection and calls on Android 11 and later when all-files access is
     * missing.
     */
    private void showAllFilePermissionTipDialog() {
        new AlertDialog.Builder(getActivity())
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
                        // The all-files access screen is opened for this app's own package, which
                        // is passed as a "package:" data URI.
                        Intent allFileAccessIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        allFileAccessIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(allFileAccessIntent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Parses {capture, imageCount} and shows the photo source dialog. A null parse result shows
     * nothing.
     */
    private void showSelectPhotoDialog(final String params) {
        NativeSelImgEntity nativeSelImgEntity = new Gson().fromJson(params, NativeSelImgEntity.class);
        if (nativeSelImgEntity != null) {
            //2:拍照或相册
            int selectWay = 2;
            //1:仅拍照
            if ("camera".equals(nativeSelImgEntity.getCapture())) {
                // With capture set to "camera", the dialog is built for photos only, and the album
                // option below just shows a toast.
                selectWay = 1;
            }
            final SelectorPhotoDialog selectorPhotoDialog = new SelectorPhotoDialog(getActivity(), selectWay);
            selectorPhotoDialog.setOnClickListener(new SelectorPhotoDialog.OnClickListener() {
                @Override
                public void onClickTakePhoto(SelectorPhotoDialog selectorDialog) {
                    // The camera is opened for this fragment.
                    easyImage.openCameraForImage(WebViewH5Fragment.this);
                    selectorDialog.dismiss();
                }

                @Override
                public void onClickPhotoAlbum(SelectorPhotoDialog selectorDialog) {
                    // In camera-only mode, tapping the album shows a toast and leaves the dialog
                    // open.
                    if ("camera".equals(nativeSelImgEntity.getCapture())) {
                        ToastUtil.showMessage("请使用相机拍照");
                    } else {
                        //最多选择9张，减去已选张数
                        picHandler.openMultiPicSelector(9 - nativeSelImgEntity.getImageCount());
                        selectorDialog.dismiss();
                    }

                }
            });
            selectorPhotoDialog.show();

        }
    }

    /**
     * The purpose dialog currently showing. hidePermissionPurposeDialog dismisses it and clears
     * the field; each show replaces the reference.
     */
    private PermissionPurposeTipDialog permissionPurposeTipDialog;

    /**
     * Called before most permission requests to explain their purpose. It always creates a new
     * dialog instance.
     */
    private void showPermissionPurposeDialog(String title, String desc) {
        permissionPurposeTipDialog = new PermissionPurposeTipDialog(getActivity(), title, desc);
        permissionPurposeTipDialog.show();
    }

    /**
     * Does nothing if no dialog is stored or it is already hidden, so callbacks may call it
     * repeatedly.
     */
    private void hidePermissionPurposeDialog() {
        if (permissionPurposeTipDialog != null && permissionPurposeTipDialog.isShowing()) {
            permissionPurposeTipDialog.dismiss();
            permissionPurposeTipDialog = null;
        }
    }


    /**
     * Routes file inputs to picHandler and shows fullscreen web video inside the fragment's
     * container.
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * -1 means no orientation has been saved yet. The orientation before the first fullscreen
         * is kept, so onHideCustomView can restore it.
         */
        private int defaultOrientation = -1;

        @Override
        public boolean onShowFileChooser(WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // Multiple-file inputs open the multi selector. Single inputs open the single
            // selector, passing on whether the input asks for capture.
            if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                picHandler.openMultiPicSelector();
            } else {
                picHandler.openSinglePicSelector(fileChooserParams.isCaptureEnabled());
            }
            // The chooser callback gets null at once, which cancels the input's own selection.
            // Returning true tells the WebView the chooser was handled.
            filePathCallback.onReceiveValue(null);
            return true;
        }

        /**
         * Not an override. This matches the older WebView file-chooser hook, which always opens
         * the single selector and completes the callback with null.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String fileType, String capture) {
            picHandler.openSinglePicSelector();
            filePathCallback.onReceiveValue(null);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }


        /**
         * The fullscreen view and its callback are kept until onHideCustomView removes the view
         * and calls the callback.
         */
        private CustomViewCallback mCustomViewCallback;
        private View mCustomView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);

            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // A second fullscreen request while one is showing is ended at once through its
                // own callback.
                customViewCallback.onCustomViewHidden();
                return;
            }
            // 1. Stash the current state
            mCustomView = view;

            // The video view goes into the Vu's container while the WebView is hidden, so only the
            // video is visible.
            vu.container.addView(mCustomView);
            // 2. Stash the custom view callback
            mCustomViewCallback = customViewCallback;
            // 3. Hide the content view
            mWebView.setVisibility(View.GONE);

            // The orientation is saved only once, so repeated fullscreen sessions still restore
            // the original.
            if (defaultOrientation == -1) {
                defaultOrientation = getActivity().getRequestedOrientation();
            }
            // Landscape is forced on every version except API 26 exactly. onHideCustomView uses
            // the same check for restoring.
            if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        }

        @Override
        public void onHideCustomView() {
            // 1. Restore the content view visibility
            mWebView.setVisibility(View.VISIBLE);
            // 2. Remove the custom view
            if (mCustomView == null) {
                // The WebView is made visible before this check, so it reappears even when no
                // custom view is held.
                return;
            }

            mCustomView.setVisibility(View.GONE);


            // After removal, the WebView is told the fullscreen view is gone, and the field is
            // cleared for the next session.
            vu.container.removeView(mCustomView);

            // 3. Call the custom view callback
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;

            // Restores the orientation saved in onShowCustomView, except on API 26.
            if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
                getActivity().setRequestedOrientation(defaultOrientation);
            }
            super.onHideCustomView();
        }
    }

    /**
     * Handles link navigation, form resubmission and the end of page loading.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Below API 26 the link is loaded in this same WebView and reported as handled. From
            // API 26 on, false lets the WebView load it itself. On API 24 and 25 the request
            // overload delegates here through its default implementation.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                view.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }

        /**
         * The POST is always resent without asking, instead of the default of not resending.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            //重新提交表单数据
            resend.sendToTarget();
        }

        /**
         * Delegates to the default, which calls the string overload above with the request's URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            writeTextToFile("地址6-onPageStarted：" + url, "", "");

            if (LifeUtils.isDead(getActivity(), WebViewH5Fragment.this)) {
                return;
            }


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            writeTextToFile("地址7-onPageFinished：" + url, "", "");
            // showContent runs before the lifecycle check, so the loading state started in
            // onActivityCreated always ends.
            iProgressViewAware.showContent();

            if (LifeUtils.isDead(getActivity(), WebViewH5Fragment.this)) {
                return;
            }
            // Turns image loading back on when setWebView disabled it on pre-KitKat devices, so
            // images load once the page text is finished.
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }


        }
    }

    private void initEvent() {

    }

        private void writeTextToFile(String msg1, String msg2, String msg3){

        }

}
