/*
 * Provides a page with one bordered text field and a title bar for typing a single value.
 * onCreateContentView inflates the field and makes a tap on the surrounding area hide the soft
 * keyboard. The caller can then set the hint, the initial text, a length cap or numeric mode, and
 * read the text back with getInfoContent. getIBannerOnePageListener wires the back button, the
 * function button and the title. Every field method uses mEditText, so all of them need the
 * content view to be created first.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.layouts.BorderEditText;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.utils.CommonUtil;

public class InputInfoFragmentVu extends BannerOnePageVu {

    private BorderEditText mEditText;

    /**
     * Each method looks up its view in the inflated title bar, so it works only after
     * onCreateBannerView has run.
     */
    private IBannerOnePagerImpl IBannerOnePageListener = new IBannerOnePagerImpl() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener backBtnClickListener, int resId) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backBtnClickListener);
        }

        @Override
        public void setTitleLable(int titleLabelRes) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(titleLabelRes);
        }

        /**
         * 设置顶条文本
         *
         * @param titleLabel
         */
        @Override
        public void setTitleLable(String titleLabel) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(titleLabel);
        }

        /**
         * 设置按扭文本
         *
         * @param backCmdRes
         */
        @Override
        public void setFuncBtnClickListener(View.OnClickListener funcBtnClickListener, int backCmdRes) {
            // The function button gets its listener and its label from backCmdRes in the same
            // call.
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcBtnClickListener);
            TextView.class.cast(view.findViewById(R.id.ctb_btn_func)).setText(backCmdRes);
        }
    };

    public IBannerOnePagerImpl getIBannerOnePageListener() {
        return IBannerOnePageListener;
    }

    @Override
    protected void onCreateContentView(ViewStub contentLayout) {
        contentLayout.setLayoutResource(R.layout.o_inputedittext);
        contentLayout.inflate();
        mEditText = (BorderEditText) (view.findViewById(R.id.o_edittext));
        // 点击空白处隐藏输入键盘
        view.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view's window token hides the keyboard for the whole window,
                // whichever field has focus.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    /**
     * 获取输入内容
     */
    public String getInfoContent() {
        // Returns the text as typed; trimming or empty-value checks are left to the caller.
        return mEditText.getText().toString();
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 设置提示语
     *
     * @param content
     */
    public void putInfoEditHint(String content) {
        // The hint is the waitInput string followed directly by the content, with nothing added
        // between them.
        mEditText.setHint(mEditText.getContext().getResources().getString(R.string.waitInput) + content);
    }

    public void putInfoEditHint(int resId) {
        // Same as the String overload, but the appended text comes from a string resource.
        mEditText.setHint(mEditText.getContext().getResources().getString(R.string.waitInput) + mEditText.getContext().getResources().getString(resId));
    }

    /**
     * 设置文本内容
     *
     * @param content
     */
    public void putInfoEditContent(String content) {
        CommonUtil.setEditTextContent(mEditText, content);
    }


    @Override
    protected void onCreateBannerView(ViewStub titleBarLayout) {
        titleBarLayout.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        titleBarLayout.inflate();
    }

    /**
     * 限制输入框长度length为长度
     *
     * @param length
     */
    public void putEditNumLength(int length) {
        // setFilters replaces the whole filter array, so this drops any filters set earlier; a
        // length of 0 blocks all input.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 设置输入类型为数字
     */
    public void setEditInputNum() {
        // Accepts digits and a decimal point but no sign, so 12.5 can be typed and -3 cannot.
        mEditText.setKeyListener(new DigitsKeyListener(false,true));
    }
}
