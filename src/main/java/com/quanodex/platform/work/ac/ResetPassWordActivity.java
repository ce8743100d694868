/*
 * Runs the forgot-password flow as a chain of server requests, each started from the previous
 * one's success callback. Tapping send disables the button, checks that the number is in use and
 * then requests a code; a successful request starts a 60-second countdown on the Handler. Tapping
 * confirm checks the code, looks up the accounts tied to the number and resets one, either
 * directly or through a selection dialog. timeAdded is shared by the countdown and the phone
 * watcher, and onDestroy stops the countdown and dismisses the dialog before the views are
 * unbound.
 */
package com.quanodex.platform.work.ac;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.IdentifyManagerUser;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.quanodex.platform.work.utils.StatusBarCompat;
import com.quanodex.platform.work.widget.ResetPassWordDialog;

import rx.Observable;

/**
 * 忘记密码页面
 */
public class ResetPassWordActivity extends XBBaseFragmentActivity implements ResetPassWordDialog.ISelectDataListener, View.OnClickListener {
    /**
     * 请求验证码返回时间间隔
     */
    private final int TIMEDELAYED = 1000;
    /**
     * 延迟时长, 秒
     */
    private final int DELAYEDTIMELENGTH = 60;
    /**
     * 用来计算秒的, 每次延迟完成时-1, 从{@link #DELAYEDTIMELENGTH}到0取值
     */
    private int timeAdded = DELAYEDTIMELENGTH;
    /**
     * These five views are filled by ResetPassWordActivity$$ViewBinder when ButterKnife.bind runs
     * in onCreate, and they are set to null again in onDestroy.
     */
    EditText telEt;
    EditText identifierEt;
    TextView getIdentifier;
    TextView comfrime;
    TextView back;

    /**
     * Countdown on message 1. With timeAdded at 60, a message shows 60, posts the next one a
     * second later and drops timeAdded to 59. The message that finds 1 shows 1 and drops it to 0,
     * so the following message takes the else branch about 60 seconds after the start. That branch
     * restores 60, re-enables the button only if the phone field holds text, and restores the
     * plain label.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (timeAdded >= 1) {
                    setIdentifierUnEnable2(timeAdded);
                    handler.sendEmptyMessageDelayed(1, TIMEDELAYED);
                    timeAdded--;
                } else {
                    timeAdded = DELAYEDTIMELENGTH;
                    checkTelNum(telEt.getText()
                            .toString());
                    getIdentifier.setText(R.string.get_identify_code);
                }
            }
        }
    };
    private final TextWatcher phoneNumTextWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            // Once the countdown has ticked, timeAdded is below 60, so edits to the number leave
            // the disabled send button alone. Only at rest does the button follow whether the
            // field is empty.
            if (timeAdded == DELAYEDTIMELENGTH) {
                checkTelNum(editable.toString());
            }
        }
    };

    /**
     * Enables the send button exactly when the given text is non-empty, as judged by
     * StringUtils.isEmpty.
     */
    private void checkTelNum(String telNum) {
        getIdentifier.setEnabled(!StringUtils.isEmpty(telNum));
    }

    /**
     * Returns the send button to its clickable default label after a failed check or send, so the
     * user can retry without waiting for a countdown.
     */
    private void setIdentifierEnable() {
        getIdentifier.setEnabled(true);
        getIdentifier.setText(R.string.get_identify_code);
    }

    /**
     * Called on a send tap before any request, so a second tap cannot start another chain. The
     * failure branches of the first two responses turn the button back on.
     */
    private void setIdentifierUnEnable() {
        getIdentifier.setEnabled(false);
        getIdentifier.setText(R.string.get_identify_code);
    }

    /**
     * Shows the remaining seconds through the get_identify_code_delayed format, for example 42
     * while timeAdded is 42, and keeps the button disabled.
     */
    private void setIdentifierUnEnable2(int time) {
        getIdentifier.setEnabled(false);
        getIdentifier.setText(String.format(getResources().getString(R.string.get_identify_code_delayed), time));
    }

