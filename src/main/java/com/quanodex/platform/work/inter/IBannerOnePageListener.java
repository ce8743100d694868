package com.quanodex.platform.work.inter;

import android.view.View;

/**
 * 标题栏的设置
 */
public interface IBannerOnePageListener {

    void setTitleLable(int titleLableResId);

    void setTitleLable(int titleLableResId, String lableText);

    void setBackBtnClickListener(View.OnClickListener backBtnClickListener, int backLableResId);

    void setFuncBtnClickListener(View.OnClickListener funcBtnClickListener, int funcLableResId);

    /**
     * 空实现，按需重写
     */
    class IBannerOnePageImpl implements IBannerOnePageListener {

        @Override
        public void setTitleLable(int titleLableResId) {
        }

        @Override
        public void setTitleLable(int titleLableResId, String lableText) {
        }

        public void setTitleLable(String lable) {
        }

        public void setBackBtnClickListener(View.OnClickListener backBtnClickListener) {
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener backBtnClickListener, int backLableResId) {
        }

        public void setBackBtnClickListener(View.OnClickListener backBtnClickListener, String lable) {
        }

        public void setBackBtnLable(String lable) {
        }

        public void setFuncBtnClickListener(View.OnClickListener funcBtnClickListener) {
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener funcBtnClickListener, int funcLableResId) {
        }
    }
}
