/*
 * Drives a one-week calendar strip in a GridView. It keeps a start and an end date string for the
 * week, fills a shared list with each day between them, and shows those days through
 * CalendarAdapter and ViewHolder. Navigation (beforeWeek, afterWeek, setSearchDate) changes the
 * bounds, rebuilds the list in place and then fires a simulated item click so that one cell is
 * selected. That click goes through the same listener as a user tap. The listener records the
 * position, notifies the ICalederItemClickListener and repaints the highlight. Dates are
 * dash-separated strings, ordered with String.compareTo.
 */
package com.quanodex.platform.work.widget.datetime;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.DateUtil;

import java.util.LinkedList;
import java.util.List;

public class CalenderWidgetsDelegate {

    private GridView gridView;
    private CalendarAdapter adapter;
    private List<String> listDateStr;
    private ICalederItemClickListener iCalederItemClickListener;
    private String searchStartDate;
    private String searchEndDate;
    private View view;

    /**
     * Shared by real taps and by the simulated clicks. It stores the position, then, if a listener
     * is set, reports the week bounds, the tapped date and the list's first and last dates, in
     * that order. Only after that does it move the highlight and redraw.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> viewParent, View view, int position, long id) {
            clickPosition = position;//记录点击位置
            if (CalenderWidgetsDelegate.this.iCalederItemClickListener != null) {
                CalenderWidgetsDelegate.this.iCalederItemClickListener.onItemClick(searchStartDate, searchEndDate);
                CalenderWidgetsDelegate.this.iCalederItemClickListener.onItemClick(listDateStr.get(position));
                CalenderWidgetsDelegate.this.iCalederItemClickListener.onItemDate(listDateStr.get(0), listDateStr.get(listDateStr.size() - 1));
            }
            adapter.setSelecection(position);
            adapter.notifyDataSetChanged();
        }
    };
    //记录点击的数据位置  方便下次回来 知道点在哪一天
    private int clickPosition = -1;

    public int getClickPosition() {
        return clickPosition;
    }

    // 初始化  点击事件模拟
    public void perforeClick(int position) {
        // Simulates a tap on the given cell, for example to restore getClickPosition(); the
        // listener reads only the position, not the child view passed here.
        gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
    }

    /**
     * 设置日期
     * @param date
     */
    public void setSearchDate(String date) {
        // Widens the given date to its whole week and rebuilds the shared list in place so the
        // adapter sees it. It then selects a cell with the same rule that week navigation uses.
        String searchStartDate = DateUtil.findWeekStartDate(date);
        String searchEndDate = DateUtil.findWeekEndDate(searchStartDate);
        this.searchStartDate = searchStartDate;
        this.searchEndDate = searchEndDate;
        listDateStr.clear();
        // Steps one day at a time until the day passes the end bound; this relies on String order
        // matching date order for these strings.
        for (String day = searchStartDate; day.compareTo(searchEndDate) <= 0; day = DateUtil.addDay(day, 1)) {
            listDateStr.add(day);
        }
        // 选中周当天
        int statdIndex = listDateStr.indexOf(searchStartDate);
        // This calls the private no-argument overload, not perforeClick(int).
        perforeClick();
    }

    /**
     * 注意初始化时的复杂逻辑
     * @param view
     */
    public CalenderWidgetsDelegate(View view) {
        this.view = view;
        gridView = GridView.class.cast(view.findViewById(R.id.calender_gridview_id));
        // Starts on the current week; both bounds must be set before initView, because updateData
        // loops up to searchEndDate.
        searchStartDate = DateUtil.getNowWeekBeginDate();
        searchEndDate = DateUtil.getNowWeekEndDate();
        initView();
    }

    public CalenderWidgetsDelegate(View view, ICalederItemClickListener iCalederItemClickListener) {
        // The listener is assigned only after this(view) has run initView, so the clicks fired
        // during construction never reach it. Call initPerForeClick() afterwards to deliver the
        // first selection.
        this(view);
        this.iCalederItemClickListener = iCalederItemClickListener;
    }

    /**
     * The parameter shadows the field and is advanced day by day, so the field keeps the week
     * start; that is why the selection below reads this.searchStartDate.
     */
    private void updateData(String searchStartDate) {
        listDateStr.clear();
        while (searchStartDate.compareTo(searchEndDate) <= 0) {
            listDateStr.add(searchStartDate);
            searchStartDate = DateUtil.addDay(searchStartDate, 1);
        }

        if (gridView != null) {
            // A Sunday gives -1 and is moved to 6. The selected cell is today when today lies
            // inside the week, otherwise the weekday of searchStartDate. Keep this rule
            // the same as in perforeClick().
            int position = DateUtil.getWeekOfDate(this.searchStartDate) - 1;
            // Example: with today on a Wednesday inside the shown week, getWeekOfDate gives 3 (三
            // in ViewHolder's table), so cell 2 is selected. For a past or future week the start
            // date's weekday is used instead.
            if (this.searchStartDate.compareTo(DateUtil.getDate()) < 0 && DateUtil.getDate().compareTo(searchEndDate) <= 0)
                position = DateUtil.getWeekOfDate(DateUtil.getDate()) - 1;
            if (position == -1)
                position = 6;
            // During initView this runs before setOnItemClickListener, so the selection there
            // comes from the perforeClick() call that follows.
            gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
        }
        // On the first call from initView the adapter is still null, so this check is needed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void initPerForeClick() {
        perforeClick();
    }

