package com.quanodex.platform.work.vu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;

/**
 * Consent dialog for the privacy policy and user agreement. Declining ends the whole process;
 * agreeing is left to the confirm listener.
 */
public class AgreementPrivacyDialog extends Dialog {
    private       String   title;
    private final int      starsNum = 0;
    private final Context  mContext;
    private       Dialog   mWeiboDialog;
    public OnConfirmListener onConfirmListener;
    private TextView mTvCancel;
    private TextView mTvAgree;
    private TextView mTvContentText;
    private OnConfirmListener listener;


    public AgreementPrivacyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public AgreementPrivacyDialog(Context context, int theme, OnConfirmListener listener) {
        super(context, theme);
        mContext = context;
        this.listener = listener;
    }

    public AgreementPrivacyDialog(Context context, String title) {
        super(context, R.style.MyDialog);
        mContext = context;
    }

    protected AgreementPrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }


    public AgreementPrivacyDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement_privacy);
        // Taps outside do not close it, so a choice has to go through the two buttons.
        setCanceledOnTouchOutside(false);
        // initView must follow setContentView because it looks views up in that layout. initEvent
        // must follow initView, which sets the button fields.
        initView();
        initEvent();
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining dismisses the dialog and then exits the process with status 0.
                System.exit(0);
            }
        });
        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree does not dismiss the dialog; the listener gets the dialog and has to close
                // it. With no listener set, the tap does nothing.
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(AgreementPrivacyDialog.this);
                }
            }
        });
    }

    private void initView() {
        mTvContentText = findViewById(R.id.tv_content_text);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvAgree = findViewById(R.id.tv_agree);

        // Links are built over the text already in the layout. Empty text leaves the view
        // untouched.
        String str = mTvContentText.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);
        int startIndex = str.indexOf("《隐私政策》");
        int startIndex1 = str.indexOf("《用户协议》");
        // Both titles must be present and not at index 0. Otherwise the text stays plain, with no
        // links and no colour.
        if (startIndex <= 0 || startIndex1 <= 0) {
            return;
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // mContext starts the activity, so it should be an Activity context. Starting from
                // another context without FLAG_ACTIVITY_NEW_TASK can throw.
                Intent intent = new Intent(mContext, EmptyWebViewActivity.class);
                // The page name travels under "key_webview_loadurl"; the receiving activity has to
                // read that same key.
                intent.putExtra("key_webview_loadurl", "privacy-policy.html");
                mContext.startActivity(intent);
            }
        };
        // The end is exclusive. Each bracketed title is six chars, so a title at index 10 spans 10
        // to 16.
        int endIndex = startIndex + "《隐私政策》".length();
        ssb.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
//设置文字的颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_blue));
        ssb.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, EmptyWebViewActivity.class);
                intent.putExtra("key_webview_loadurl", "user-service-agreement.html");
                mContext.startActivity(intent);
            }
        };
        int endIndex1 = startIndex1 + "《用户协议》".length();
        ssb.setSpan(clickableSpan1, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
//设置文字的颜色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_blue));
        ssb.setSpan(foregroundColorSpan1, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        mTvContentText.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContentText.setText(ssb);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onClick(Dialog dialog);
    }
}
