/*
 * Extends the banner page listener with controls for a two-button radio group: checking either
 * button and registering its listeners. It also covers building a fragment ViewPager adapter from
 * a FragmentManager and setting one button's visibility.
 */
package com.quanodex.platform.work.inter;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import com.prileria.layouts.RadioButtonGroup;

public interface ISubSecriberDetailsListener extends IBannerOnePageListener {
    void setFirstBtnChecked();
    void setSecondBtnChecked();
    void setRadioGroupListener(RadioButtonGroup.IOnCheckedChangeListener listener,
                               CompoundButton.OnCheckedChangeListener onCheckedChangeListener);
    void setFragmentViewPagerAdapter(FragmentManager supportFragmentManager);
    void setFunckButtonVisibility(int visibility);
}
