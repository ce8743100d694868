package com.quanodex.platform.work.inter;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager.OnPageChangeListener的空实现
 */
public class OnPageChangeImpl implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
