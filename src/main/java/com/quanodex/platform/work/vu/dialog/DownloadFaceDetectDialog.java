/*
 * Shows a centred, title-less dialog with one download text that, when tapped, closes the dialog
 * and opens a fixed web address through an ACTION_VIEW intent. The constructor does all setup at
 * once: it inflates the layout, wires the click, sets the content and then sizes the window to 80%
 * of the screen width.
 */
package com.quanodex.platform.work.vu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanodex.platform.work.R;

public class DownloadFaceDetectDialog extends Dialog {
    private TextView mTvDownload;

    public DownloadFaceDetectDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        load(context);
    }

    /**
     * Runs from the constructor, so the title-less feature is requested before setContentView,
     * which the platform requires; requesting it after content is set throws.
     */
    private void load(@NonNull Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_download_face_detect, null);
        mTvDownload = (TextView) inflate.findViewById(R.id.tv_download);
        setListener();
        setContentView(inflate);
        setAttributes(context);
    }

    private void setListener() {
        mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before starting the viewer means the dialog is already closed when
                // the user comes back to this screen.
                dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.pgyer.com/b2pd"));
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 设置宽高和显示位置
     *
     * @param context
     */
    private void setAttributes(@NonNull Context context) {
        Window window = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
            if (params != null) {
                params.gravity = Gravity.CENTER;// 显示在中间
                // Example: on a 1080-pixel-wide display the window becomes 864 pixels wide; the
                // int cast drops any fraction.
                params.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的80%
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度为内容高度
                window.setAttributes(params);
            }
        }
    }
}
