/*
 * Shows a centred, content-sized dialog with video compression progress on a RoundProgressBar. The
 * constructor inflates the layout, styles the bar with a fixed label, blue text and ring and a
 * light grey track, and then sizes the window. After that, callers only push values through
 * setProgress.
 */
package com.quanodex.platform.work.vu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.RoundProgressBar;

/**
 * 视频压缩进度条dialog
 */

public class ProgressDialog extends Dialog {
    private RoundProgressBar bar;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        load(context);
    }
    /**
     * The feature request comes before setContentView, as the platform requires.
     */
    private void load(@NonNull Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        bar = (RoundProgressBar) inflate.findViewById(R.id.rp_progress_bar);
        initView(context);
        setContentView(inflate);
        setAttributes(context);
    }

    private void initView(@NonNull Context context) {
        // RoundProgressBar defines what style 0 means and which values setProgress accepts.
        bar.setStyle(0);
        bar.setProgressText("视频压缩中");
        // Text size and ring width are read in pixels from dimension resources, so they follow the
        // device's resource set.
        bar.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.y36));
        bar.setTextColor(context.getResources().getColor(R.color.base_blue));
        bar.setRoundWidth(context.getResources().getDimensionPixelSize(R.dimen.y20));
        bar.setCircleColor(Color.parseColor("#EEEEEE"));
        bar.setCircleProgressColor(context.getResources().getColor(R.color.base_blue));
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
                params.gravity = Gravity.CENTER;// 显示在中间
                params.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度为内容高度
                window.setAttributes(params);
            }
        }
    }

    /**
     * 设置进度
     *
     * @param i
     */
    public void setProgress(int i) {
        // No clamping happens here, so whatever value the caller passes reaches the bar unchanged.
        bar.setProgress(i);
    }
}
