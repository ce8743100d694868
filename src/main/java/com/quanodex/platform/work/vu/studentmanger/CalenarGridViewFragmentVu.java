/*
 * Shows a month calendar in a ViewPager that appears endless. The adapter reports
 * Integer.MAX_VALUE pages, setAdapter starts in the middle, and each page shows the current month
 * shifted by that page's distance from the middle. Five CalendarSelecterView instances are reused
 * across all pages. A date picked on any of them is forwarded to the IChooseDateListener set by
 * the caller. initView must run before setAdapter or setViewPagerOnPageChangeListener, since both
 * use the pager it stores.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prileria.android.utils.MyLog;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.OnDateSelectedListener;
import com.quanodex.platform.work.mvp.BaseVuImp;
import com.quanodex.platform.work.widget.CalendarSelecterView;
import com.quanodex.platform.work.widget.WrapContentHeightViewPager;

import java.io.Serializable;
import java.util.Calendar;

public class CalenarGridViewFragmentVu extends BaseVuImp {

    private IChooseDateListener chooseDateListener;
    public void setChooseDateListener(IChooseDateListener chooseDateListener) {
        this.chooseDateListener = chooseDateListener;
    }
    public interface IChooseDateListener extends Serializable {
        public void onChooseDate(String date);
        public void onViewPagerHeight(int height);
    }

    private WrapContentHeightViewPager mViewPager;

    public void setViewPagerOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.setOnPageChangeListener(listener);
    }

    @Override
    protected void initView() {
        // The layout's root view must itself be a WrapContentHeightViewPager, or this cast throws.
        mViewPager = (WrapContentHeightViewPager) (view);
    }

    /**
     * Shared by all five page views. A date picked before any listener is set is dropped.
     */
    private final OnDateSelectedListener onDateSelectedListener = new OnDateSelectedListener() {
        @Override
        public void OnDateSelected(String date) {
            if(chooseDateListener!=null){
                chooseDateListener.onChooseDate(date);
            }
        }
    };

    public WrapContentHeightViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(Context context) {
        mViewPager.setAdapter(new CalendarAdapter(context));
        // Starting at Integer.MAX_VALUE / 2 = 1073741823 leaves about a billion pages on each
        // side, so the user can swipe both ways.
        mViewPager.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    class CalendarAdapter extends PagerAdapter {

        /**
         * Pool of page views. The slot is position % 5, so pages five apart share one view; the
         * start page 1073741823 uses slot 3.
         */
        CalendarSelecterView[] views = new CalendarSelecterView[5];

        private final Calendar mCalendar;

        public CalendarAdapter(Context context) {
            for (int i = 0; i < views.length; i++) {
                views[i] = new CalendarSelecterView(context);
            }
            // Captured once when the adapter is built. Each page clones it, so adding months never
            // moves this base date.
            mCalendar = Calendar.getInstance();
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to drop and re-instantiate its pages on
            // notifyDataSetChanged instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CalendarSelecterView calendarSelecterView = views[position % views.length];
            MyLog.d("Tag",calendarSelecterView.getHeight()+"instanitateItem  ");
            calendarSelecterView.setOnDateSelectedListener(onDateSelectedListener);
            // Month offset from the start page: position 1073741824 gives +1, the next month, and
            // 1073741821 gives -2.
            int month = -((Integer.MAX_VALUE / 2) - position);
            Calendar cal = (Calendar) mCalendar.clone();
            // Calendar.add carries over into the year, so -2 months from January gives November of
            // the previous year.
            cal.add(Calendar.MONTH, month);
            calendarSelecterView.setTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), false);
            container.addView(calendarSelecterView);
            return calendarSelecterView;
        }
    }

    @Override
    public int getResouceId() {
        return R.layout.o_wrapcontentviewpager;
    }
}
