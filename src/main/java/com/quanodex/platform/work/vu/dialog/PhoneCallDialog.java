/*
 * Shows a bottom sheet that lists phone call types in a RecyclerView, with a cancel button under
 * it, and reports choices to one caller-supplied listener. The constructor inflates and wires
 * everything, so setDialogData and setOnClickListener can be chained on a new instance before
 * show(). Item taps are forwarded from the adapter with their position, and the cancel tap arrives
 * through this class's own onClick. Neither path closes the dialog, so dismissal is left to the
 * listener.
 */
package com.quanodex.platform.work.vu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.PhoneCallDialogAdapter;
import com.quanodex.platform.work.entity.PhoneCallTypeEntity;

import java.util.List;

public class PhoneCallDialog extends Dialog implements View.OnClickListener {


    /**
     * Implemented by the host; position is the adapter position reported for the tapped item.
     */
    public interface OnClickListener {
        void clickCancel();

        void clickPhoneCall(View view, int position);
    }

    private PhoneCallDialogAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private OnClickListener mOnClickListener;
    private TextView mCancel;


    public PhoneCallDialog(@NonNull Context context) {
        super(context, R.style.dialog3);
        load(context);
    }

    private void load(@NonNull Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_call_phone_type, null);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recycler);
        mCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        // The adapter must exist before setListener registers the item callback on it, so this
        // order matters.
        initRecycleView(context);
        setListener();
        setContentView(inflate);
        setAttributes(context);
    }

    private void initRecycleView(@NonNull Context context) {
        mAdapter = new PhoneCallDialogAdapter(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new PhoneCallDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position, RecyclerView.ViewHolder viewHolder) {
                // The listener may be set after construction or never set, so a tap with no
                // listener does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.clickPhoneCall(view, position);
                }
            }
        });
        mCancel.setOnClickListener(this);
    }


    /**
     * 设置宽高和显示位置
     *
     * @param context
     */
    private void setAttributes(@NonNull Context context) {
        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            if (params != null) {
                // Bottom gravity with MATCH_PARENT width makes the dialog span the screen edge to
                // edge at the bottom.
                params.gravity = Gravity.BOTTOM;// 显示在底部
                params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度为内容高度
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this handler, so any other id falls to default
        // and is ignored.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mOnClickListener != null) {
                    mOnClickListener.clickCancel();
                }
                break;

            default:
                break;
        }
    }

    public PhoneCallDialog setDialogData(List<PhoneCallTypeEntity> data) {
        // A list that CollectionUtils.isEmpty reports as empty leaves the adapter's current items
        // untouched.
        if (mAdapter != null && !CollectionUtils.isEmpty(data)) {
            mAdapter.setData(data);
        }
        // Returns this so that calls can be chained.
        return this;
    }

    public PhoneCallDialog setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

}
