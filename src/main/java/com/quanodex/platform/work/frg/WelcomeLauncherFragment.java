/*
 * Runs the app's splash screen: it shows the institution picture, and on first launch it asks for
 * privacy consent before any SDK setup or login. It also tries automatic login with remembered
 * credentials and checks the server's H5 bundle version, which either starts a download service or
 * serves existing local files through NanoHTTPD. The H5 check decides when the countdown starts:
 * it starts after the server call ends, or at once when storage permission is missing. The
 * countdown then calls startMain, which routes to the main or login screen. The login listeners,
 * the skip button and login() share the loginExecuted flag, which the countdown reads at its
 * second tick.
 */
package com.quanodex.platform.work.frg;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.XXPermissions;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.security.LoginFailueEvent;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.bugly.Bugly;
import com.quanodex.ecdemo.common.utils.NanoHTTPDUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.DownloadH5DataService;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.H5VersionEntity;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.push.AliPushManager;
import com.quanodex.platform.work.security.AuthenticationUser;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.H5DownloadStatus;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.utils.WeChatUtil;
import com.quanodex.platform.work.vu.dialog.AgreementPrivacyDialog;
import com.quanodex.platform.work.vu.dialog.PermissionPurposeTipDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 启动页面
 */
public class WelcomeLauncherFragment extends Fragment {
    // 根布局
    private View view;
    // 登录流程是否已结束
    private boolean loginExecuted = false;
    // 延时启动主界面
    private Subscription countDownSub;
    // 启动页前显示的时长，单位ms
    private final long TIMEOUT_LAUNCH = 2500;
    // 延时时长，单位ms
    private final long TIMEOUT_MIN = 2000;

    private AgreementPrivacyDialog agreementPrivacyDialog;

    /**
     * Set by showPermissionPurposeDialog and reset to null by hidePermissionPurposeDialog after
     * dismissing, so null means no tip dialog is being tracked.
     */
    private PermissionPurposeTipDialog permissionPurposeTipDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so when the view is recreated for the same fragment instance, the
        // layout, listener attachment, consent check and login run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.a_welcome_launcher, container, false);
            ImageView institutionIcon = (ImageView) view.findViewById(R.id.institution_icon);
            setInstitutionPic(institutionIcon);
            // The skip button starts hidden; the delayed task in setInstitutionPic makes it
            // visible after 700 ms.
            view.findViewById(R.id.jump).setVisibility(View.GONE);
            view.findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消登录
                    AuthenticateManager.get().cancelAuthenticate();
                    // The flag is set and the countdown cancelled before startMain, so a later
                    // tick cannot route a second time.
                    loginExecuted = true;
                    // 取消订阅
                    cancelSubscribed();