    /**
     * First step of the send chain. A success goes on to request the code; a failure re-enables
     * the send button and shows the server's message.
     */
    private final ObserverImplFlower<EduCommResponse> checkPhoneInUseResponse = new ObserverImplFlower<EduCommResponse>() {

        @Override
        public void onNext(EduCommResponse eduCommResponse) {
            if (eduCommResponse.isSuccess()) {
                sendSimpleVerifyCode();
            } else {
                setIdentifierEnable();
                ToastUtil.showMessage(eduCommResponse.getResultMessage());
            }
        }
    };
    private final ObserverImplFlower<EduCommResponse> sendSimpleVarifyCodeResponse = new ObserverImplFlower<EduCommResponse>() {

        @Override
        public void onNext(EduCommResponse eduCommResponse) {
            if (eduCommResponse.isSuccess()) {
                // The first countdown message is sent at once, so the label switches to 60 seconds
                // without waiting a tick.
                handler.sendEmptyMessage(1);
                ToastUtil.showMessage(R.string.identify_code_send);
            } else {
                setIdentifierEnable();
                ToastUtil.showMessage(eduCommResponse.getResultMessage());
            }
        }
    };
    private final ObserverImplFlower<EduCommResponse> checkPhoneVarifyCodeResponse = new ObserverImplFlower<EduCommResponse>() {

        @Override
        public void onNext(EduCommResponse eduCommResponse) {
            // A valid code leads to the account lookup for the same number. The code field is not
            // read again after this check.
            if (eduCommResponse.isSuccess()) {
                getUserSimpleInfoByContact();
            } else {
                ToastUtil.showMessage(eduCommResponse.getResultMessage());
            }
        }
    };
    private final ObserverImplFlower<XBCommonDataResponse<IdentifyManagerUser>> getUserSimpleInfoByContactResponse = new ObserverImplFlower<XBCommonDataResponse<IdentifyManagerUser>>() {

        @Override
        public void onNext(XBCommonDataResponse<IdentifyManagerUser> eduCommResponse) {
            if (eduCommResponse.isSuccess()) {
                // Several accounts on one number open a selection dialog whose confirm leads to
                // onSureBtnClickListener. Exactly one account is reset straight away. A null or
                // empty list does nothing and shows no message.
                if (!CollectionUtils.isEmpty(eduCommResponse.getData()) && eduCommResponse.getData()
                        .size() > 1) {
                    // The dialog is built once and reused, so a later lookup only passes it new
                    // data. It is shown before setData is called.
                    if (resetPassWordDialog == null) {
                        resetPassWordDialog = new ResetPassWordDialog(ResetPassWordActivity.this, ResetPassWordActivity.this);
                    }
                    resetPassWordDialog.show();
                    resetPassWordDialog.setCanceledOnTouchOutside(false);
                    resetPassWordDialog.setData(eduCommResponse.getData());
                } else if (!CollectionUtils.isEmpty(eduCommResponse.getData()) && eduCommResponse.getData()
                        .size() == 1) {
                    resetPassword(eduCommResponse.getData()
                            .get(0));
                }
            } else {
                ToastUtil.showMessage(eduCommResponse.getResultMessage());
            }
        }
    };

    private ResetPassWordDialog resetPassWordDialog;

    private final ObserverImplFlower<EduCommResponse> resetPassword = new ObserverImplFlower<EduCommResponse>() {

        @Override
        public void onNext(EduCommResponse eduCommResponse) {
            if (eduCommResponse.isSuccess()) {
                ToastUtil.showMessage(R.string.new_password_send);
                // RESULT_OK reports the reset to the activity that started this one for a result,
                // before the screen closes.
                setResult(RESULT_OK);
                ResetPassWordActivity.this.finish();
            } else {
                ToastUtil.showMessage(eduCommResponse.getResultMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forget_password);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(CommonUtil.getCurrentThemeColor(this)));
        initView();
    }

    private void initView() {
        comfrime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSansHans-Regular.otf"));
        telEt.requestFocus();
        telEt.addTextChangedListener(phoneNumTextWatcher);
        telEt.addTextChangedListener(new TextWatcherImpl() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the number at 11 characters; for example, a pasted 13-digit string keeps
                // only its first 11. Deleting from the Editable inside afterTextChanged fires the
                // watchers again with the shortened text.
                if (editable.length() > 11) {
                    editable.delete(11, editable.length());
                }
                super.afterTextChanged(editable);
                // Once 11 characters are present, focus moves to the verification-code field.
                if (editable.length() >= 11) {
                    if (telEt != null) {
                        telEt.clearFocus();
                        identifierEt.requestFocus();
                    }
                }
            }
        });

