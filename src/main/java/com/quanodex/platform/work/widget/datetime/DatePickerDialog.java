package com.quanodex.platform.work.widget.datetime;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date picker dialog. Its layout comes from the caller (initMainLayout and the init*View ids): a
 * header with year, month, day and day of week, and an AccessibleDateAnimator that switches between
 * the day picker (a month grid with previous/next month) and the year list (setYearRange). A tap
 * on a day selects it; with setCloseOnSingleTapDay(true) it also reports the date to the
 * OnDateSetListener and closes the dialog. monthOfYear is 0-based as in Calendar.
 */
public class DatePickerDialog extends DialogFragment implements DatePickerController, View.OnClickListener {

    private static final int DAY_VIEW = 0;
    private static final int YEAR_VIEW = 1;

    private final Calendar calendar = Calendar.getInstance();
    private final List<OnDateChangedListener> listeners = new ArrayList<OnDateChangedListener>();
    private OnDateSetListener onDateSetListener;
    private boolean vibrate = true;
    private boolean closeOnSingleTapDay;
    private int minYear = 1900;
    private int maxYear = 2100;
    private int preWeek;
    private int suffixWeek;

    private int mainLayoutId;
    private int animatorId;
    private int yearItemLayoutId;
    private int yearTextViewId;
    private int monthTextViewId;
    private int dayTextViewId;
    private int dayOfWeekTextViewId;

