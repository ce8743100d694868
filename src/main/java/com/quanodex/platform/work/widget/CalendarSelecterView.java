package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanodex.platform.work.inter.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * One month as a grid: a row of weekday names, then one row per week (Sunday first). Tapping a
 * day of the month highlights it and reports it as "yyyy-MM-dd" to the OnDateSelectedListener.
 */
public class CalendarSelecterView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private OnDateSelectedListener onDateSelectedListener;
    private TextView selectedView;
    private int year;
    private int month;

    public CalendarSelecterView(Context context) {
        this(context, null);
    }

    public CalendarSelecterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Shows the month (0-based as in Calendar). The current day is highlighted when it lies in
     * that month; with selectToday it is also reported to the listener.
     */
    public void setTime(int year, int month, boolean selectToday) {
        this.year = year;
        this.month = month;
        removeAllViews();
        selectedView = null;
        addView(createRow(WEEK, null));
        Calendar calendar = Calendar.getInstance();
        Calendar today = (Calendar) calendar.clone();
        calendar.clear();
        calendar.set(year, month, 1);
        int lead = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] cells = new String[7];
        for (int cell = 0; cell < lead + days; cell += 7) {
            for (int i = 0; i < 7; i++) {
                int day = cell + i - lead + 1;
                cells[i] = day >= 1 && day <= days ? String.valueOf(day) : "";
            }
            addView(createRow(cells, today));
        }
        if (selectToday && selectedView != null) {
            select(selectedView);
        }
    }

    private LinearLayout createRow(String[] cells, Calendar today) {
        LinearLayout row = new LinearLayout(getContext());
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        for (String cell : cells) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(cell);
            view.setTextColor(today == null ? 0xFF999999 : 0xFF333333);
            row.addView(view, new LayoutParams(0, height, 1));
            if (today != null && !cell.isEmpty()) {
                view.setOnClickListener(dayClick);
                if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                        && today.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(cell)) {
                    highlight(view);
                }
            }
        }
        return row;
    }

    private final OnClickListener dayClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            select((TextView) v);
        }
    };

    private void select(TextView view) {
        highlight(view);
        if (onDateSelectedListener != null) {
            int day = Integer.parseInt(view.getText().toString());
            onDateSelectedListener.OnDateSelected(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
        }
    }

    private void highlight(TextView view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setBackgroundColor(Color.TRANSPARENT);
            selectedView.setTextColor(0xFF333333);
        }
        selectedView = view;
        view.setSelected(true);
        view.setBackgroundColor(0xFF3B9BF4);
        view.setTextColor(Color.WHITE);
    }
}
