/*
 * A bottom sheet-style dialog with a WeChat-share button and a cancel button, which passes taps to
 * a caller-supplied callback. The constructor inflates the layout, wires both buttons to the
 * dialog itself, sets the content and then sizes the window. Callers chain setOnClickListener, and
 * optionally setDialogData, on the new instance before showing it.
 */
package com.quanodex.platform.work.vu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.PhoneCallDialogAdapter;
import com.quanodex.platform.work.entity.PhoneCallTypeEntity;

import java.util.List;

public class WXShareDialog extends Dialog implements View.OnClickListener {
    private PhoneCallDialogAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private TextView mTvWxShare;
    private TextView mCancel;

    /**
     * Null until setOnClickListener is called, and taps on either button do nothing while it is
     * null.
     */
    private OnClickListener mOnClickListener;

    public WXShareDialog(Context context) {
        super(context, R.style.dialog);
        load(context);
    }

    private void load(Context context) {
        // The window feature has to be requested before setContentView runs, because Android
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(R.layout.view_wx_share, null);
        mTvWxShare = (TextView) v.findViewById(R.id.tv_weixin);
        mCancel = (TextView) v.findViewById(R.id.tv_cancel);
        setListener();
        setContentView(v);
        // Sizing runs after setContentView so it adjusts the window of a dialog whose content is
        // already in place.
        setAttributes(context);
    }

    private void setListener() {
        mTvWxShare.setOnClickListener(this);
        mCancel.setOnClickListener(this);

    }

    /**
     * Pins the window to the bottom edge at full width, with a fixed height read from a dimension
     * resource. Nothing changes if the window or its attributes are null.
     */
    private void setAttributes(Context context) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.y380);
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id, and ids other than the two buttons fall through
        // unhandled.
        switch (v.getId()) {
            case R.id.tv_weixin:
                if (null != mOnClickListener) {
                    mOnClickListener.onClickWX();
                }
                break;
            case R.id.tv_cancel:
                if (null != mOnClickListener) {
                    mOnClickListener.onClickCancel();
                }
                break;
        }
    }

    /**
     * Hands the list to the adapter only when an adapter exists and the list is non-null and
     * non-empty. It returns this for chaining.
     */
    public WXShareDialog setDialogData(List<PhoneCallTypeEntity> data) {
        if (null != mAdapter && !CollectionUtils.isEmpty(data)) {
            mAdapter.setData(data);
        }
        return this;
    }

    /**
     * Replaces any earlier callback, and passing null turns callback handling off. It returns this
     * for chaining.
     */
    public WXShareDialog setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    /**
     * Each method matches one of the two buttons and runs on the UI thread when that button is
     * clicked.
     */
    public interface OnClickListener {
        void onClickWX();

        void onClickCancel();
    }
}
