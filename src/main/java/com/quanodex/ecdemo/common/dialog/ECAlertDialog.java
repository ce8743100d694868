package com.quanodex.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * Alert with an optional title, a message and a cancel and a confirm button. A button runs its
 * listener (if any) and closes the dialog.
 */
public class ECAlertDialog extends Dialog {

    private TextView mTitleView;
    private TextView mMessageView;
    private Button mNegativeButton;
    private Button mPositiveButton;

    public ECAlertDialog(Context context) {
        super(context, R.style.ECAlertDialogStyle);
        setContentView(R.layout.ec_alert_dialog);
        mTitleView = (TextView) findViewById(R.id.dialog_tv_title);
        mMessageView = (TextView) findViewById(R.id.dialog_tv_message);
        mNegativeButton = (Button) findViewById(R.id.dialog_btn_negative);
        mPositiveButton = (Button) findViewById(R.id.dialog_btn_positive);
    }

    public static ECAlertDialog buildAlert(Context ctx, CharSequence message, OnClickListener okClickListener) {
        return buildAlert(ctx, message, null, okClickListener);
    }

    public static ECAlertDialog buildAlert(Context ctx, CharSequence message, OnClickListener negativeClickListener,
                                          OnClickListener positiveClickListener) {
        ECAlertDialog dialog = new ECAlertDialog(ctx);
        dialog.setMessage(message);
        dialog.setButton(dialog.mNegativeButton, ctx.getString(R.string.dialog_cancle_btn), BUTTON_NEGATIVE, negativeClickListener);
        dialog.setButton(dialog.mPositiveButton, ctx.getString(R.string.dialog_ok_button), BUTTON_POSITIVE, positiveClickListener);
        return dialog;
    }

    public static ECAlertDialog buildAlert(Context ctx, int message, int negativeText, int positiveText,
                                          OnClickListener negativeClickListener, OnClickListener positiveClickListener) {
        ECAlertDialog dialog = new ECAlertDialog(ctx);
        dialog.setMessage(ctx.getString(message));
        dialog.setButton(dialog.mNegativeButton, ctx.getString(negativeText), BUTTON_NEGATIVE, negativeClickListener);
        dialog.setButton(dialog.mPositiveButton, ctx.getString(positiveText), BUTTON_POSITIVE, positiveClickListener);
        return dialog;
    }

    private void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    private void setButton(Button button, CharSequence text, final int which, final OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ECAlertDialog.this, which);
                }
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }
}