    public void beforeWeek() {
        // Both bounds move by seven days, so the list stays one week long.
        searchStartDate = DateUtil.addDay(searchStartDate, -7);
        searchEndDate = DateUtil.addDay(searchEndDate, -7);
        updateData(searchStartDate);
    }

    public void afterWeek() {
        searchStartDate = DateUtil.addDay(searchStartDate, 7);
        searchEndDate = DateUtil.addDay(searchEndDate, 7);
        updateData(searchStartDate);
    }

    // 初始化  点击事件模拟
    private void perforeClick() {
        if (gridView != null) {
            int position = DateUtil.getWeekOfDate(this.searchStartDate) - 1;
            if (this.searchStartDate.compareTo(DateUtil.getDate()) < 0 && DateUtil.getDate().compareTo(searchEndDate) <= 0)
                position = DateUtil.getWeekOfDate(DateUtil.getDate()) - 1;
            if (position == -1)
                position = 6;
            gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        String searchStartDate = this.searchStartDate;
        // The list is created here and handed to the adapter by reference. Later updates clear and
        // refill it instead of replacing it, so the adapter sees them after notifyDataSetChanged.
        listDateStr = new LinkedList<String>();
        updateData(searchStartDate);

        adapter = new CalendarAdapter(listDateStr, view.getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
        //模拟点击
        perforeClick();
    }

    /**
     * Renders each date string of the shared list; clickTemp is the highlighted position, and -1
     * means none.
     */
    private static class CalendarAdapter extends BaseAdapter {
        private List<String> listData;
        private LayoutInflater inflater;
        private int clickTemp = -1;

        public CalendarAdapter(List<String> sampleData, Context context) {
            this.listData = sampleData;
            inflater = LayoutInflater.from(context);
        }

        public void setSelecection(int choose) {
            clickTemp = choose;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public String getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.calender_item, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            // Both branches set the background and the colour, because a recycled view keeps
            // whatever its previous position set.
            if (clickTemp == i) {
                view.findViewById(R.id.weekDayLayout).setBackgroundResource(R.drawable.date_bg);
                holder.setTextColor(Color.rgb(21, 188, 255));
            } else {
                view.findViewById(R.id.weekDayLayout).setBackgroundResource(R.drawable.datebluebg);
                holder.setTextColor(Color.rgb(183, 231, 255));
            }
            holder.setEntity(getItem(i));
            return view;
        }
    }

    private static class ViewHolder {
        /**
         * Indexed by DateUtil.getWeekOfDate, so index 0 (日) belongs to the value that the
         * navigation code maps to cell 6.
         */
        private static final String[] weekDateStrs = new String[] {"日", "一", "二", "三", "四", "五", "六"};
        private static final String BOLINE = "-";
        private static final String STR_01 = "01";
        TextView weekDateItemTv;
        TextView calendarDayItemTv;

        public ViewHolder(View view) {
            weekDateItemTv = TextView.class.cast(view.findViewById(R.id.weekDay));
            calendarDayItemTv = TextView.class.cast(view.findViewById(R.id.calenderDay));
        }

        public void setTextColor(int color) {
            weekDateItemTv.setTextColor(color);
            calendarDayItemTv.setTextColor(color);
        }

        public void setEntity(String date) {
            weekDateItemTv.setText(weekDateStrs[DateUtil.getWeekOfDate(date)]);
            // The day part is the third dash-separated field. On the first of a month the cell
            // shows the month instead: a month part of "03" becomes "3月". The zeros are removed
            // only when the month starts with "0", so "10" stays intact.
            if (STR_01.equalsIgnoreCase(date.split(BOLINE)[2])) {
                String month = date.split(BOLINE)[1];
                if (month.startsWith("0")) {
                    month = month.replace("0", "");
                }
                calendarDayItemTv.setText(month + "月");
            } else {
                calendarDayItemTv.setText(date.split(BOLINE)[2]);
            }
        }
    }

    /**
     * Gives empty bodies for all three callbacks, so a caller overrides only the ones it needs.
     */
    public static abstract class ICalederItemClickImpl implements ICalederItemClickListener {

        @Override
        public void onItemClick(String date) {

        }

        @Override
        public void onItemClick(String searchStartDate, String searchEndDate) {

        }

        @Override
        public void onItemDate(String searchStartDate, String searchEndDate) {

        }
    }

    public interface ICalederItemClickListener {
        void onItemClick(String date);

        /**
         * Called on every selection, simulated or tapped, with the current week bounds.
         */
        void onItemClick(String searchStartDate, String searchEndDate);

        void onItemDate(String searchStartDate, String searchEndDate);

    }
}
