/*
 * Inflates a layout holding a ViewPager and exposes that pager and the root view; both getters
 * return null until init has run.
 */
package com.quanodex.platform.work.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.Vu;

public class CalenderWidgetsFragmentVu implements Vu {

    private ViewPager mViewPager;
    private View view;
    @Override
    public void init(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the caller must add the returned view to its parent itself.
        view = inflater.inflate(R.layout.o_viewpager,viewGroup,false);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);

    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public View getView() {
        return view;
    }


}