                    // 结束启动页，启动主界面或登陆
                    startMain();

                }
            });

            // The listeners are attached before login() so that a fast login result is not missed;
            // each one detaches both listeners on its first event.
            AuthenticateManager.get().attach(loginedListener);
            AuthenticateManager.get().attach(loginFailureListener);
            //首次启动时，弹出隐私政策框
            if (SpUtil.get("agree_privacy_policy", false)) {
                checkH5Version();

                //已同意隐私政策，初始化第三方SDK
                initSDKPrivacy();
                login();
            } else {
                showAgreementPrivacyDialog();
            }

        }
        return view;
    }

    /**
     * 展示隐私政策框
     */
    private void showAgreementPrivacyDialog() {
        agreementPrivacyDialog = new AgreementPrivacyDialog(getActivity());
        agreementPrivacyDialog.setOnConfirmListener(new AgreementPrivacyDialog.OnConfirmListener() {
            @Override
            public void onClick(Dialog dialog) {
                //初始第三方SDK
                initSDKPrivacy();
                //记录已同意隐私政策
                SpUtil.put("agree_privacy_policy", true);
                login();
                // After consent, the H5 check, and so the countdown, starts one second after login
                // has begun, instead of right away as on later launches.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkH5Version();
                    }
                }, 1000);

                dialog.dismiss();
            }
        });
        agreementPrivacyDialog.show();
    }

    //初始化第三方sdk
    private void initSDKPrivacy() {
        //初始化bugly
        initBugly();
        //微信
        WeChatUtil.init();
        //阿里云推
        AliPushManager.getIns().registerCloudChannel(getContext());
    }

    private void initBugly() {
        //release环境才启动bugly
        if ("release".equalsIgnoreCase(Constants.IpServerce.RELEASE.buildType)) {
            // Bugly starts only when the configured build type equals "release", ignoring case.
            Bugly.init(getContext(), "YOUR_BUGLY_APP_ID", false);
        }

    }

    /**
     * 设置启动页背景
     *
     * @param ivBg
     */
    private void setInstitutionPic(final ImageView ivBg) {
        // Runs 700 ms later on the main looper. getView() is checked for null because the fragment
        // may have no view by then, but ivBg is the captured reference from onCreateView.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                RememberMe me = RememberMe.get();
                // 获取图片地址
                String pic = me.getInstitutionPicCachUrl();
                if (getView() != null) {
                    getView().findViewById(R.id.jump).setVisibility(View.VISIBLE);
                }
                // An empty cached URL shows the bundled default with a one-second alpha fade.
                // Otherwise the full URL is ManagerApi.getPICURL() followed by the cached value;
                // it is loaded with a 1000 ms fade-in, cached on disk and falls back to the
                // default image on failure.
                if (StringUtils.isEmpty(pic)) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(1000);

                    ivBg.setImageResource(R.drawable.welcome_default);
                    ivBg.setAnimation(alphaAnimation);
                } else {
                    DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                            .displayer(new FadeInBitmapDisplayer(1000))
                            .showImageOnFail(R.drawable.welcome_default)
                            .cacheOnDisk(true)
                            .build();
                    ImageLoader.getInstance().displayImage(ManagerApi.getPICURL().concat(pic), ivBg, mOptions);
                }
            }
        }, 700);
    }

    /**
     * 登录
     */
    private void login() {
        RememberMe me = RememberMe.get();
        // With auto-login, the outcome arrives later through loginedListener or
        // loginFailureListener, which set loginExecuted. Without it, the flag is set now so the
        // countdown can route at its second tick.
        if (me.isAutoLogin()) {
            // 自动登录
            AuthenticateManager.get().authenticate(new AuthenticationUser(me.getUsername(), me.getPasswd()), getContext().getApplicationContext());
        } else {
            // 不用登录
            // 直接跳转至登录页面
            loginExecuted = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending countdown and removes both listeners, so neither the countdown nor a
        // login event can call startMain after the fragment is destroyed.
        cancelSubscribed();
        AuthenticateManager.get().detach(loginedListener);
        AuthenticateManager.get().detach(loginFailureListener);
        super.onDestroy();
    }

    /**
     * 倒计时后启动主界面：第2秒时若登录流程已结束则启动，否则第4秒时启动
     */
    private void countdown() {
        // interval emits 0, 1, 2, 3, 4 one second apart, starting at once, and take(5) ends the
        // stream after tick 4. For example, if login finished at 1.3 s, tick 2 routes at about 2
        // s; if it is still pending at tick 2, routing waits for tick 4 at about 4 s whatever the
        // login state.
        countDownSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        if (tick == 2) {
                            if (loginExecuted) {
                                cancelSubscribed();
                                startMain();
                            }
                        } else if (tick >= 4) {
                            startMain();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure in the timer stream still leaves the splash screen by routing
                        // at once.
                        startMain();
                    }
                });
    }

    private void startMain() {
        // Returns without doing anything when LifeUtils.isDead is true for the host activity and
        // this fragment, so no activity is started from a host that is gone.
        if (LifeUtils.isDead(getActivity(), this)) {
            return;
        }

        // Listeners are detached and authentication cancelled first, so a late login event cannot
        // change loginExecuted or the session while routing.
        AuthenticateManager.get().detach(loginedListener);
        AuthenticateManager.get().detach(loginFailureListener);
        AuthenticateManager.get().cancelAuthenticate();

        // A remembered auto-login also goes to the main screen while not yet authenticated, for
        // example when skip is pressed or tick 4 arrives before the login result. Only when
        // neither holds does the login screen open.
        if (SecurityContextHolder.getContext().isAuthenticated()) {
            launchMainActivity();
        } else if (RememberMe.get().isAutoLogin()) {
            launchMainActivity();
        } else {
            luachLoginActivity();
        }

    }

    private void launchMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TASK and TASK_ON_HOME are added only above API 10. With NEW_TASK, CLEAR_TASK
        // empties the current task, so back does not return to the splash screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void luachLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Uses the same flag set as launchMainActivity, so the login screen also replaces the
        // splash task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 取消订阅
     */
    private void cancelSubscribed() {
        // May be called before countdown() ever ran, or more than once; the null and
        // isUnsubscribed checks make those calls do nothing.
        if (countDownSub != null && !countDownSub.isUnsubscribed()) {
            countDownSub.unsubscribe();
        }
    }

    // 登录成功
    private final FilteredListener<LoginEvent> loginedListener = new FilteredListener<LoginEvent>() {
        @Override
        protected void handleTypedEvent(LoginEvent event) {
            // On success, both listeners are detached, AppHelper refreshes the institution
            // picture, and RememberMe's last-time deliver target is reset to an empty string
            // before the flag is set.
            AuthenticateManager.get().detach(this);
            AuthenticateManager.get().detach(loginFailureListener);
            // 获取图片

            AppHelper.updateInstitutionPic();
            RememberMe.get().setLastTimeDelivertarget("");

            loginExecuted = true;
        }
    };
    // 登录失败
    private final FilteredListener<LoginFailueEvent> loginFailureListener = new FilteredListener<LoginFailueEvent>() {
        @Override
        protected void handleTypedEvent(LoginFailueEvent event) {
            // On failure, only the flag is set; startMain later sends the user to the main or
            // login screen depending on isAuthenticated and the auto-login setting.
            AuthenticateManager.get().detach(this);
            AuthenticateManager.get().detach(loginedListener);

            loginExecuted = true;
        }
    };

    private void getH5Version() {
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), false,
                new ObserverImplFlower<XBCommonEntityResponse<H5VersionEntity>>() {
                    @Override
                    public void onNext(XBCommonEntityResponse<H5VersionEntity> response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()) {
                            H5VersionEntity entity = response.getData();
                            if (entity != null) {
                                String h5VersionNo = entity.getVersionNumber();
                                int localVersionNo = SpUtil.get("h5_version", 0);
                                if (!TextUtils.isEmpty(h5VersionNo)) {
                                    // The dotted server version is compared as an integer with the
                                    // stored "h5_version" value, which defaults to 0. For example,
                                    // "1.2.3" becomes "123", then 123; with a stored 0, the
                                    // download branch runs.
                                    String h5VersionCode = h5VersionNo.replace(".", "");
                                    String h5ZipPath = getDestinationInExternalFilesDir("h5_data", "h5_data");
                                    // The unpacked bundle is expected in the "xb-app" folder under
                                    // the path from getDestinationInExternalFilesDir.
                                    String h5DateDirPath = h5ZipPath + "/xb-app";
                                    File dateDir = new File(h5DateDirPath);

                                    // Local files are reused only when the server version is not
                                    // newer and the folder exists and is non-empty; then NanoHTTPD
                                    // starts and loading is marked finished. An existing but empty
                                    // folder only resets the status. A newer version or a missing
                                    // folder takes the download branch.
                                    if (Integer.parseInt(h5VersionCode) <= localVersionNo && dateDir.exists()) {
                                        File file = new File(h5DateDirPath);
                                        if (file.exists() && file.list() != null && file.list().length > 0) {
                                            //本地版本不低于服务器版本且已有文件，不再下载更新
                                            NanoHTTPDUtil.startNanoHTTPD();
                                            H5DownloadStatus.isLoadFinish = true;
                                        } else {
                                            H5DownloadStatus.reset();
                                        }
                                    } else {

                                        //设置标志位，告诉首页需要下载H5文件
                                        String h5DownUrl = entity.getVersionFileUrl();

                                        if (!TextUtils.isEmpty(h5DownUrl)) {

                                            //保存版本号
                                            SpUtil.put("h5_version_no", h5VersionNo);
                                            //启动一个服务去下载
                                            H5DownloadStatus.needDownload = true;
                                            Intent service = new Intent(getContext(), DownloadH5DataService.class);
                                            service.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                            service.putExtra("url", h5DownUrl);
                                            service.putExtra("h5_version", Integer.parseInt(h5VersionCode));
                                            getActivity().startService(service);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rx delivers either onError or onCompleted, so a failed request still
                        // starts the countdown here unless isTokenExection() is true.
                        ToastUtil.showMessage(e.getMessage());
                        // During a silent re-login the retried request completes and starts it.
                        if (!isTokenExection()) {
                            countdown();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The splash countdown begins only once the version request has finished,
                        // so the request's duration adds to the total splash time.
                        countdown();
                    }
                }, new IRetrofitCallServer() {
                    @Override
                    public Observable onCallServer() {
                        // The request is supplied as a factory so the delegate itself calls it to
                        // get the observable it runs.
                        return ManagerApi.getIns().h5version();
                    }
                });
    }

    /**
     * 获取下载目录
     * 适配Android10及以后需使用此目录
     *
     * @param type
     * @param h5Data
     * @return
     */
    public String getDestinationInExternalFilesDir(String type, String h5Data) {
        String path = null;
        // Returns null when external storage is unavailable. From API 29 on, type is ignored and
        // the path is <external files>/Download/h5_data/<h5Data>; below that it is <external files
        // for type>/<h5Data>. With both arguments "h5_data", the result ends in
        // Download/h5_data/h5_data or h5_data/h5_data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File parentPath = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (parentPath != null) {
                path = new File(parentPath.getAbsolutePath(), "h5_data").getAbsolutePath() + "/" + h5Data;
            }
        } else {
            // 获取应用外部存储下type对应的目录
            File f = getContext().getExternalFilesDir(type);
            if (f != null) {
                path = f.getAbsolutePath() + "/" + h5Data;
            }
        }
        return path;
    }

    private void checkH5Version() {
        // If the host is gone or finishing, it routes at once; startMain itself returns if the
        // host is already dead.
        if (getActivity() == null || getActivity().isFinishing()) {
            startMain();
            return;
        }

        String DOWNLOAD_H5_PERMISSION_STORAGE[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only checks for storage permission and never asks for it. Granted: the status is reset
        // and the server is queried, and the countdown starts from its callbacks. Not granted: the
        // countdown starts now and both H5 status flags are cleared.
        if (XXPermissions.isGranted(getContext(), DOWNLOAD_H5_PERMISSION_STORAGE)) {
            H5DownloadStatus.reset();
            getH5Version();
        } else {
            countdown();
            //拿不到权限，无需解压H5
            H5DownloadStatus.isUnzipSuccess = false;
            H5DownloadStatus.isLoadFinish = false;
        }
    }

    /**
     * 显示权限取得目的提示对话框
     *
     * @param title
     */
    private void showPermissionPurposeDialog(String title, String msg) {
        // The reference is kept so hidePermissionPurposeDialog can dismiss this instance later.
        permissionPurposeTipDialog = new PermissionPurposeTipDialog(getActivity(), title, msg);
        permissionPurposeTipDialog.show();
    }


    /**
     * 隐藏申请权限的目的提示对话框
     */
    private void hidePermissionPurposeDialog() {
        if (permissionPurposeTipDialog != null && permissionPurposeTipDialog.isShowing()) {
            permissionPurposeTipDialog.dismiss();
            permissionPurposeTipDialog = null;
        }
    }

    private void showSettingPageDialog(String permissionGroupName) {
        // Cancel only closes both dialogs. "前往设置" first opens the app's permission settings
        // through XXPermissions, then closes both.
        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage(permissionGroupName)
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
                        XXPermissions.startPermissionActivity(getContext());
                        hidePermissionPurposeDialog();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //只有第一个结果为0时即已授权
        if (grantResults.length > 0 && grantResults[0] == 0
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
            // Unlike the granted branch in checkH5Version, this path queries the server without
            // first calling H5DownloadStatus.reset().
            getH5Version();
        }
    }

}
