/*
 * Offers four choices that set one attendance status for a student row. The caller stores the row
 * index with setPosition and shows the popup. A tap then reports that status key with the index to
 * the callback. position is the shared state: -1 means no row, and it is reset to -1 after each
 * report. Showing with showAsDropDown and dismissing both notify an optional OnPopListener with
 * the current index.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.utils.CommonUtil;

/**
 * 选择学生上课状态弹窗
 */
public class SelectClassStatusPop extends PopupWindow {

    private OnSelectCallBack callBack;

    /**
     * -1 marks that no row is set; while it holds, taps are ignored.
     */
    private int position = -1;
    private OnPopListener onPopListener;

    public SelectClassStatusPop(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.select_class_status_pop, null);
        setContentView(root);
        // A background drawable combined with outside touch lets a tap outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // 100 by 200 dp, converted to pixels for the device density.
        setWidth(CommonUtil.dip2px(context, 100));
        setHeight(CommonUtil.dip2px(context, 200));
        getContentView().findViewById(R.id.tv_1).setOnClickListener(itemClick);
        getContentView().findViewById(R.id.tv_2).setOnClickListener(itemClick);
        getContentView().findViewById(R.id.tv_3).setOnClickListener(itemClick);
        getContentView().findViewById(R.id.tv_4).setOnClickListener(itemClick);
    }

    public interface OnSelectCallBack {
        void onSelected(String status, int itemPosition);
    }

    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both a callback and a set row are required; otherwise the tap does nothing.
            if (callBack != null && position != -1) {
                switch (v.getId()) {
                    case R.id.tv_1:
                        callBack.onSelected(MiniClassStuStatus.COMPLETE.getKey(), position);
                        break;
                    case R.id.tv_2:
                        callBack.onSelected(MiniClassStuStatus.LATE.getKey(), position);
                        break;
                    case R.id.tv_3:
                        callBack.onSelected(MiniClassStuStatus.LEAVE.getKey(), position);
                        break;
                    case R.id.tv_4:
                        callBack.onSelected(MiniClassStuStatus.ABSENT.getKey(), position);
                        break;
                }
                // Cleared after any tap that passes the check, even one matching no case, so a
                // repeat tap needs a new setPosition.
                position = -1;
            }
        }
    };

    public void setCallBack(OnSelectCallBack callBack) {
        this.callBack = callBack;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (onPopListener != null) {
            // Reports the row as the popup opens; setPosition must be called first, or -1 is sent.
            onPopListener.onPopOut(position);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (onPopListener != null) {
            // Once a status has been chosen, position is already -1, so onPopIn receives -1 rather
            // than the row.
            onPopListener.onPopIn(position);
        }
    }

    public void setOnPopListener(OnPopListener onPopListener) {
        this.onPopListener = onPopListener;
    }

    public interface OnPopListener {
        void onPopOut(int position);

        void onPopIn(int position);
    }

}
