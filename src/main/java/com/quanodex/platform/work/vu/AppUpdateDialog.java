/*
 * Dialog asking the user about an app update. The setters only store text, listeners and the
 * cancel-visibility flag and return the dialog for chaining; onCreate later copies those values
 * into the inflated views. Setters called before the dialog is first shown take effect, while
 * later calls change only the fields and not the views already on screen.
 */
package com.quanodex.platform.work.vu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.FixedWidthDialog;

public class AppUpdateDialog extends FixedWidthDialog {

    private String titleText;
    private String contentTitle;
    private String contentText;
    private View.OnClickListener updateListener;//更新按钮点击事件
    private View.OnClickListener cancelListener;//取消按钮点击事件
    private boolean cancelBtnVisibility;
    private Button updateBtn = null;
    private ImageView cancelBtn = null;

    private TextView titleTV = null;
    private TextView contentTitleTV = null;
    private TextView contentTextTV = null;

    public AppUpdateDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_dialog);
        updateBtn = (Button) findViewById(R.id.updateBtn);
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        titleTV = (TextView) findViewById(R.id.titleTV);
        contentTitleTV = (TextView) findViewById(R.id.contentTitleTV);
        contentTextTV = (TextView) findViewById(R.id.contentTextTV);

        // Null or empty text leaves the layout's own default text in place.
        if (!TextUtils.isEmpty(this.titleText)) {
            titleTV.setText(this.titleText);
        }
        if (!TextUtils.isEmpty(this.contentTitle)) {
            contentTitleTV.setText(this.contentTitle);
        }
        if (!TextUtils.isEmpty(this.contentText)) {
            contentTextTV.setText(this.contentText);
        }

        // INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does not
        // shift when it is hidden.
        if (cancelBtnVisibility) {
            cancelBtn.setVisibility(View.VISIBLE);
        }
        else {
            cancelBtn.setVisibility(View.INVISIBLE);
        }

        // A listener that was never set is null here, which leaves that button with no click
        // action.
        updateBtn.setOnClickListener(updateListener);
        cancelBtn.setOnClickListener(cancelListener);
    }

    public AppUpdateDialog setTitleText(final String titleText) {
        this.titleText = titleText;
        return this;
    }

    public AppUpdateDialog setContentTitle(final String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public AppUpdateDialog setContentText(final String contentText) {
        this.contentText = contentText;
        return this;
    }

    public AppUpdateDialog setViewBackground(int resId, int drawableId) {
        // Looks the view up in the dialog's content, so the layout must already be set, meaning
        // onCreate has run.
        findViewById(resId).setBackgroundResource(drawableId);
        return this;
    }

    public AppUpdateDialog setCancelBtnListenter(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public AppUpdateDialog setCancelBtnVisiable(boolean isVisibale) {
        this.cancelBtnVisibility = isVisibale;
        return this;
    }

    public AppUpdateDialog setUpdateBtnListenter(View.OnClickListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }
}
