package com.quanodex.platform.work.ac;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quanodex.platform.work.utils.CommonUtil;

/**
 * 页面基类: 使用机构的主题(蓝色或红色)
 */
public class XBBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(CommonUtil.getCurrentTheme());
        super.onCreate(savedInstanceState);
    }
}
