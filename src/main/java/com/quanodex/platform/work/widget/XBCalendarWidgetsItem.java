/*
 * Renders one week as a seven-column grid built from yyyy-MM-dd strings, each cell showing a
 * weekday label and either the day number or, on the first of a month, the month. The dates list
 * passed to the adapter at construction is refilled in place by setDates, and the adapter's
 * curItem marks the highlighted cell. A tap, or any setCurrentItem call with an index other than
 * -1, updates the highlight and reports the date, the grid and the index to OnDateClickListener.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XBCalendarWidgetsItem extends GridView {

    private MyAdapter adapter;

    private List<String> dates;
    private OnDateClickListener onDateClickListener;

    public XBCalendarWidgetsItem(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public XBCalendarWidgetsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public XBCalendarWidgetsItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        setNumColumns(7);
        setBackgroundColor(getResources().getColor(
                CommonUtil.getCurrentThemeColor(getContext())));
        // This list instance is handed to the adapter and never replaced; setDates clears and
        // refills it.
        dates = new ArrayList<>();
        adapter = new MyAdapter(dates);
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
    }

    /**
     * 设置日期，今天在其中时选中今天
     *
     * @param dates 格式yyyy-MM-dd
     */
    public void setDates(List<String> dates) {
        // Today's date is formatted the same way so it can be matched by string equality; if today
        // is the third entry, index 2 is highlighted, otherwise nothing is.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (dates.contains(dateStr)) {
            setDates(dates, dates.indexOf(dateStr));
        } else {
            setDates(dates, -1);
        }
    }

    /**
     * 设置日期
     *
     * @param dates 格式yyyy-MM-dd
     */
    public void setDates(List<String> dates, int currentItem) {
        // Copies into the existing list instead of swapping the reference, so the adapter and
        // setEntity keep reading the same list.
        this.dates.clear();
        this.dates.addAll(dates);
        adapter.setCurItem(currentItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * An index of -1 clears the highlight and sends no callback. Any other index must be below
     * dates.size(), or dates.get throws. The callback fires for calls from code as well as for
     * taps.
     */
    public void setCurrentItem(int index) {
        adapter.setCurItem(index);
        adapter.notifyDataSetChanged();
        if(index != -1 && onDateClickListener != null) {
            onDateClickListener.onDateClick(dates.get(index), this, index);
        }
    }

    /**
     * Draws the cell whose position equals curItem as selected; a curItem of -1 matches no
     * position.
     */
    public class MyAdapter extends MyBaseAdapter<String, MyViewHolder> {
        /**
         * Sunday-first labels; the value from DateUtil.getWeekOfDate must lie in 0 to 6.
         */
        private final String[] weekDateStrs = new String[]{"日", "一", "二", "三", "四", "五",
                "六"};

        public MyAdapter(List<String> entitys) {
            super(entitys);
        }

        private int curItem;

        public void setCurItem(int curItem) {
            this.curItem = curItem;
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.calender_item, parent, false);
            holder.weekDateItemTv = TextView.class.cast(view
                    .findViewById(R.id.weekDay));
            holder.calendarDayItemTv = TextView.class.cast(view
                    .findViewById(R.id.calenderDay));
            holder.weekDayLayout = view.findViewById(R.id.weekDayLayout);
            // 此处不绑定onclick，交由系统机制
            return view;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void setEntity(MyViewHolder holder, int position, View convertView, String entity) {
            // The selected cell swaps colors: the date_bg background with text in the theme color,
            // while the other cells use the theme color as background with white text.
            if (curItem == position) {
                holder.weekDayLayout.setBackgroundResource(R.drawable.date_bg);
                setTextColor(
                        holder,
                        getResources().getColor(
                                CommonUtil.getCurrentThemeColor(getContext())));
            } else {
                holder.weekDayLayout.setBackgroundColor(getResources().getColor(
                        CommonUtil.getCurrentThemeColor(getContext())));
                setTextColor(holder, getResources().getColor(R.color.white));
            }
            // This text is overwritten below, so the cell ends up showing only the day or the
            // month.
            holder.calendarDayItemTv.setText(dates.get(position));
            holder.weekDateItemTv.setText(weekDateStrs[DateUtil.getWeekOfDate(dates.get(position))]);
            // Splits on "-" and reads the day part, so each string needs at least three parts. A
            // day of "01" with month "03" shows "3月", month "10" shows "10月", and a day of "15"
            // shows "15".
            if (STR_01.equalsIgnoreCase(dates.get(position).split(BOLINE)[2])) {
                String month = dates.get(position).split(BOLINE)[1];
                if (month.startsWith("0")) {
                    month = month.replace("0", "");
                }
                holder.calendarDayItemTv.setText(month + "月");
            } else {
                holder.calendarDayItemTv
                        .setText(dates.get(position).split(BOLINE)[2]);
            }
        }

        private final String STR_01 = "01";
        private final String BOLINE = "-";

        private void setTextColor(MyViewHolder holder, int selectedColor) {
            holder.weekDateItemTv.setTextColor(selectedColor);
            holder.calendarDayItemTv.setTextColor(selectedColor);
        }

    }

    public class MyViewHolder extends MyBaseViewHolder {

        TextView weekDateItemTv;
        TextView calendarDayItemTv;
        View weekDayLayout;

    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    /**
     * Taps go through setCurrentItem, so the highlight and the callback follow the same path as
     * programmatic selection.
     */
    private OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 选中状态变化
            setCurrentItem(position);
        }

    };

    /**
     * 回调接口，监听点击事件
     */
    public interface OnDateClickListener {
        void onDateClick(String date, XBCalendarWidgetsItem xItem, int selectedItemIndex);
    }

}
