/*
 * Shows a swipeable week calendar: a ViewPager with 1000 virtual pages, each page being one week
 * offset from the week of cusWeekStr, drawn by recycling three XBCalendarWidgetsItem grids picked
 * by page position modulo 3. The center page holds the reference week, and each page before or
 * after it steps back or forward seven days. selectedDateIndex is the shared weekday slot. A tap
 * in a grid stores it through onDateClick. After each swipe settles, the current page's grid
 * reselects that slot and the other grids are cleared, so the same weekday of the new week is
 * reported to OnDateSelectedListener. A new reference date, from search or today, rebuilds every
 * page and jumps back to the center.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanodex.platform.work.inter.ISearchDateListener;
import com.quanodex.platform.work.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class XBCalendarWidgets extends LinearLayout implements XBCalendarWidgetsItem.OnDateClickListener,
        ISearchDateListener {

    private ViewPager vp;
    /**
     * Number of grid views actually created; three distinct remainders cover the current page and
     * the two neighbours that ViewPager keeps built by default.
     */
    private final int PAGERITEMCOUNT = 3;
    private final int PAGERCOUNT = 1000;
    /**
     * Page 500, which shows the week of cusWeekStr; about 500 weeks can be swiped in each
     * direction.
     */
    private final int CENTERPAGENUM = PAGERCOUNT / 2;
    private List<XBCalendarWidgetsItem> datas;
    private MyPagerAdapter pagerAdapter;

    /**
     * Index of the selected cell within a week grid, 0 to 6 when derived by setSelectedDateIndex.
     */
    private int selectedDateIndex;
    /**
     * Set by onPageSelected and cleared once scrolling goes idle, so selection is reapplied only
     * after a real page change and not after a drag that springs back.
     */
    private boolean pageChanged;
    /**
     * Reference date in the yyyy-MM-dd form that notifyDataSetChanged parses; every page's week is
     * computed from it.
     */
    private String cusWeekStr;
    /**
     * False until the center page has applied selectedDateIndex once after a rebuild; later
     * instantiations of that page then neither reselect nor refire the callback.
     */
    private boolean firstLoad;

    private OnDateSelectedListener onDateSelectedListener;

    public XBCalendarWidgets(Context context) {
        super(context);
        initView(context, null, 0);

    }

    public XBCalendarWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);

    }

    public XBCalendarWidgets(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * initDate runs before the adapter is attached because building any page reads cusWeekStr and
     * selectedDateIndex.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        initDate();

        vp = new ViewPager(context);
        addView(vp);
        vp.addOnPageChangeListener(onPageChangeListener);

        datas = new ArrayList<XBCalendarWidgetsItem>();
        for (int i = 0; i < PAGERITEMCOUNT; i++) {
            XBCalendarWidgetsItem item = new XBCalendarWidgetsItem(context);
            datas.add(item);
            datas.get(i).setOnDateClickListener(this);
        }

        pagerAdapter = new MyPagerAdapter();
        vp.setAdapter(pagerAdapter);
        vp.setCurrentItem(CENTERPAGENUM);
    }

    private void initDate() {
        // 初始化选中item的下标
        setSelectedDateIndex(new Date());
        // 初始化显示的星期
        cusWeekStr = DateUtil.getDate();
    }

    /**
     * Maps Calendar's Sunday=1..Saturday=7 to a Monday-first index: Monday 2 becomes 1 then 0,
     * Saturday 7 becomes 6 then 5, Sunday 1 becomes 0 and is moved to 6.
     */
    private void setSelectedDateIndex(Date date) {
        // 初始化选中item的下标
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        selectedDateIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (selectedDateIndex == 0) {
            selectedDateIndex = 6;
        } else {
            --selectedDateIndex;
        }
    }

    /**
     * Called by a grid for taps and for programmatic selection; storing the slot lets a later
     * swipe keep the same weekday.
     */
    @Override
    public void onDateClick(String date, XBCalendarWidgetsItem xItem, int selectedItemIndex) {
        // 上层接口
        if (onDateSelectedListener != null) {
            onDateSelectedListener.OnDateSelected(date);
        }
        selectedDateIndex = selectedItemIndex;
    }

    @Override
    public void onSearchDateListener(String cusWeekStr) {
        this.cusWeekStr = cusWeekStr;
        notifyDataSetChanged();
    }

    @Override
    public void onToDayClick() {
        cusWeekStr = DateUtil.getDate();
        notifyDataSetChanged();
    }

    /**
     * Re-derives the slot from the new reference date, keeping the previous slot if parsing fails.
     * It then clears firstLoad so the rebuilt center page reapplies the slot, forces every page to
     * be recreated, and jumps to the center without animation.
     */
    private void notifyDataSetChanged() {
        try {
            setSelectedDateIndex(DateUtil.convertStringToDate("yyyy-MM-dd", cusWeekStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        firstLoad = false;
        pagerAdapter.notifyDataSetChanged();
        vp.setCurrentItem(CENTERPAGENUM, false);
    }

    private class MyPagerAdapter extends PagerAdapter {

        private int mChildCount;
        private String searchStartDate;
        private String searchEndDate;
        private XBCalendarWidgetsItem childView;

        /**
         * Setting mChildCount to 1000 makes the following getItemPosition calls answer
         * POSITION_NONE, so ViewPager re-instantiates every live page instead of keeping stale
         * weeks.
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return PAGERCOUNT;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Views stay in the container; instantiateItem detaches a recycled grid from its old
         * parent before adding it again, so only three views ever exist.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Consecutive positions give different grids, e.g. 499, 500 and 501 map to grids 1, 2
            // and 0.
            childView = datas.get(position % PAGERITEMCOUNT);
            if (childView.getParent() != null) {
                ((ViewGroup) childView.getParent()).removeView(childView);
            }
            // The tag records which page a grid currently shows; the page-change listener compares
            // it with the current item.
            childView.setTag(position);
            setItemDates(position, childView);
            container.addView(childView);
            return childView;
        }

        private void setItemDates(int position, XBCalendarWidgetsItem xItem) {
            // Example: position 502 gives diff 2 and dayDiff 14, so the page shows the reference
            // week two weeks ahead; position 499 moves it one week back.
            int diff = position - CENTERPAGENUM;// 计算相对于中心位置的偏移量
            int dayDiff = diff * 7;
            // 计算指定周的起始、结束日期
            searchStartDate = DateUtil.findWeekStartDate(cusWeekStr);
            searchStartDate = DateUtil.addDay(searchStartDate, dayDiff);
            searchEndDate = DateUtil.findWeekEndDate(cusWeekStr);
            searchEndDate = DateUtil.addDay(searchEndDate, dayDiff);

            String startDate = searchStartDate;
            List<String> dates = new LinkedList<String>();
            // Relies on the date strings sorting in calendar order, as zero-padded yyyy-MM-dd
            // strings do, and collects one entry per day from start to end inclusive.
            while (startDate.compareTo(searchEndDate) <= 0) {
                dates.add(startDate);
                startDate = DateUtil.addDay(startDate, 1);
            }

            // Pages start without a highlight; only the center page, once after a rebuild, selects
            // selectedDateIndex, which also fires onDateClick and the outer listener.
            xItem.setDates(dates, -1);
            if (!firstLoad && position == CENTERPAGENUM) {
                xItem.setCurrentItem(selectedDateIndex);
                firstLoad = true;
            }
        }
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            pageChanged = true;
            Log.d("calendar", "onPageSelected==" + arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.d("calendar", "onPageScrollStateChanged==" + arg0);
            // Runs only after a swipe has settled on a new page; a grid never instantiated has no
            // tag and is simply cleared.
            if (pageChanged && arg0 == ViewPager.SCROLL_STATE_IDLE) {
                for (XBCalendarWidgetsItem item : datas) {
                    if (item.getTag() != null
                            && (Integer) item.getTag() == vp.getCurrentItem()) {
                        item.setCurrentItem(selectedDateIndex);
                    } else {
                        item.setCurrentItem(-1);
                    }
                }
                pageChanged = false;
            }
        }

    };

    public interface OnDateSelectedListener {
        void OnDateSelected(String date);
    }
    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

}
