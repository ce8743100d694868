/*
 * A grid showing one week of date cells, kept in listDateStr and built by walking from
 * searchStartDate to searchEndDate one day at a time. init sets the current week, initView builds
 * the list and adapter and selects a cell, and beforeWeek, afterWeek, todayClick and setSearchDate
 * move the week and select again, so initView must run before those. Every selection goes through
 * performItemClick into the item listener, which records clickPosition, reports the chosen date
 * and week range to the registered callback and updates the adapter's highlighted position.
 */
package com.quanodex.platform.work.vu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BasePresenterAdapter;
import com.quanodex.platform.work.mvp.BaseVuImp;
import com.quanodex.platform.work.mvp.Vu;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.widget.datetime.CalenderWidgetsDelegate;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

public class CalenderWidgetsShowFragmentVu implements Vu{

    private GridView gridView;
    private CalendarAdapter adapter;
    private List<String> listDateStr;
    private String searchStartDate;
    private String searchEndDate;
    /**
     * Last clicked grid position, -1 meaning none; kept across week changes so the same column
     * stays selected, and cleared by todayClick.
     */
    private int clickPosition = -1;
    private CalenderWidgetsDelegate.ICalederItemClickListener iCalederItemClickListener;
    @Override
    public void init(LayoutInflater inflater, ViewGroup viewGroup) {
        gridView = (GridView) inflater.inflate(R.layout.calender_layout,viewGroup,false);
        searchStartDate = DateUtil.getNowWeekBeginDate();
        searchEndDate = DateUtil.getNowWeekEndDate();
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void initView() {
        String tempstart = searchStartDate;
        listDateStr = new LinkedList<String>();
        // String comparison stands in for date comparison, which holds while all dates share one
        // zero-padded fixed-width form; each pass adds one day, so the list covers start to end
        // inclusive.
        while (tempstart.compareTo(searchEndDate) <= 0) {
            listDateStr.add(tempstart);
            tempstart = DateUtil.addDay(tempstart, 1);
        }
        adapter = new CalendarAdapter(listDateStr,gridView.getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
        perforeClick();// init
    }

    public void setICalederItemClickListener(CalenderWidgetsDelegate.ICalederItemClickListener iCalederItemClickListener) {
        this.iCalederItemClickListener = iCalederItemClickListener;
    }

    private void updateData(String tempStart) {
        listDateStr.clear();
        while (tempStart.compareTo(searchEndDate) <= 0) {
            listDateStr.add(tempStart);
            tempStart = DateUtil.addDay(tempStart, 1);
        }
        if (gridView != null) {
            // Turns the weekday value into a grid column: a value of 3 gives column 2, and 0 gives
            // -1, which wraps to column 6 below.
            int week = DateUtil.getWeekOfDate(searchStartDate) - 1;
            // Today's cell is chosen only when today lies after the week's start and up to and
            // including its end. Otherwise the start date's weekday is used.
            if (searchStartDate.compareTo(DateUtil.getDate()) < 0 && DateUtil.getDate().compareTo(searchEndDate) <= 0) {
                week = DateUtil.getWeekOfDate(DateUtil.getDate()) - 1;
            }

            if (week == -1) {
                week = 6;
            }
            // A previously clicked column wins over the default, so paging back or forward keeps
            // the same weekday selected.
            if (clickPosition != -1) {
                gridView.performItemClick((View)gridView.getChildAt(clickPosition),clickPosition,gridView.getItemIdAtPosition(clickPosition));
            }else {
                gridView.performItemClick(gridView.getChildAt(week),week,gridView.getItemIdAtPosition(week));
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getView() {
        return gridView;
    }

    public void beforeWeek() {
        searchStartDate = DateUtil.addDay(searchStartDate, -7);
        searchEndDate = DateUtil.addDay(searchEndDate, -7);
        updateData(searchStartDate);
    }

    public void afterWeek() {
        searchStartDate = DateUtil.addDay(searchStartDate, 7);
        searchEndDate = DateUtil.addDay(searchEndDate, 7);
        updateData(searchStartDate);
    }

    public void setSearchDate(String searchDate) {
        // The week containing searchDate replaces the current range, and the list is rebuilt while
        // looking for the cell equal to searchDate.
        final String findWeekStartDate = DateUtil.findWeekStartDate(searchDate);
        searchStartDate =findWeekStartDate;
        final String findWeekEndDate = DateUtil.findWeekEndDate(searchDate);
        searchEndDate =findWeekEndDate;
        String tempstart = findWeekStartDate;
        listDateStr.clear();
        int selection = -1;
        int  currentTempStartIndex = 0;
        while (tempstart.compareTo(findWeekEndDate) <= 0) {
            listDateStr.add(tempstart);
            try {
                // searchDate is parsed with the date pattern and formatted again before comparing
                // with each cell; if parsing fails, the first cell is chosen.
                final String formatDate = DateUtil.convertDateToString(DateUtil.convertStringToDate(DateUtil.getDatePattern(), searchDate));
                if(tempstart.equals(formatDate))
                {
                    selection = currentTempStartIndex;
                }
            } catch (ParseException e) {
                selection = 0;
            }
            tempstart = DateUtil.addDay(tempstart, 1);
            currentTempStartIndex++;
        }
        // If no cell matched, selection is still -1: the item listener's get(-1) throws, is caught
        // and reports the first date, and position 0 is highlighted.
        if (gridView != null)
        {
            gridView.performItemClick(gridView.getChildAt(selection),selection,gridView.getItemIdAtPosition(selection));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void todayClick() {
        searchStartDate = DateUtil.getNowWeekBeginDate();
        searchEndDate =DateUtil.getNowWeekEndDate();
        // Clearing the stored column makes updateData pick today's cell instead of the previously
        // clicked one.
        clickPosition = -1;
        updateData(searchStartDate);
    }

    /**
     * Same default choice as updateData but ignoring clickPosition; used for the first selection
     * right after initView.
     */
    private void perforeClick() {
        if (gridView != null) {
            int week = DateUtil.getWeekOfDate(searchStartDate) - 1;
            if (searchStartDate.compareTo(DateUtil.getDate()) < 0 && DateUtil.getDate().compareTo(searchEndDate) <= 0) {
                week = DateUtil.getWeekOfDate(DateUtil.getDate()) - 1;
            }
            if (week == -1) {
                week = 6;
            }
            gridView.performItemClick(gridView.getChildAt(week),week,gridView.getItemIdAtPosition(week));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //点击后改变选中项的UI颜色
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Stored first, even when position is -1, so a later week change reuses it.
            clickPosition = position;
            if (iCalederItemClickListener != null) {
                // Callbacks fire in a fixed order: the week range, then the clicked date, then the
                // first and last dates of the list.
                iCalederItemClickListener.onItemClick(searchStartDate,searchEndDate);
                // An out-of-range position, such as -1 from an unmatched setSearchDate, falls back
                // to the first date.
                try {
                    iCalederItemClickListener.onItemClick(listDateStr.get(position));
                } catch(IndexOutOfBoundsException e) {
                    iCalederItemClickListener.onItemClick(listDateStr.get(0));
                }
                iCalederItemClickListener.onItemDate(listDateStr.get(0),listDateStr.get(listDateStr.size() - 1));
            }

            // Negative positions highlight the first cell, matching the fallback date reported
            // above.
            if (position < 0) {
                adapter.setSelecection(0);
            }else {
                adapter.setSelecection(position);
            }
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Holds one selected position in clickTemp and draws the cell at that position highlighted and
     * the rest plain on each bind, so a new selection shows only after notifyDataSetChanged.
     */
    private static class CalendarAdapter extends BasePresenterAdapter<String,CalendarAdapterVu> {

        public CalendarAdapter(List<String> list, Context context) {
            super(list,context);
        }
        private int clickTemp = -1;

        public void setSelecection(int clickTemp) {
            this.clickTemp = clickTemp;
        }

        @Override
        protected Class<CalendarAdapterVu> getVuClass() {
            return CalendarAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            vu.updateColor(clickTemp == position);
            vu.setEntity(this.data.get(position));
        }
    }

    /**
     * Cell for one date: a weekday label plus either the day number or, on the first of a month,
     * the month number with the month suffix.
     */
    public static class CalendarAdapterVu extends BaseVuImp{

        TextView weekDateItemTv;//日历某一日的星期
        TextView calendarDayItemTv;//属于星期的具体天数

        private static final String BOLINE = "-";
        private static final String STR_01 = "01";

        private static final String[] weekDateStrs = {"日", "一", "二", "三", "四", "五", "六"};

        @Override
        protected void initView() {
            weekDateItemTv = TextView.class.cast(view.findViewById(R.id.weekDay));
            calendarDayItemTv = TextView.class.cast(view.findViewById(R.id.calenderDay));
        }

        @Override
        public int getResouceId() {
            return R.layout.calender_item;
        }

        public void setTextColor(int color) {
            weekDateItemTv.setTextColor(color);
            calendarDayItemTv.setTextColor(color);
        }

        public void setEntity(String dateStr) {
            // getWeekOfDate's result indexes the seven-entry table directly, so it must fall
            // between 0 and 6.
            weekDateItemTv.setText(weekDateStrs[DateUtil.getWeekOfDate(dateStr)]);
            // Splitting on the dash gives the month as part 1 and the day as part 2.
            String[] splitStrArry = dateStr.split(BOLINE);
            final String splitDateStr = splitStrArry[2];
            if (STR_01.equalsIgnoreCase(splitDateStr)) {
                String splitMonthIndex = splitStrArry[1];

                // Drops the leading zero: month part 03 becomes 3, while 10, 11 and 12 keep their
                // digits because they don't start with 0.
                if (splitMonthIndex.startsWith("0")) {
                    splitMonthIndex = splitMonthIndex.replace("0", "");
                }
                calendarDayItemTv.setText(splitMonthIndex + "月");
            }
            else {
                calendarDayItemTv.setText(splitStrArry[2]);
            }
        }

        public void updateColor(boolean isSelected) {
            // Both states set background and text color, so a reused cell never keeps the other
            // state's look.
            if(isSelected)
            {
                view.findViewById(R.id.weekDayLayout).setBackgroundResource(R.drawable.date_bg);
                setTextColor(Color.rgb(0x15, 0xbc, 0xff));
            }
            else
            {
                view.findViewById(R.id.weekDayLayout).setBackgroundResource(R.drawable.datebluebg);
                setTextColor(Color.rgb(183, 231, 255));
            }
        }
    }


}
