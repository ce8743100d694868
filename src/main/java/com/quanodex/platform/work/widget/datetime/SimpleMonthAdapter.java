package com.quanodex.platform.work.widget.datetime;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The day cells of one month for a 7-column grid: the month's days, the days of the neighbouring
 * months that fill its first and last week, plus getPreWeek() whole weeks before and
 * getSuffixWeek() whole weeks after. The selected day is highlighted; days of other months are grey.
 */
class SimpleMonthAdapter extends BaseAdapter {

    private final Context context;
    private final DatePickerController controller;
    private final List<CalendarDay> days = new ArrayList<CalendarDay>();
    private int year;
    private int month;

    SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
    }

    /** Shows the given month (0-based). */
    void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        days.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int lead = (calendar.get(Calendar.DAY_OF_WEEK) - controller.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -lead - 7 * controller.getPreWeek());
        Calendar last = Calendar.getInstance();
        last.clear();
        last.set(year, month, 1);
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        int trail = (controller.getFirstDayOfWeek() + 6 - last.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        last.add(Calendar.DAY_OF_MONTH, trail + 7 * controller.getSuffixWeek());
        while (!calendar.after(last)) {
            days.add(new CalendarDay(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public CalendarDay getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int height = (int) (40 * context.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        CalendarDay day = days.get(position);
        view.setText(String.valueOf(day.day));
        boolean selected = day.equals(controller.getSelectedDay());
        view.setSelected(selected);
        view.setBackgroundColor(selected ? 0xFF3B9BF4 : Color.TRANSPARENT);
        view.setTextColor(selected ? Color.WHITE : (day.month == month && day.year == year ? 0xFF333333 : 0xFFBBBBBB));
        return view;
    }

    /**
     * A day; month is 0-based as in Calendar.
     */
    static class CalendarDay {
        final int year;
        final int month;
        final int day;

        CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CalendarDay)) {
                return false;
            }
            CalendarDay other = (CalendarDay) o;
            return year == other.year && month == other.month && day == other.day;
        }

        @Override
        public int hashCode() {
            return (year * 12 + month) * 31 + day;
        }
    }
}
