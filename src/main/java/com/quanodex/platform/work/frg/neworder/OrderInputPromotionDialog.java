/*
 * Shows a dialog where the user types a number for one promotion entry, then hands the raw text
 * and that entry to the caller. The constructor stores the entry and callback before building the
 * view, so the entry's promotion type picks the title, the hint and, for a discount, extra input
 * limits. Confirming with empty text only shows a toast; otherwise the dialog closes before the
 * callback runs. show() requests the soft keyboard shortly after the window appears.
 */
package com.quanodex.platform.work.frg.neworder;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DiscountEntity;
import com.quanodex.platform.work.entity.OrderPromotionType;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.quanodex.platform.work.widget.MatchWithDialog;

public class OrderInputPromotionDialog extends MatchWithDialog {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.cancelBtn)
    TextView cancelBtn;
    @Bind(R.id.btnComfirme)
    TextView btnComfirme;
    @Bind(R.id.edittext)
    EditText edittext;

    private IDiscountCallBack iDiscountCallBack;
    DiscountEntity entity;

    /**
     * entity must be non-null, because init reads its promotion type while the dialog is being
     * constructed.
     */
    public OrderInputPromotionDialog(Context context, DiscountEntity entity,IDiscountCallBack iDiscountCallBack) {
        super(context, R.style.dialog2);
        this.entity = entity;
        this.iDiscountCallBack = iDiscountCallBack;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.order_input_promotion_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnComfirme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the text passed on is not parsed here.
                if(StringUtils.isEmpty(edittext.getText().toString())) {
                    ToastUtil.showMessage("请输入有效数字!");
                    return;
                }

                if(isShowing()) {
                    dismiss();
                }
                if(iDiscountCallBack!=null) {
                    iDiscountCallBack.onDiscountCallBack(edittext.getText().toString(),entity);
                }
            }
        });

        // Numeric keypad with a decimal point. A promotion type outside the three below leaves the
        // title and hint untouched.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (OrderPromotionType.DISCOUNT.value.equals(entity.getPromotionType())) {
            title.setText("减免折扣(%):");
            edittext.setHint("请输入0~99");
            // countTextWatcher is already assigned here because field initializers run before the
            // constructor body calls init. The five-character limit fits values such as 99.99.
            edittext.addTextChangedListener(countTextWatcher);
            edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else if (OrderPromotionType.GIFT_COURSES.value.equals(entity.getPromotionType())) {
            title.setText("赠送课时(个):");
            edittext.setHint("请输入赠送课时");
        } else if (OrderPromotionType.REDUCTION.value.equals(entity.getPromotionType())) {
            title.setText("减免金额(元):");
            edittext.setHint("请输入减免金额");
        }

    }

    public interface IDiscountCallBack {
        void onDiscountCallBack(String money,DiscountEntity entity);
    }

    private TextWatcher countTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Without a dot, at most two digits stay: typing 100 drops the last digit and leaves
            // 10.
            if (s.toString().indexOf(".") < 0) {
                if (s.length() > 2) {
                    s.delete(s.length() - 1, s.length());
                    // setText runs this watcher again on the shortened text, which then passes the
                    // check.
                    edittext.setText(s.toString());
                }
            } else {
                // 有小数點,判断位数-->保留两位
                if (s.toString().indexOf(".") < s.toString().length() - 3) {
                    s.delete(s.length() - 1, s.length());
                    edittext.setText(s.toString());
                }else if(s.toString().equals(".")) {
                    s.replace(0,1,"0.");
                    edittext.setText(s.toString());
                }
            }

            edittext.setSelection(s.length()); // 设置光标至最后
        }
    };
    @Override
    public void show() {
        super.show();
        // Handler() binds to the calling thread's looper, so show must run on a thread that has
        // one; the keyboard request runs 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(edittext);
            }
        },100);
    }
}
