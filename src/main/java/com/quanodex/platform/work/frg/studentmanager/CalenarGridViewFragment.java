/*
 * Hosts a calendar grid in a ViewPager and reports the pager's current height to the listener
 * given to newFragment. The same listener is handed to the vu for date choices. The height is
 * pushed on every resume and each time a swipe begins settling, so the parent can size itself
 * around the page.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.prileria.android.utils.MyLog;
import com.quanodex.platform.work.mvp.BasePresenterFragment;
import com.quanodex.platform.work.vu.studentmanger.CalenarGridViewFragmentVu;

public class CalenarGridViewFragment extends BasePresenterFragment<CalenarGridViewFragmentVu> {
    @Override
    protected Class<CalenarGridViewFragmentVu> getVuClass() {
        return CalenarGridViewFragmentVu.class;
    }

    private CalenarGridViewFragmentVu.IChooseDateListener chooseDateListener;

    /**
     * The listener lives in a field, not in arguments, so a fragment the system re-creates has
     * none; every use below checks for null.
     */
    public static CalenarGridViewFragment newFragment(CalenarGridViewFragmentVu.IChooseDateListener chooseDateListener) {
        CalenarGridViewFragment calenarGridViewFragment = new CalenarGridViewFragment();
        calenarGridViewFragment.chooseDateListener = chooseDateListener;
        return calenarGridViewFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setAdapter(getActivity());
        vu.setChooseDateListener(chooseDateListener);
        vu.setViewPagerOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires only when a swipe starts settling. invalidate only schedules a redraw, so
                // the height read next is the one from the current layout.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    vu.getViewPager().invalidate();
                    MyLog.w("tag", vu.getViewPager().getHeight() + "");
                    if (chooseDateListener != null) {
                        chooseDateListener.onViewPagerHeight(vu.getViewPager().getHeight());
                    }
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        performHeight();
    }

    /**
     * Public so the host can ask for the height at any time; onResume calls it too.
     */
    public void performHeight() {

        vu.getViewPager().invalidate();
        MyLog.w("tag", vu.getViewPager().getHeight() + "");

        if (chooseDateListener != null) {
            chooseDateListener.onViewPagerHeight(vu.getViewPager().getHeight());
        }
    }
}
