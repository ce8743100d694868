/*
 * Shows a full-screen popup with year, month and day wheels and reports the chosen date to a
 * listener as epoch milliseconds. Each call to pop builds a fresh view and first positions the
 * month and year wheels from the given date. updateDays then rebuilds the day wheel whenever the
 * year or month changes, and the day is set last so that its range already exists. The curView
 * field is shared by all wheel listeners, so only the most recently moved wheel's centre view
 * stays marked selected. Confirm writes the three wheel positions back into a Calendar, passes the
 * result to the listener and dismisses the popup.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.widget.wheel.ArrayWheelAdapter;
import com.quanodex.platform.work.widget.wheel.NumericWheelAdapter;
import com.quanodex.platform.work.widget.wheel.OnWheelChangedListener;
import com.quanodex.platform.work.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

public class PopWheelDatePickerYMDDelegate {
	static final String TAG = "PopWheelDatePickerDelegate";
	private final Fragment owner;
	private final IOnParamChangedListener<Long> selectedDate;
	/**
	 * Year bounds for the year wheel, whose index is the year minus minYear: with minYear 2000,
	 * index 24 is 2024.
	 */
	private final int minYear;
	private final int maxYear;
	private PopupWindow popwin;
	/**
	 * Month labels; their indices 0 to 11 match Calendar.MONTH, so a wheel index can be written to
	 * the Calendar unchanged.
	 */
	static final String months[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
	/**
	 * Optional; when set, it is shown after a fixed prompt in the title label, otherwise the
	 * layout's own title text stays.
	 */
	private String title;
	public PopWheelDatePickerYMDDelegate(Fragment owner, int minyear, int maxyear, IOnParamChangedListener<Long> selectedDate) {
		this.owner = owner;
		this.selectedDate = selectedDate;
		this.minYear = minyear;
		this.maxYear = maxyear;
	}
	public PopWheelDatePickerYMDDelegate(Fragment owner, int minyear, int maxyear, IOnParamChangedListener<Long> selectedDate,String title) {
		this.owner = owner;
		this.selectedDate = selectedDate;
		this.minYear = minyear;
		this.maxYear = maxyear;
		this.title = title;
	}
	/**
	 * Opens on today's date with the back-to-today button visible.
	 */
	public void pop() {
		pop(new Date());
	}
	public void pop(boolean isback) {
		pop(new Date(),isback);
	}
	/**
	 * Builds a new view and popup on every call; isback decides whether the back-to-today button
	 * is shown and wired or hidden.
	 */
	public void pop(Date date,boolean isback) {
		View contentView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.c_wheel_datepickerymd, null, false);
		// Kept for the confirm handler, so the reported date keeps the time of day of the date
		// passed in and only year, month and day change.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		final WheelView month = (WheelView) contentView.findViewById(R.id.month);
		final WheelView year = (WheelView) contentView.findViewById(R.id.year);
		final WheelView day = (WheelView) contentView.findViewById(R.id.day);
		final TextView txtTitle = (TextView) contentView.findViewById(R.id.lbDatepickerTitle);
		if(title!=null){
			txtTitle.setText("请选择"+title);
		}
		// Shared by the year and month wheels: it moves the selected mark to the changed wheel's
		// centre view and rebuilds the day range, since month length depends on both.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(curView!=null){
					curView.setSelected(false);
				}
				curView = wheel.getCurrentView();
				
				if(curView!=null)
					curView.setSelected(true);
				updateDays(year, month, day);
			}
		};
		year.setShadowColor(0xf0ffffff, 0xa0ffffff, 0xffffff);
		month.setShadowColor(0xf0ffffff, 0xa0ffffff, 0xffffff);
		day.setShadowColor(0xf0ffffff, 0xa0ffffff, 0xffffff);
		int cmon = calendar.get(Calendar.MONTH);
		// The adapter highlights the starting month; the item is set before the listener is added,
		// so this first positioning triggers no listener, and cyclic lets December wrap to
		// January.
		month.setViewAdapter(new DateArrayAdapter(owner.getActivity(), months, cmon, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
		month.setCurrentItem(cmon);
		month.addChangingListener(listener);
		month.setCyclic(true);
		
		int curYear = calendar.get(Calendar.YEAR);
		// For example, minYear 2000 and a date in 2024 give index 24.
		int cy = curYear - minYear;
		year.setViewAdapter(new DateNumericAdapter(owner.getActivity(), minYear, maxYear, cy, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
		year.addChangingListener(listener);
		year.setCurrentItem(cy);
		// day
		updateDays(year, month, day);
		// updateDays just above gives the day wheel its first adapter; this listener only moves
		// the selected mark, because picking a day changes no range.
		day.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(curView!=null){
					curView.setSelected(false);
				}
				curView = wheel.getCurrentView();
				
				if(curView!=null)
					curView.setSelected(true);
			}
		});
		// Set after the day range exists; the 15th becomes index 14.
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		final View view2 = contentView;
		// -1 is MATCH_PARENT for width and height, so the popup covers the screen; true makes it
		// focusable.
		popwin = new PopupWindow(view2, -1, -1, true);
		popwin.setTouchable(true);
		popwin.setOutsideTouchable(true);
		// Semi-transparent black fills the area around the picker.
		ColorDrawable dw = new ColorDrawable(0x7f000000);
		popwin.setBackgroundDrawable(dw);
		popwin.showAtLocation(owner.getView(), Gravity.CENTER, 0, 0);
		// A tap on the dimmed root closes the popup without reporting a date.
		view2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == view2) {
					popwin.dismiss();
				}
			}
		});
		
		// Back to today reads DateUtil strings: the year minus minYear, the month minus one, and
		// characters 8 to 10 of the date string as the day; an exception stops the remaining moves
		// and is ignored.
		if(!isback){
			view2.findViewById(R.id.backtoday).setVisibility(View.GONE);
		}else{
			view2.findViewById(R.id.backtoday).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						year.setCurrentItem(Integer.parseInt(DateUtil.getYear()) - minYear);
						month.setCurrentItem(Integer.parseInt(DateUtil.getMonth()) - 1);
						day.setCurrentItem(Integer.parseInt(DateUtil.getDate().substring(8, 10)) - 1);
					} catch (Exception e) {
					}
				}
			});
		}
		
		view2.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, year index 24, month index 1 and day index 28 with minYear 2000
				// give 29 February 2024.
				calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
				calendar.set(Calendar.MONTH, month.getCurrentItem());
				calendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
				selectedDate.onParamChanged(calendar.getTime().getTime());
				popwin.dismiss();
			}
		});
		// Making the picker container clickable lets it consume taps on its own area, so only taps
		// on the dimmed surround reach the root's dismiss listener.
		view2.findViewById(R.id.llDatepickerContainer).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
	/**
	 * Opens on the given date with the back-to-today button shown.
	 */
	public void pop(Date date){
		pop(date,true);
	}
	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		// Only today's day of month is read from this fresh calendar; it becomes the highlighted
		// day whatever month is chosen.
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// start from day 1 so that switching to a shorter month does not roll over
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		// For example, year index 24 with minYear 2000 and month index 1 give 29.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(owner.getActivity(), 1, maxDays, today - 1, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
		// Keeps the chosen day if it fits, otherwise clamps to the last day: index 30 (the 31st)
		// in February 2024 gives min(29, 31) = 29, so index 28.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * The wheel view last marked selected by any listener; it is cleared before the next one is
	 * marked.
	 */
	protected View curView;

	/**
	 * Adapter for numeric wheels. Highlights the current value.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current, int itemResourceId, int itemTextResourceId) {
			super(context, minValue, maxValue);
			currentValue = current;
			setItemResource(itemResourceId);
			setItemTextResource(itemTextResourceId);
		}

		/**
		 * Marks the item selected when the index recorded by getItem equals currentValue, which
		 * highlights the starting value.
		 */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			
			if (currentItem == currentValue) {
				view.setSelected(true);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recorded before the superclass builds the view, so configureTextView can compare it
			// with currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * The same highlighting as DateNumericAdapter, but over a fixed string array; it is used for
	 * the month labels.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current, int itemResourceId, int itemTextResourceId) {
			super(context, items);
			this.currentValue = current;
			setItemResource(itemResourceId);
			setItemTextResource(itemTextResourceId);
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
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