        back.getPaint()
                .setFlags(Paint.UNDERLINE_TEXT_FLAG);
        back.getPaint()
                .setAntiAlias(true);
        back.setOnClickListener(this);
        getIdentifier.setOnClickListener(this);
        comfrime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sendButton:
                setIdentifierUnEnable();
                checkPhoneInUse();
                break;
            case R.id.email_sign_in_button:
                // Both fields must be non-empty before the code is checked. Each empty case shows
                // its own message and stops.
                if (StringUtils.isEmpty(telEt.getText()
                        .toString())) {
                    ToastUtil.showMessage(R.string.num_cant_be_null);
                    return;
                }
                if (StringUtils.isEmpty(identifierEt.getText()
                        .toString())) {
                    ToastUtil.showMessage(R.string.please_input_verifycode);
                    return;
                }
                checkPhoneVarifyCode();
                break;
        }

    }


    /**
     * 检测手机号是否在使用
     */
    private void checkPhoneInUse() {
        NetWorkRequestDelegate.getInstance()
                .excuteRequest(ResetPassWordActivity.this, checkPhoneInUseResponse, new IRetrofitCallServer<EduCommResponse>() {
                    @Override
                    public Observable<EduCommResponse> onCallServer() {
                        // The phone field is read inside onCallServer, so each step sends whatever
                        // the field holds when that callback runs.
                        return ManagerApi.getIns()
                                .checkPhoneInUse(telEt.getText()
                                        .toString());
                    }
                });
    }

    /**
     * 发送简单的验证码, 即忘记密码
     */
    private void sendSimpleVerifyCode() {
        NetWorkRequestDelegate.getInstance()
                .excuteRequest(ResetPassWordActivity.this, sendSimpleVarifyCodeResponse, new IRetrofitCallServer<EduCommResponse>() {
                    @Override
                    public Observable<EduCommResponse> onCallServer() {
                        return ManagerApi.getIns()
                                .sendSimpleVerifyCode(telEt.getText()
                                        .toString());
                    }
                });
    }

    /**
     * 检测电话号码的验证码是否有效
     */
    private void checkPhoneVarifyCode() {
        NetWorkRequestDelegate.getInstance()
                .excuteRequest(ResetPassWordActivity.this, checkPhoneVarifyCodeResponse, new IRetrofitCallServer<EduCommResponse>() {
                    @Override
                    public Observable<EduCommResponse> onCallServer() {
                        return ManagerApi.getIns()
                                .checkPhoneVarifyCode(telEt.getText()
                                                .toString(),
                                        identifierEt.getText()
                                                .toString());
                    }
                });
    }

    /**
     * 根据电话号码获取所有当前账号, 有多个选择弹窗, 只有一个，直接提交
     */
    private void getUserSimpleInfoByContact() {
        NetWorkRequestDelegate.getInstance()
                .excuteRequest(ResetPassWordActivity.this, getUserSimpleInfoByContactResponse, new IRetrofitCallServer<XBCommonDataResponse<IdentifyManagerUser>>() {
                    @Override
                    public Observable<XBCommonDataResponse<IdentifyManagerUser>> onCallServer() {
                        return ManagerApi.getIns()
                                .getUserSimpleInfoByContact(telEt.getText()
                                        .toString());
                    }
                });
    }

    /**
     * 向服务器提交重置密码
     *
     * @param identifyManagerUser
     */
    private void resetPassword(final IdentifyManagerUser identifyManagerUser) {
        NetWorkRequestDelegate.getInstance()
                .excuteRequest(ResetPassWordActivity.this, resetPassword, new IRetrofitCallServer<EduCommResponse>() {
                    @Override
                    public Observable<EduCommResponse> onCallServer() {
                        // Only the chosen account's user id is sent; the verification code is not
                        // part of this request.
                        return ManagerApi.getIns()
                                .resetPassword(identifyManagerUser.getUserId());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Pending countdown messages are removed before ButterKnife.unbind, since handleMessage
        // reads telEt and getIdentifier, which unbind sets to null.
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (resetPassWordDialog != null && resetPassWordDialog.isShowing()) {
            resetPassWordDialog.dismiss();
        }
        TaskUtils.onDestroy(resetPassword);
        TaskUtils.onDestroy(getUserSimpleInfoByContactResponse);
        TaskUtils.onDestroy(checkPhoneVarifyCodeResponse);
        TaskUtils.onDestroy(sendSimpleVarifyCodeResponse);
        TaskUtils.onDestroy(checkPhoneInUseResponse);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * 重置密码弹窗确认回调
     *
     * @param selectData
     */
    @Override
    public void onSureBtnClickListener(IdentifyManagerUser selectData) {
        // Reached from the selection dialog's confirm. The chosen account goes through the same
        // reset request as the single-account case.
        resetPassword(selectData);
    }
}
