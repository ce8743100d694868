/*
 * Shows a full-screen popup with year and month wheels over the owning fragment's view and reports
 * the chosen date to the listener as epoch milliseconds. pop inflates a fresh layout on each call,
 * seeds both wheels from the given date, and wires confirm, cancel and backdrop taps to dismiss
 * the popup. When a wheel changes, the selected state moves to its centered item view, tracked
 * through curView. The two inner adapters mark the item at the starting index as selected when it
 * is built.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.widget.wheel.ArrayWheelAdapter;
import com.quanodex.platform.work.widget.wheel.NumericWheelAdapter;
import com.quanodex.platform.work.widget.wheel.OnWheelChangedListener;
import com.quanodex.platform.work.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

public class PopWheelDatePickerDelegate {
    static final String TAG = "PopWheelDatePickerDelegate";
    /**
     * Labels for wheel indices 0 to 11, which match Calendar.MONTH values directly.
     */
    static final String[] months = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * The item view now marked selected, kept across wheel changes so the previous one can be
     * unselected; it is not cleared between pop calls.
     */
    protected View curView;
    private IOnParamChangedListener<Long> selectedDate;
    private final Fragment owner;
    private PopupWindow popwin;
    /**
     * Year wheel index 0 stands for minYear, and index i stands for minYear + i.
     */
    private final int minYear;
    private final int maxYear;

    public PopWheelDatePickerDelegate(Fragment fragment
            , int minYear, int maxYear
            , IOnParamChangedListener<Long> selectedDate) {
        this.owner = fragment;
        this.selectedDate = selectedDate;
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void pop() {
        pop(new Date());
    }

    public void pop(Date date) {
        final View root;
        // The fragment must be attached and have its view, since both the activity and the anchor
        // view come from it.
        root = LayoutInflater.from(owner.getActivity()).inflate(R.layout.c_wheel_datepicker, null, false);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final WheelView month = (WheelView) root.findViewById(R.id.month);
        final WheelView year = (WheelView) root.findViewById(R.id.year);


        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (curView != null)
                    curView.setSelected(false);
                // getCurrentView gives the centered item view of whichever wheel moved.
                curView = wheel.getCurrentView();
                if (curView != null)
                    curView.setSelected(true);
                updateDays(year, month);
            }
        };

        year.setShadowColor(0xf0ffffff, 0xa0ffffff, 0xffffff);
        month.setShadowColor(0xf0ffffff, 0xa0ffffff, 0xffffff);

        int curMonth = calendar.get(Calendar.MONTH);
        DateArrayAdapter monthAdapter = new DateArrayAdapter(owner.getActivity(), months, curMonth, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText);
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(curMonth);
        month.addChangingListener(listener);
        month.setCyclic(true);

        int curYear = calendar.get(Calendar.YEAR);
        // The current value is passed as an index, so minYear 2000 and a date in 2015 give 15,
        // matching what setCurrentItem gets. The date's year should lie between minYear and
        // maxYear.
        NumericWheelAdapter yearAdapter = new DateNumericAdapter(owner.getActivity(), minYear, this.maxYear, curYear - this.minYear, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText);
        year.setViewAdapter(yearAdapter);
        year.addChangingListener(listener);
        year.setCurrentItem(curYear - this.minYear);

        updateDays(year, month);

        // The popup is focusable and fills the window, so the background drawable covers
        // everything and taps outside the picker land on root.
        popwin = new PopupWindow(root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popwin.setTouchable(true);
        popwin.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x7F000000);
        // 设置弹出窗体的背景
        popwin.setBackgroundDrawable(dw);

        // 设置好参数之后再show
        popwin.showAtLocation(owner.getView(), Gravity.CENTER, 0, 0);
        // 按外部就消失
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps on the backdrop itself get here, because the container's own listener
                // takes taps inside the picker.
                if (v == root) {
                    popwin.dismiss();
                }
            }
        });
        // 为按钮绑定事件
        root.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only the year and month change. The day (capped at the chosen month's length) and
                // time of day carry over from the date passed to pop.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The day is set to 1 first so that changing the year and month cannot roll over.
                // From 31 January, picking February 2023 would otherwise land in March, but here
                // the day becomes min(31, 28) = 28.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Wheel indices convert back: the year index plus minYear, and the month index as
                // it is.
                calendar.set(Calendar.YEAR, year.getCurrentItem() + minYear);
                calendar.set(Calendar.MONTH, month.getCurrentItem());
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // The listener gets epoch milliseconds and is called before the popup is
                // dismissed.
                selectedDate.onParamChanged(calendar.getTime().getTime());
                popwin.dismiss();
            }
        });
        root.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popwin.dismiss();
            }
        });
        // The empty listener makes the picker container clickable, so taps on it are taken there
        // instead of reaching root and dismissing.
        root.findViewById(R.id.llDatepickerContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * Builds a calendar from the wheel positions; the result is not used.
     */
    void updateDays(WheelView year, WheelView month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
    }

    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // 当前索引值
        int currentItem;
        // 当前的值
        int currentValue;

        /**
         * 构造函数
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current, int itemResource, int itemTextResource) {
            super(context, minValue, maxValue);
            // currentValue holds a wheel index, which is compared with the index recorded in
            // getItem.
            currentValue = current;
            setItemResource(itemResource);
            setItemTextResource(itemTextResource);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the item at the starting index is marked selected here, and later wheel moves
            // are handled by the change listener.
            if (currentItem == currentValue) {
                view.setSelected(true);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Records the index before the base class builds the view, so a configureTextView call
            // made while building sees this index.
            currentItem = index;
            return super.getItem(index, convertView, parent);
        }
    }

    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // 当前索引值
        int currentItem;
        // 当前的值
        int currentValue;

        /**
         * 构造函数
         */
        public DateArrayAdapter(Context context, String[] arr, int current, int itemResource, int itemTextResource) {
            super(context, arr);
            // current is the Calendar.MONTH index, so 0 highlights the label "1".
            currentValue = current;
            setItemResource(itemResource);
            setItemTextResource(itemTextResource);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setSelected(true);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Tracks the index the same way as the numeric adapter.
            currentItem = index;
            return super.getItem(index, convertView, parent);
        }
    }

}