    private AccessibleDateAnimator animator;
    private TextView yearView;
    private TextView monthView;
    private TextView dayView;
    private TextView dayOfWeekView;
    private TextView monthTitle;
    private SimpleMonthAdapter monthAdapter;
    private int shownYear;
    private int shownMonth;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.onDateSetListener = onDateSetListener;
        dialog.calendar.set(year, month, day);
        dialog.vibrate = vibrate;
        return dialog;
    }

    public DatePickerDialog initMainLayout(int layoutId) {
        this.mainLayoutId = layoutId;
        return this;
    }

    public DatePickerDialog initAnimator(int id) {
        this.animatorId = id;
        return this;
    }

    public DatePickerDialog initYearItemView(int layoutId) {
        this.yearItemLayoutId = layoutId;
        return this;
    }

    public DatePickerDialog initYearTextView(int id) {
        this.yearTextViewId = id;
        return this;
    }

    public DatePickerDialog initMonthTextView(int id) {
        this.monthTextViewId = id;
        return this;
    }

    public DatePickerDialog initDayTextView(int id) {
        this.dayTextViewId = id;
        return this;
    }

    public DatePickerDialog initDayOfWeekTextView(int id) {
        this.dayOfWeekTextViewId = id;
        return this;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setSuffixweek(int suffixWeek) {
        this.suffixWeek = suffixWeek;
    }

    public void setYearRange(int minYear, int maxYear) {
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("layout_ids", new int[]{mainLayoutId, animatorId, yearItemLayoutId,
                yearTextViewId, monthTextViewId, dayTextViewId, dayOfWeekTextViewId});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int[] ids = savedInstanceState != null ? savedInstanceState.getIntArray("layout_ids") : null;
        if (ids != null) {
            mainLayoutId = ids[0];
            animatorId = ids[1];
            yearItemLayoutId = ids[2];
            yearTextViewId = ids[3];
            monthTextViewId = ids[4];
            dayTextViewId = ids[5];
            dayOfWeekTextViewId = ids[6];
        }
        View view = inflater.inflate(mainLayoutId, container, false);
        yearView = (TextView) view.findViewById(yearTextViewId);
        monthView = (TextView) view.findViewById(monthTextViewId);
        dayView = (TextView) view.findViewById(dayTextViewId);
        dayOfWeekView = (TextView) view.findViewById(dayOfWeekTextViewId);
        yearView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        dayView.setOnClickListener(this);
        animator = (AccessibleDateAnimator) view.findViewById(animatorId);
        animator.addView(createDayPicker(inflater));
        animator.addView(createYearPicker(inflater));
        animator.setDisplayedChild(DAY_VIEW);
        showMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        updateDisplay();
        return view;
    }

    private View createDayPicker(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = createArrow(inflater, "<", -1);
        monthTitle = new TextView(inflater.getContext());
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextColor(0xFF333333);
        TextView next = createArrow(inflater, ">", 1);
        bar.addView(prev);
        bar.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next);
        layout.addView(bar);
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        monthAdapter = new SimpleMonthAdapter(inflater.getContext(), this);
        grid.setAdapter(monthAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleMonthAdapter.CalendarDay day = monthAdapter.getItem(position);
                onDayOfMonthSelected(day.year, day.month, day.day);
            }
        });
        layout.addView(grid);
        return layout;
    }

    private TextView createArrow(LayoutInflater inflater, String text, final int step) {
        TextView arrow = new TextView(inflater.getContext());
        arrow.setText(text);
        arrow.setTextColor(0xFF3B9BF4);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        arrow.setPadding(padding, padding / 2, padding, padding / 2);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar shown = Calendar.getInstance();
                shown.clear();
                shown.set(shownYear, shownMonth, 1);
                shown.add(Calendar.MONTH, step);
                if (shown.get(Calendar.YEAR) >= minYear && shown.get(Calendar.YEAR) <= maxYear) {
                    showMonth(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH));
                }
            }
        });
        return arrow;
    }

    private View createYearPicker(LayoutInflater inflater) {
        final List<String> years = new ArrayList<String>();
        for (int year = minYear; year <= maxYear; year++) {
            years.add(String.valueOf(year));
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), yearItemLayoutId, years) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                boolean selected = Integer.parseInt(years.get(position)) == calendar.get(Calendar.YEAR);
                view.setSelected(selected);
                view.setTextColor(selected ? 0xFF3B9BF4 : Color.DKGRAY);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onYearSelected(Integer.parseInt(years.get(position)));
            }
        });
        return list;
    }

    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        monthTitle.setText(String.format(Locale.CHINA, "%d年%d月", year, month + 1));
        monthAdapter.setMonth(year, month);
    }

    private void updateDisplay() {
        if (yearView == null) {
            return;
        }
        yearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        monthView.setText((calendar.get(Calendar.MONTH) + 1) + "月");
        dayView.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");
        dayOfWeekView.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.CHINA));
        animator.setDateMillis(calendar.getTimeInMillis());
        monthAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        tryVibrate();
        if (v == yearView) {
            animator.setDisplayedChild(YEAR_VIEW);
        } else {
            animator.setDisplayedChild(DAY_VIEW);
        }
    }

    @Override
    public SimpleMonthAdapter.CalendarDay getSelectedDay() {
        return new SimpleMonthAdapter.CalendarDay(calendar);
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        calendar.set(year, month, day);
        updatePickers();
        if (closeOnSingleTapDay) {
            if (onDateSetListener != null) {
                onDateSetListener.onDateSet(this, year, month, day);
            }
            dismiss();
        }
    }

    @Override
    public void onYearSelected(int year) {
        int month = calendar.get(Calendar.MONTH);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        int day = Math.min(calendar.get(Calendar.DAY_OF_MONTH), first.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(year, month, day);
        showMonth(year, month);
        updatePickers();
        animator.setDisplayedChild(DAY_VIEW);
    }

    private void updatePickers() {
        updateDisplay();
        for (OnDateChangedListener listener : listeners) {
            listener.onDateChanged();
        }
    }

    @Override
    public void registerOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void tryVibrate() {
        if (vibrate && getView() != null) {
            getView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    @Override
    public int getMinYear() {
        return minYear;
    }

    @Override
    public int getMaxYear() {
        return maxYear;
    }

    @Override
    public int getFirstDayOfWeek() {
        return calendar.getFirstDayOfWeek();
    }

    @Override
    public int getPreWeek() {
        return preWeek;
    }

    @Override
    public int getSuffixWeek() {
        return suffixWeek;
    }

    /**
     * Told the chosen date when a day is tapped (with setCloseOnSingleTapDay(true)).
     */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Told when the selected date changes inside the dialog.
     */
    public interface OnDateChangedListener {
        void onDateChanged();
    }
}
