/*
 * Runs the phone-number and password sign-in screen: attemptLogin validates the fields and the
 * agreement checkbox, then asks the server through isNeedSmsVerification whether an SMS code is
 * required. It either logs in directly or reveals the code field, so that the next attemptLogin
 * goes through checkSmsCode first. login() hands the credentials to AuthenticateManager, whose
 * outcome comes back asynchronously through the two attached event listeners rather than as a
 * return value. On success onImActived saves the credentials for prefilling and either opens
 * MainActivity or starts an IM login whose result arrives as an SDK connect broadcast in
 * handleReceiver. mEmail, mPassword and isVip carry state across these asynchronous steps, and
 * onDestroy stops the four stored subscriptions and detaches both listeners.
 */
package com.quanodex.platform.work.ac;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.security.LoginFailueEvent;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.layouts.widgets.CircleImageView;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.security.AuthenticateManagerProvider;
import com.quanodex.platform.work.security.AuthenticationUser;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.widget.XBKeyBordView;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.InvalidClassException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends ReceiverAppCompatActivity {
    /**
     * Snapshot of the two input fields taken in attemptLogin; the request builders and login()
     * read these fields when they run, not the EditTexts, so each request uses the values from the
     * latest attemptLogin.
     */
    private String mPassword;
    private String mEmail;

    /**
     * Replaced by a new builder each time showEnvironmentSwitchDialog runs.
     */
    private AlertDialog.Builder mDialogBuild;

    //手机号邮箱登录
    private EditText mEmailView;
    //密码
    private EditText mPasswordView;
    //密码可见性
    private ImageView ivShowPassword;
    //登录
    private TextView mEmailSignInButton;
    //获取验证码按钮
    private TextView mBtnSmsCode;

    /**
     * Read only when its container mLlSmsCode is visible and isVip is true, which is the second
     * pass of attemptLogin.
     */
    private EditText mEtSmsCode;
    //登录进度
    private View mProgressView;
    //登录框
    private ScrollView mLoginFormView;
    //机构logo名称
    private ImageView ivBossLogo;
    private TextView mTvUserAgreement;
    private TextView mTvPrivacyPolicy;
    private CheckBox mCheckBox;
    private LinearLayout mLlPrivacyPolicy;

    private XBKeyBordView xbKeyBordView;
    private LinearLayout contentContainer;
    private FrameLayout mLlSmsCode;
    private CircleImageView mCImage;
    /**
     * Set to true by smsVerificationObserver when the server demands SMS verification; together
     * with a visible mLlSmsCode it sends attemptLogin to checkSmsCode instead of asking the server
     * again.
     */
    private boolean isVip;
    private final int REQUSTCODE_FORGET_PASSWORD = 4;
    /**
     * Seconds before the code button is re-enabled; the countdown emits COUNT_DOWN + 1 labels,
     * from 60 down to 0.
     */
    private final int COUNT_DOWN = 60;//验证码获取间隔时间
    //点击忘记密码
    private TextView forgetPassWork;
    private Subscription mSmsCodeSubscription;
    /**
     * Handles the send-code response: only a non-null response with result code 0 shows the
     * success toast and starts the button countdown; a null response or any other code does
     * nothing further in this method.
     */
    private final ObserverImplFlower smsCodeObserver = new ObserverImplFlower<XBCommonEntityResponse>() {
        @Override
        public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
            super.onNext(xbCommonEntityResponse);
            if (xbCommonEntityResponse != null && xbCommonEntityResponse.getResultCode() == 0) {
                ToastUtil.showMessage("发送验证码成功");
                setSmsButtonCountDown();
            }
        }

        @Override
        public void onError(Throwable apiexception) {
            super.onError(apiexception);
            ToastUtil.showMessage("发送验证码失败");
        }
    };
    private Subscription mIsNeedSmsVerificationSubscription;
    /**
     * Handles the "is SMS needed" response, whose data is a string parsed with Boolean.valueOf:
     * "true" in any letter case shows the code field, while "false", any other text or null logs
     * in directly.
     */
    private final ObserverImplFlower<XBCommonEntityResponse<String>> smsVerificationObserver = new ObserverImplFlower<XBCommonEntityResponse<String>>() {
        @Override
        public void onNext(XBCommonEntityResponse<String> xbCommonEntityResponse) {
            super.onNext(xbCommonEntityResponse);
            boolean data = Boolean.valueOf(xbCommonEntityResponse.getData());
            if (data) {
                isVip = true;
                showSmsVerification();
            } else {
                login();
            }

        }

        @Override
        public void onError(Throwable apiexception) {
            super.onError(apiexception);
            // Hiding the progress view restores the form so the user can press login again after a
            // failed check.
            showProgress(false);
        }
    };
    private Subscription mCheckSmsCodeSubscription;
    /**
     * A result code of 0 means the code was accepted and login proceeds; any other code restores
     * the form and shows the server's message.
     */
    private final ObserverImplFlower<XBCommonEntityResponse> checkSmsCodeObserver = new ObserverImplFlower<XBCommonEntityResponse>() {
        @Override
        public void onNext(XBCommonEntityResponse xbCommonEntityResponse) {
            super.onNext(xbCommonEntityResponse);
            if (xbCommonEntityResponse.getResultCode() == 0) {
                login();
            } else {
                showProgress(false);
                ToastUtil.showMessage(xbCommonEntityResponse.getResultMessage());
            }
        }

        @Override
        public void onError(Throwable apiexception) {
            super.onError(apiexception);
            showProgress(false);
            ToastUtil.showMessage("检验验证码失败");
        }
    };
    private Subscription mCountDownSubscription;

    /**
     * Runs on a successful login event: it refreshes the institution picture, clears the
     * remembered delivery target, routes onward through onImActived and stores the privacy check
     * so initView pre-ticks the checkbox next time.
     */
    private final FilteredListener<LoginEvent> loginedListener = new FilteredListener<LoginEvent>() {

        @Override
        protected void handleTypedEvent(LoginEvent loginEvent) {
            AppHelper.updateInstitutionPic();
            RememberMe.get().setLastTimeDelivertarget("");
            onImActived();
            SpUtil.put("privacy_policy_check_value", true);
        }

    };
    /**
     * Login failures only need to restore the form; runOnUiThread makes the view change happen on
     * the main thread whatever thread delivers the event.
     */
    private final FilteredListener<LoginFailueEvent> loginFailueListener = new FilteredListener<LoginFailueEvent>() {
        @Override
        protected void handleTypedEvent(LoginFailueEvent event) {
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.this.showProgress(false);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);
        setContentView(R.layout.login_by_telephone_layout);
        // 注册监听器
        //注册广播监听SDK事件
        registerReceiver(new String[]{"com.yuntongxun.Intent_Action_SDK_CONNECT"});
        initView();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        contentContainer = (LinearLayout) findViewById(R.id.ll_login_form);
        mLoginFormView = (ScrollView) findViewById(R.id.login_form);
        xbKeyBordView = (XBKeyBordView) findViewById(R.id.container);
        mBtnSmsCode = (TextView) findViewById(R.id.tv_get_code);
        mLlSmsCode = (FrameLayout) findViewById(R.id.fl_code);
        xbKeyBordView.setTouchViewIds(new int[]{R.id.et_account, R.id.et_password});
        mEmailView = (EditText) findViewById(R.id.et_account);
        mEtSmsCode = (EditText) findViewById(R.id.et_code);
        ivBossLogo = (ImageView) findViewById(R.id.iv_boss_logo);
        mEmailView.requestFocus();
        // The account field accepts digits only, without suggestions, matching the 11-character
        // limit applied in initListener.
        mEmailView.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        forgetPassWork = (TextView) findViewById(R.id.forget_password);
        ivShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        mPasswordView = (EditText) findViewById(R.id.et_password);
        mEmailSignInButton = (TextView) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSansHans-Regular.otf"));
        mProgressView = findViewById(R.id.login_progress);
        mCImage = (CircleImageView) findViewById(R.id.login_circlelogon);

        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        mTvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
        mCheckBox = (CheckBox) findViewById(R.id.check_box);
        mLlPrivacyPolicy = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        // Both listeners are attached for the life of the activity and detached in onDestroy;
        // without the detach the manager would keep calling into a destroyed screen.
        AuthenticateManager.get().attach(loginedListener);
        AuthenticateManager.get().attach(loginFailueListener);

        ((ManagerApplication) getApplication()).logout();

        // The auto-login flag is set by onImActived after a successful login, so the saved account
        // and password are prefilled with the cursor placed at the end of each.
        if (RememberMe.get().isAutoLogin()) {

            mEmailView.setText(RememberMe.get().getUsername());
            mEmailView.setSelection(mEmailView.getText().length());
            mPasswordView.setText(RememberMe.get().getPasswd());
            mPasswordView.setSelection(mPasswordView.getText().length());
        }
        // Defaults to unchecked until a login succeeds and loginedListener writes true.
        mCheckBox.setChecked(SpUtil.get("privacy_policy_check_value", false));
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Shifts the whole form up by just enough to keep the content above the keyboard.
        xbKeyBordView.setOnKeyBordListener(new XBKeyBordView.OnKeyBordListener() {
            @Override
            public void onKeyBordShow(int keyBordHeight) {
                // Example: view height 1000 and content bottom 800 give 200 px of free space
                // below; a 500 px keyboard gives offset 300, so the form is laid out from -300 to
                // 700; a 150 px keyboard gives a negative offset and nothing moves.
                int contentContainerBottom = xbKeyBordView.getHeight() - contentContainer.getBottom();
                int offset = keyBordHeight - contentContainerBottom;
                if (offset > 0) {
                    mLoginFormView.layout(0, -offset, xbKeyBordView.getWidth(), xbKeyBordView.getHeight() - offset);
                }
            }

            @Override
            public void onKeyBordHide() {
                // Restores the form to the full bounds of the container once the keyboard closes.
                mLoginFormView.layout(0, 0, xbKeyBordView.getWidth(), xbKeyBordView.getHeight());
            }
        });

        mEmailView.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trims any input past 11 characters; for a pasted 13-digit string the last two
                // digits are dropped and the watcher runs again on the 11-character text.
                if (s.length() > 11) {
                    s.delete(11, s.length());
                }
                super.afterTextChanged(s);
                // A complete 11-character account moves focus to the password field automatically.
                if (s.length() >= 11) {
                    if (mPasswordView == null)
                        return;
                    mEmailView.clearFocus();
                    mPasswordView.requestFocus();
                }
            }
        });
        forgetPassWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ResetPassWordActivity.class);
                startActivityForResult(intent, REQUSTCODE_FORGET_PASSWORD);
            }
        });
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the IME_NULL action, such as an Enter key, submits; other editor actions
                // return false so the keyboard handles them normally.
                if (id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        mBtnSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account is trimmed before the empty check in getSmsVerificationCode.
                getSmsVerificationCode(mEmailView.getText().toString().trim());
            }
        });

        // The environment switch dialog is reachable by long-pressing either logo, but only when
        // the configured build type is not "release".
        if (!Constants.IpServerce.RELEASE.buildType.equalsIgnoreCase("release")) {
            mCImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showEnvironmentSwitchDialog();
                    return true;
                }
            });
            ivBossLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showEnvironmentSwitchDialog();
                    return true;
                }
            });
        }
        ivShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on an exact match with text plus password: that case switches to
                // visible-password and the "show" eye, while any other input type, including the
                // visible one, switches back to a hidden password.
                int inputType = mPasswordView.getInputType();
                ivShowPassword.setImageResource(inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ? R.drawable.ic_eye_show_gray : R.drawable.ic_eye_hide_gray);
                mPasswordView.setInputType(inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // Reapplies the button font after the input type change, then puts the cursor at
                // the end of the text.
                mPasswordView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSansHans-Regular.otf"));
                mPasswordView.setSelection(mPasswordView.length());
            }
        });
        mTvUserAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, EmptyWebViewActivity.class);
                // The web screen receives a page name, not a full address, under the
                // key_webview_loadurl extra.
                intent.putExtra("key_webview_loadurl", "user-service-agreement.html");
                startActivity(intent);
            }
        });

        mTvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, EmptyWebViewActivity.class);
                intent.putExtra("key_webview_loadurl", "privacy-policy.html");
                startActivity(intent);
            }
        });
    }

    private void showEnvironmentSwitchDialog() {
        // Labels and stored values pair by index, so choosing "UAT" stores "debug".
        final String[] items = {"SAT", "UAT", "PRE", "PRD"};
        final String[] itemsValues = {"sat", "debug", "pre", "release"};
        // With nothing stored the current environment counts as "release"; a stored value outside
        // the list leaves select at -1, so no item appears checked. Example: stored "pre" gives
        // select 2.
        String environment = SpUtil.get("environment", "");
        if (TextUtils.isEmpty(environment)) {
            environment = "release";
        }
        int select = -1;
        for (int i = 0; i < itemsValues.length; i++) {
            if (environment.equalsIgnoreCase(itemsValues[i])) {
                select = i;
                break;
            }
        }
        mDialogBuild = new AlertDialog.Builder(this);
        mDialogBuild.setTitle("请选择环境").setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Index 0 (SAT) first asks for a custom address; any other choice is stored at
                // once.
                if (itemsValues.length > i) {
                    if (i == 0) {
                        showDialogToSetHttp();
                    } else
                        EnvironmentSwitch(itemsValues[i], null);
                }
                dialog.cancel();
            }
        });
        mDialogBuild.show();
    }

    private void showDialogToSetHttp() {
        final EditText editText = new EditText(this);
        android.app.AlertDialog.Builder inputDialog = new android.app.AlertDialog.Builder(this);
        inputDialog.setTitle("请输入SAT地址（含域名）").setView(editText);
        inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes "SAT" with the typed address; EnvironmentSwitch keeps the address only if
                // it is not empty.
                EnvironmentSwitch("SAT", editText.getText().toString());
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Writes the chosen environment to preferences only when it is non-empty; a custom address is
     * stored only for SAT with a non-empty address, otherwise any earlier custom address stays.
     * The change applies only after the app restarts, as the toast says.
     */
    private void EnvironmentSwitch(String environment, String customEnvironment) {
        if (!TextUtils.isEmpty(environment)) {
            if ("SAT".equalsIgnoreCase(environment) && !TextUtils.isEmpty(customEnvironment)) {
                SpUtil.put("custom_environment", customEnvironment);
            }
            SpUtil.put("environment", environment);
            ToastUtil.showMessage("请关闭app并重新启动，即可生效");
        }
    }

    /**
     * 获取短信验证码
     *
     * @param account
     */
    private void getSmsVerificationCode(final String account) {
        // Only emptiness is checked here; the length is limited by the input field itself.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showMessage("请输入账号");
            return;
        }
        // The subscription is kept so onDestroy can stop the request; smsCodeObserver receives the
        // result.
        mSmsCodeSubscription = NetWorkRequestDelegate.getInstance().excuteRequest(this, smsCodeObserver, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().sendUserVerifyCode(account);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Entry point for both the sign-in button and the Enter key: it clears old errors, snapshots
     * the fields, validates them and starts the first or second pass of the login flow.
     */
    public void attemptLogin() {

        mEmailView.setError(null);
        mPasswordView.setError(null);

        mEmail = mEmailView.getText().toString();
        mPassword = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(mPassword) && !isPasswordValid(mPassword)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Checked after the password so that, when both fields are empty, the email field ends up
        // as the focus target.
        if (TextUtils.isEmpty(mEmail)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        }
        // The agreement check comes after the field errors are set, so those errors stay visible
        // but no field is focused when the box is unticked.
        if (!mCheckBox.isChecked()) {
            ToastUtil.showMessage("请先勾选\"用户服务协议和用户隐私政策\"");
            return;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The form is hidden behind the progress view before any request starts; each failure
            // path calls showProgress(false) to bring it back.
            CommonUtil.hideSoftKeyboard(getApplicationContext(), this);
            showProgress(true);
            // Second pass: the server already required a code, so the entered code is verified
            // before login; an empty code restores the form at once.
            if (mLlSmsCode != null && mLlSmsCode.getVisibility() == View.VISIBLE && isVip) {
                String smsCode = mEtSmsCode.getText().toString().trim();
                if (!TextUtils.isEmpty(smsCode)) {
                    checkSmsCode(smsCode);
                } else {
                    ToastUtil.showMessage("请输入验证码");
                    showProgress(false);
                }
            } else {
                // First pass: ask the server whether this account needs an SMS code.
                isNeedSmsVerification();
            }
        }
    }

    /**
     * 校验验证码
     */
    private void checkSmsCode(final String smsCode) {
        if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(smsCode)) {
            return;
        }
        mCheckSmsCodeSubscription = NetWorkRequestDelegate.getInstance().excuteRequest2(checkSmsCodeObserver, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().checkUserVerifyCode(mEmail, smsCode);
            }
        });
    }

    /**
     * 是否需要验证码登录
     */
    private void isNeedSmsVerification() {
        // attemptLogin only gets here when both fields are non-empty, so this guard does not leave
        // the progress view showing on that path.
        if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(mPassword)) {
            return;
        }
        mIsNeedSmsVerificationSubscription = NetWorkRequestDelegate.getInstance().excuteRequest2(smsVerificationObserver, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().isNeedLoginVerifyCode(mEmail, mPassword);
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(mPassword)) {
            return;
        }
        // The result of this call is delivered through loginedListener or loginFailueListener.
        AuthenticateManager.get().authenticate(new AuthenticationUser(mEmail, mPassword), this);
    }

    /**
     * 短信验证
     */
    private void showSmsVerification() {
        // Showing the code field and restoring the form lets the user request a code; because
        // isVip is now true, the next attemptLogin verifies it.
        mLlSmsCode.setVisibility(View.VISIBLE);
        showProgress(false);
        ToastUtil.showMessage("重要用户，需要短信验证");
    }

    /**
     * Continues only when the provider reports a successful login; it saves institution, account
     * and password with auto-login on, then opens the main screen unless the user has chat
     * permission and no auto-registered IM account, in which case it starts the IM login.
     */
    private void onImActived() {
        if (!AuthenticateManagerProvider.isLoginSuccess) {
            return;
        }
        String account = (String) SecurityContextHolder.getContext().getAuthentication().getUsername();
        String passwd = SecurityContextHolder.getContext().getAuthentication().getPasswd();
        String jigouId = AppHelper.getIUser().getInstitutionStr();

        RememberMe.get().seJigou(jigouId);
        RememberMe.get().setUsername(account);
        RememberMe.get().setPasswd(passwd);
        RememberMe.get().setIsAutoLogin(true);
        //是否拥有微聊权限
        boolean hasWeChatCommunicatePermission = UserRoleManager.getIns().hasWeChatCommunicatePermission();

        if (!hasWeChatCommunicatePermission) {
            skipMainActivity();
        } else {
            //判断账号在联达是否已自动注册
            if (TextUtils.isEmpty(IMHelper.getInstance().getAutoRegistAccount())) {
                loginIm();
            } else {
                skipMainActivity();
            }
        }
    }

    /**
     * Both variants finish this activity so Back does not return to the login form; the boolean
     * variant also sets launcher_from to 1 and is used after an IM connection succeeds.
     */
    private void skipMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void skipMainActivity(boolean imIsActive) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("launcher_from", 1);
        startActivity(intent);
        finish();
    }

    /**
     * 联达登陆
     */
    private void loginIm() {
        // When IM is active the login starts on the UI thread and this screen stays open until
        // handleReceiver sees the connect broadcast; otherwise the main screen opens directly.
        if (AppHelper.imIsactive()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IMHelper.getInstance().LoginIm(getApplicationContext());
                }
            });
        } else {
            skipMainActivity();
        }
    }

    /**
     * Example: "12345" gives false and "123456" gives true.
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 6;
    }

    /**
     * Swaps the form, the bottom controls and the privacy row for the progress indicator, or back
     * again; on newer API levels both views also fade over the short animation time, and the end
     * listeners set the final visibility.
     */
    public void showProgress(final boolean show) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            findViewById(R.id.bootom_controller).setVisibility(show ? View.GONE : View.VISIBLE);
            mLlPrivacyPolicy.setVisibility(show ? View.GONE : View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            findViewById(R.id.bootom_controller).setVisibility(show ? View.GONE : View.VISIBLE);
            mLlPrivacyPolicy.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 获取短信验证码显示短信60s
     */
    private void setSmsButtonCountDown() {
        // A disabled button means a countdown is already running, so a second successful send does
        // not start another one; the account must also still be non-empty.
        if (mBtnSmsCode == null || !mBtnSmsCode.isEnabled())
            return;

        if (mEmailView != null && TextUtils.isEmpty(mEmailView.getText().toString().trim())) {
            ToastUtil.showMessage("请输入账号");
            return;
        }
        // interval(0, 1s) emits 0, 1, 2 and so on; take(61) stops after 61 ticks, about 60
        // seconds. map turns tick n into "(60 - n)s" plus the retry text, for example tick 15
        // gives "45s". On completion the normal label returns and the button is enabled again.
        mCountDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).
                take(COUNT_DOWN + 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (mEmailView != null && mBtnSmsCode != null) {
                    mBtnSmsCode.setEnabled(false);
                }
            }
        }).
                map(new Func1<Long, String>() {
                    @Override
                    public String call(Long aLong) {
                        StringBuffer sb = new StringBuffer(String.valueOf(COUNT_DOWN - aLong));
                        sb.append("s").append("重新获取");
                        return sb.toString();
                    }
                }).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                if (mBtnSmsCode != null) {
                    mBtnSmsCode.setText(getResources().getString(R.string.get_sms_code));
                    mBtnSmsCode.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                if (mBtnSmsCode != null)
                    mBtnSmsCode.setText(s);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and the three request subscriptions and releases their observers
        // before the view goes away, so no late callback touches a destroyed activity; the
        // listeners are detached before super.onDestroy().
        TaskUtils.stop(mCountDownSubscription);
        TaskUtils.stop(mSmsCodeSubscription);
        TaskUtils.stop(mIsNeedSmsVerificationSubscription);
        TaskUtils.stop(mCheckSmsCodeSubscription);
        TaskUtils.onDestroy(smsCodeObserver);
        TaskUtils.onDestroy(smsVerificationObserver);
        TaskUtils.onDestroy(checkSmsCodeObserver);
        AuthenticateManager.get().detach(loginedListener);
        AuthenticateManager.get().detach(loginFailueListener);
        super.onDestroy();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        // error is -1 when the broadcast carries no error extra.
        int error = intent.getIntExtra("error", -1);
        String action = intent.getAction();
        if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(action)) {
            // A successful connection requires both the SDK connected state and error 200; the
            // account is then saved and the main screen opens with the launcher flag.
            if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
                try {
                    IMHelper.getInstance().saveAccout();
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
                ToastUtil.showMessage("im登录成功");
                skipMainActivity(true);
            } else if (intent.hasExtra("error")) {

                if (100 == error) {
                    return;
                }
                if (error >= 171137 && error != -1 && error <= 171150) {
                    // 第三方应用要处理的sdk错误
                    ToastUtil.showMessage("连接IM服务器网络问题，稍后重试");
                }
                if (error == -1) {
                    return;
                }
                skipMainActivity();
            }
        }
    }


}
