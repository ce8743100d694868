/*
 * Shows a bottom sheet offering take-photo, pick-from-album and cancel. In onCreate the order is
 * content view, ButterKnife binding, view lookup and then click wiring, because listeners can only
 * be attached once initView has found the views. Take-photo and album taps go to the caller's
 * listener along with this dialog, so the listener can dismiss it. Cancel dismisses the dialog
 * directly, and type decides whether the album option is enabled.
 */
package com.quanodex.platform.work.vu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

/**
 * 选择图片类型dialog
 */

public class SelectorPhotoDialog extends Dialog {

    /**
     * Only 2 enables the album entry; any other value, including 1, leaves only taking a photo
     * available.
     */
    private int     type = 2;//1 只能拍照 2 可以选择相册和拍照

    private final Context  mContext;
    private TextView tvPhotoText;
    private TextView tvTakePhotoText;
    private TextView tvPhotoAlbum;
    private TextView tvCancel;
    private LinearLayout mLlTakePhoto;
    private OnClickListener onClickListener;

    public SelectorPhotoDialog(Context context, int type) {
        super(context, R.style.dialog);
        mContext = context;
        // The default of 2 is always overwritten here, so the caller's value decides.
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selector_photo);
        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
    }

    private void initEvent() {
        mLlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so it can be set before or after show.
                if (onClickListener != null) {
                    onClickListener.onClickTakePhoto(SelectorPhotoDialog.this);
                }
            }
        });
        tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickPhotoAlbum(SelectorPhotoDialog.this);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectorPhotoDialog.this.dismiss();
            }
        });
    }

    private void initView() {
        initDialog();
        mLlTakePhoto = (LinearLayout) findViewById(R.id.ll_take_photo);
        tvTakePhotoText = (TextView) findViewById(R.id.tv_take_photo_text);
        tvPhotoText = (TextView) findViewById(R.id.tv_photo_text);
        tvPhotoAlbum = (TextView) findViewById(R.id.tv_photo_album);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        // A disabled view delivers no clicks, so onClickPhotoAlbum cannot fire unless type is 2.
        tvPhotoAlbum.setEnabled(type == 2);
    }


    private void initData() {

    }

    private void initDialog() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        if (null != wm && null != window) {
            wm.getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity with full width and content height anchors the sheet to the bottom
            // edge.
            window.setGravity(Gravity.BOTTOM);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {

        void onClickTakePhoto(SelectorPhotoDialog dialog);

        void onClickPhotoAlbum(SelectorPhotoDialog dialog);
    }
}
