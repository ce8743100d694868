/*
 * Bottom-anchored sheet that shows a phone number with copy and cancel actions, where tapping the
 * number starts a call. The number arrives through showDialog, which stores it, sets the number
 * text (or a placeholder when the number is empty) and shows the dialog. When the window attaches,
 * setShowPosition stretches it to full width at the bottom of the screen with a custom animation.
 * Copy and call both dismiss the dialog after acting.
 */
package com.quanodex.platform.work.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.ToastUtils;
import com.quanodex.platform.work.R;

public class OneToOneMobileDialog extends FixedWidthDialog {
    @Bind(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @Bind(R.id.tv_copy)
    TextView tvCopy;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    private String phoneNum;

    public OneToOneMobileDialog(Context context) {
        super(context, R.style.dialog2);
        this.setContentView(R.layout.onetoont_mobile_layout);
        // Binding must follow setContentView so the annotated fields find their views, which are
        // used right after.
        ButterKnife.bind(this);
        if (phoneNum != null) {
            tvPhoneNum.setText(phoneNum);
        }
        tvCopy.setText("复制号码");
        tvCancel.setText("取消");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until showDialog has supplied a non-empty number.
                if (StringUtils.isEmpty(phoneNum))
                    return;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the number on the clipboard as plain text, replacing what was there.
                clipboard.setText(phoneNum);
                ToastUtils.show(context, "复制成功");
                dismiss();
            }
        });
        tvPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(phoneNum))
                    return;
                // The call action places the call directly instead of opening the dialer, and on
                // Android it requires the CALL_PHONE permission.
                Intent intent = new Intent(
                        "android.intent.action.CALL", Uri
                        .parse("tel:" + phoneNum));
                context.startActivity(intent);
                dismiss();
            }
        });

    }

    public void setShowPosition() {
        Window dlgwin = getWindow();
        // Clears the decor padding so the content can reach the screen edges.
        dlgwin.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attr = dlgwin.getAttributes();
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        dlgwin.setAttributes(attr);
        dlgwin.setGravity(Gravity.BOTTOM);//支持显示在屏幕任何位置
        dlgwin.setWindowAnimations(R.style.customMobileDialog);
    }

    /**
     * 显示对话框
     */
    public void showDialog(String phoneNum) {
        // An empty number is stored as it is. The click handlers ignore null or empty numbers.
        this.phoneNum = phoneNum;
        if (StringUtils.isEmpty(phoneNum)){
            tvPhoneNum.setText("无联系电话");
        }else{
            tvPhoneNum.setText(this.phoneNum);
        }

        show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow(); // 当dialog窗口显示时 改变对话框位置
        // Runs each time the window attaches during show, so the size, gravity and animation apply
        // to the live window.
        setShowPosition();
    }
}
