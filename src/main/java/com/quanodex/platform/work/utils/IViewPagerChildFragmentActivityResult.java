/*
 * Callback that passes onActivityResult's request code, result code and Intent on to a child
 * fragment.
 */
package com.quanodex.platform.work.utils;

import android.content.Intent;

/**
 * 当ViewPager或者FragmentPagerAdapter里面的Fragment在执行startActivityResult时，
 * 通过此接口把OnActivityResult的结果转给子Fragment处理
 */
public interface IViewPagerChildFragmentActivityResult {
    void onChildFragmentActivityResult(int requestCode, int resultCode, Intent data);
}
