/*
 * Shows a full-width dialog pinned to the top of the screen that explains why a permission is
 * needed. Its title is the given permission name plus a fixed suffix, and its body is the given
 * text. Views are set up in onCreate, where ButterKnife fills mTvName and mTvContent through the
 * generated binder before initView writes the stored strings into them.
 */
package com.quanodex.platform.work.vu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class PermissionPurposeTipDialog extends Dialog {

    private OnClickListener mOnClickListener;
    private Context mContext;
    private String name;
    private String content;
    /**
     * These two fields are package-private rather than private so the generated binder in the same
     * package can assign them.
     */
    TextView mTvName;
    TextView mTvContent;

    public PermissionPurposeTipDialog(@NonNull Context context, @NonNull String name, @NonNull String content) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.name = name;
        this.content = content;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_purpose_tip);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initDialog();
        // The name replaces %s, so it appears directly before the fixed suffix in the title.
        mTvName.setText(String.format("%s权限使用说明",name));
        mTvContent.setText(content);
    }


    private void initDialog() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        if (null != wm && null != window) {
            wm.getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {

        void onClickAdd(Dialog dialog);
    }
}
