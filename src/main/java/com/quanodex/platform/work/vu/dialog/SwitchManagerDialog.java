/*
 * Shows a bottom sheet, 70% of the screen height, for switching the managed organization. onCreate
 * first finds the organization flagged as currently managed and removes it from the caller's list.
 * It then shows that organization in a header and the remaining ones in a RecyclerView, and wires
 * item taps and a downward swipe on the header that closes the dialog. Item taps hand the caller's
 * listener this dialog and the string the adapter reports; the dialog does not dismiss itself on a
 * tap.
 */
package com.quanodex.platform.work.vu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.SwtichManagerAdapter;
import com.quanodex.platform.work.entity.ManageOrganizationEntity;

import java.util.List;

/**
 * 切换管理范围dialog
 */

public class SwitchManagerDialog extends Dialog {

    private final Context                    mContext;
    /**
     * Holds the caller's own list reference; initData removes the current organization from it, so
     * the caller sees that change, and the list must support removal.
     */
    private final List<ManageOrganizationEntity> data;
    private TextView tvCurManager;
    private TextView tvType;
    private RecyclerView  recyclerView;
    private LinearLayout mLlHeadView;
    private SwtichManagerAdapter adapter;
    private OnClickListener onClickListener;
    private ManageOrganizationEntity curOrganization;
    /**
     * These hold the gesture's start point (mPos) and latest point (mCur) in the header's
     * coordinates, and only the header's touch listener uses them.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;

    public SwitchManagerDialog(Context context, List<ManageOrganizationEntity> data) {
        super(context, R.style.dialog);
        mContext = context;
        this.data = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch_manage);
        ButterKnife.bind(this);
        // initData must run before initView, because the adapter is built from the list after the
        // current organization has been removed.
        initData();
        initView();
        initEvent();
    }

    private void initEvent() {
        adapter.setOnClickItem(new SwtichManagerAdapter.OnClickItem() {
            @Override
            public void onClickItemListener(View view, String s) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(SwitchManagerDialog.this, s);
                }
            }
        });

        mLlHeadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // Setting the current point to the start point means a tap with no movement
                    // gives zero distance and does not close.
                    case MotionEvent.ACTION_DOWN: {
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Closes only on a net downward drag of more than 60 pixels. For example,
                        // a press at y=100 released at y=170 gives 70 and dismisses, while a
                        // release at y=150 gives 50 and does nothing. Upward drags also do
                        // nothing.
                        if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 60)) {
                            //向下滑动
                            SwitchManagerDialog.this.dismiss();
                        } else if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 60)) {
                            //向上滑动
                        }
                        break;
                    }
                }
                // Returning true consumes every header event, including ACTION_DOWN, so the later
                // move and up events keep arriving.
                return true;
            }
        });
    }

    private void initData() {
        // If several entries are flagged, the last one wins. If none are, curOrganization stays
        // null, nothing is removed and the header keeps its layout text.
        for (ManageOrganizationEntity organization : data) {
            if (organization.getCurrentManaged()) {
                curOrganization = organization;
            }
        }
        if (curOrganization != null) {
            // Removal happens after the loop, since removing inside the for-each would throw
            // ConcurrentModificationException.
            data.remove(curOrganization);
        }
    }

    private void initView() {
        tvCurManager = findViewById(R.id.tv_cur_manager);
        tvType = findViewById(R.id.tv_type);
        recyclerView = findViewById(R.id.recycler);
        mLlHeadView = findViewById(R.id.ll_head_view);

        adapter = new SwtichManagerAdapter(mContext, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        setHeadInfo();
        initDialog();
    }

    private void setHeadInfo() {
        if (curOrganization != null) {
            tvCurManager.setText(curOrganization.getName());
            tvType.setText(getType(curOrganization.getOrgType()));
        }
    }

    /**
     * Maps organization type codes to display labels; the codes must match the case strings
     * exactly, and any other code gives the unknown label. A null type throws NullPointerException
     * in the string switch.
     */
    private String getType(String type) {
        String res = "";
        switch (type) {
            case "CAMPUS":
                res = "校区";
                break;
            case "BRENCH":
                res = "分公司";
                break;
            case "CUSTOM":
                res = "自定义";
                break;
            case "GROUNP":
                res = "集团";
                break;
            default:
                res = "未知";
                break;
        }
        return res;
    }


    private void initDialog() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        if (null != wm && null != window) {
            Display display = wm.getDefaultDisplay();//获取屏幕尺寸
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Example: on a 2000-pixel-tall display the window is 1400 pixels high; the cast drops
            // any fraction.
            lp.height = (int) (display.getHeight() * 0.7);
            window.setAttributes(lp);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives this dialog, so the caller can dismiss it, together with the id string from the
     * adapter.
     */
    public interface OnClickListener {

        void onItemClick(Dialog dialog, String id);
    }
}
