/*
 * A settings screen that attaches one click handler per row to its view holder once the activity
 * exists; each handler opens another screen, a dialog or an update check. Logout runs through a
 * confirmation dialog that clears the stored session, signs out when authenticated, and restarts
 * at the login screen in a new task. The update row subscribes to an event subject under TAG,
 * stores the outcome in the shared environment and refreshes the update badge through
 * setUpdateNoticePoint. onDestroy removes that TAG subscription.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.inter.OnUpdateListener;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.UpdateDelegate;
import com.quanodex.platform.work.vu.usercenter.SettingFragmentVu;
import com.quanodex.platform.work.widget.LogoutDialog;

import rx.functions.Action1;

public class SettingFragment extends BaseBannerOnePagePresenterFragment<SettingFragmentVu> implements OnUpdateListener {

    /**
     * Key under which update events are subscribed in updateClickListener and removed in
     * onDestroy.
     */
    public static final String TAG = SettingFragment.class.getName();
    /**
     * Built on the first logout tap and reused for every later tap.
     */
    private LogoutDialog logout;
    private UpdateDelegate updateDelegate;
    /**
     * Request code used when the password change screen is opened for a result.
     */
    private final static int REQUESTCODE_REVISEPD = 4;
    private final View.OnClickListener logouClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog and its confirm callback are built only once, so each later tap shows the
            // same instance.
            if (logout == null) {
                logout = new LogoutDialog(getActivity(), "确定退出登陆吗？", "取消", "确定", new LogoutDialog.ILogoutListener() {
                    @Override
                    public void onLogoutClickListener() {
                        // Teardown runs in order: the save flag is cleared, the API is released,
                        // the remembered record and last delivery target are cleared, and only
                        // then is sign-out done. The SDK logout and unAuthenticate happen only
                        // when the security context reports authenticated.
                        try {
                            ManagerApplication.SAVE_MSG_FLAG=false;
                            ManagerApi.release();

                            RememberMe.get().destroyRecord();
                            RememberMe.get().setLastTimeDelivertarget("");
                            if (SecurityContextHolder.getContext().isAuthenticated()) {
                                SDKCoreHelper.logout();
                                AuthenticateManager.get().unAuthenticate(getActivity().getApplicationContext());
                            }
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // CLEAR_TASK and TASK_ON_HOME are added only above API level 10; older
                            // levels rely on NEW_TASK and CLEAR_TOP alone.
                            if (Build.VERSION.SDK_INT > 10) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Finishing the host activity stops the back button from returning to
                            // settings after logout.
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            logout.show();

        }
    };

    private final View.OnClickListener notifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // EmptyActivity.newIntent builds the hosting intent for NotifyManagerFragment; the
            // about handler below does the same by hand with the "cls" extra.
            Intent intent = EmptyActivity.newIntent(getActivity(), NotifyManagerFragment.class);
            startActivity(intent);
        }
    };

    private final View.OnClickListener aboutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", AboutUsFragment.class.getName());
            startActivity(intent);
        }
    };

    private final View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The subscription is made before the check starts. Null or non-Boolean payloads are
            // ignored. True sets the need-update flag; false clears it and shows a toast. Both
            // cases then refresh the badge.
            XBEventBuss.UpdateSubject.toObserverable(TAG).subscribe(new Action1<Object>() {
                @Override
                public void call(Object object) {

                    if (object != null) {

                        if (object instanceof Boolean) {

                            boolean flag = (boolean) object;

                            if (flag) {
                                JoyeEnvironment.Instance.setNeedUpdate(true);
                            } else {
                                JoyeEnvironment.Instance.setNeedUpdate(false);
                                Toast.makeText(getActivity(), "已经是最新版本啦", Toast.LENGTH_SHORT).show();
                            }
                            setUpdateNoticePoint();
                        }
                    }
                }
            });
            // One UpdateDelegate is created per fragment and reused for every later check.
            if (updateDelegate == null) {
                updateDelegate = new UpdateDelegate(getActivity());
            }
            updateDelegate.checkWithDialog();
        }
    };
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
    private final View.OnClickListener privacyPolicyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both web page rows open EmptyWebViewActivity and pass a relative page name under
            // "key_webview_loadurl".
            Intent intent = new Intent(getContext(), EmptyWebViewActivity.class);
            intent.putExtra("key_webview_loadurl", "privacy-policy.html");
            startActivity(intent);
        }
    };
    private final View.OnClickListener userAgreementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), EmptyWebViewActivity.class);
            intent.putExtra("key_webview_loadurl", "user-service-agreement.html");
            startActivity(intent);
        }
    };

    private final View.OnClickListener revicePdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = EmptyActivity.newIntent(getContext(), RevisePassWordFragment.class);
            startActivityForResult(intent, REQUESTCODE_REVISEPD);
        }
    };

    @Override
    protected Class<SettingFragmentVu> getVuClass() {
        return SettingFragmentVu.class;
    }

    @Override
    public void onDestroy() {
        // Removing the TAG subscriptions keeps later update events from calling into this
        // destroyed fragment.
        XBEventBuss.UpdateSubject.removeObserverable(TAG);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // vu is used only after super.onActivityCreated; the back handler goes on the banner
        // rather than on a settings row.
        super.onActivityCreated(savedInstanceState);
        vu.setNotifyClickListener(notifyClickListener);
        vu.setAboutOnclickListener(aboutClickListener);
        vu.setUpdateOnclickListener(updateClickListener);
        vu.setLogoutClickListener(logouClickListener);
        vu.setRevisePdOnclickListener(revicePdClickListener);
        vu.bannerOnePageImpl.setBackBtnClickListener(backClickListener);
        vu.setUserAgreementListener(userAgreementClickListener);
        vu.setPrivacyPolicyListener(privacyPolicyClickListener);
    }

    @Override
    public void setUpdateNoticePoint() {
        // Both vu and its uiproxy may be null, for example when an update event arrives after the
        // view is gone; the badge is then skipped.
        if (vu != null && vu.uiproxy != null)
            vu.uiproxy.setUpdatePoint();
    }
}
