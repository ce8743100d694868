/*
 * Shows the same year, month and day wheel picker inside a Dialog and reports the chosen date to a
 * listener as epoch milliseconds. The whole view is built once, in initView from the constructor,
 * and it always starts at the current date. updateDays rebuilds the day range whenever the year or
 * month wheel changes, while curView is shared by the wheel listeners to move the selected mark.
 * Confirm writes the wheel positions into a Calendar, calls the listener and dismisses the dialog.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.widget.wheel.ArrayWheelAdapter;
import com.quanodex.platform.work.widget.wheel.NumericWheelAdapter;
import com.quanodex.platform.work.widget.wheel.OnWheelChangedListener;
import com.quanodex.platform.work.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

public class PopWheelDatePickerYMDDialog extends Dialog {
	static final String TAG = "PopWheelDatePickerYMDDialog";
	private IOnParamChangedListener<Long> selectedDate;
	private int minYear;
	private int maxYear;
	static final String months[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
	private String title;
	/**
	 * Uses the dialog2 style and leaves title null, so the layout's own title text stays.
	 */
	public PopWheelDatePickerYMDDialog(Context context, int minyear, int maxyear, IOnParamChangedListener<Long> selectedDate) {
		super(context,R.style.dialog2);
		this.selectedDate = selectedDate;
		this.minYear = minyear;
		this.maxYear = maxyear;
		initView();
	}
	/**
	 * Uses the dialog style; title is assigned before initView runs, because initView reads it to
	 * fill the title label.
	 */
	public PopWheelDatePickerYMDDialog(Context context, int minyear, int maxyear, IOnParamChangedListener<Long> selectedDate,String title) {
		super(context,R.style.dialog);
		this.selectedDate = selectedDate;
		this.minYear = minyear;
		this.maxYear = maxyear;
		this.title = title;
		initView();
	}
	/**
	 * Must run after the fields are set, since the wheels read minYear, maxYear and title; both
	 * constructors call it last.
	 */
	private void initView() {
		 setContentView(R.layout.c_wheel_datepickerymd);
		// Kept for the confirm handler, so the reported date keeps the time of day at which the
		// dialog was built.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		final WheelView month = (WheelView) findViewById(R.id.month);
		final WheelView year = (WheelView) findViewById(R.id.year);
		final WheelView day = (WheelView) findViewById(R.id.day);
		final TextView txtTitle = (TextView) findViewById(R.id.lbDatepickerTitle);
		if(title!=null){
			txtTitle.setText("请选择"+title);
		}
		// The year and month wheels share this listener: it moves the selected mark to the changed
		// wheel and rebuilds the day range, since month length depends on both.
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
		month.setViewAdapter(new DateArrayAdapter(getContext(), months, cmon, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
		// Positioned before the listener is added, so this first set triggers no listener; cyclic
		// lets December wrap to January.
		month.setCurrentItem(cmon);
		month.addChangingListener(listener);
		month.setCyclic(true);
		
		int curYear = calendar.get(Calendar.YEAR);
		// For example, minYear 2000 in 2024 gives index 24.
		int cy = curYear - minYear;
		year.setViewAdapter(new DateNumericAdapter(getContext(), minYear, maxYear, cy, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
		year.addChangingListener(listener);
		year.setCurrentItem(cy);
		// day
		updateDays(year, month, day);
		// The day wheel got its first adapter from updateDays above; its changes only move the
		// selected mark and never touch the range.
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
		// Set after updateDays so the range exists; the 15th is index 14.
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		// This button is always wired here; it reads year, month and day from DateUtil strings,
		// with the day from characters 8 to 10, and an exception stops the remaining moves.
		findViewById(R.id.backtoday).setOnClickListener(new View.OnClickListener() {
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
		
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, indices 24, 1 and 28 with minYear 2000 give 29 February 2024.
				calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
				calendar.set(Calendar.MONTH, month.getCurrentItem());
				calendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
				selectedDate.onParamChanged(calendar.getTime().getTime());
				dismiss();
			}
		});
	}
	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		// Only today's day of month comes from this calendar; it is the highlighted day in
		// whatever month is chosen.
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// start from day 1 so that switching to a shorter month does not roll over
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		// For example, 2024 with month index 1 gives 29.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(getContext(), 1, maxDays, today - 1, R.layout.c_wheel_datepicker_itemtext, R.id.txtWheelItemText));
		// Keeps the day if it fits, otherwise uses the last day: the 31st in a 30-day month
		// becomes the 30th.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * The wheel view last marked selected; it is cleared before the next one is marked.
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

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			
			// Highlights the item whose index equals currentValue, the starting value passed to
			// the constructor.
			if (currentItem == currentValue) {
				view.setSelected(true);
				
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recorded so configureTextView knows which index it is styling.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * The array version of the same highlighting, used for the month labels.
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
