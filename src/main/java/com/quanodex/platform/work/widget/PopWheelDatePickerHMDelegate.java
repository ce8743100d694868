package com.quanodex.platform.work.widget;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.widget.wheel.NumericWheelAdapter;
import com.quanodex.platform.work.widget.wheel.OnWheelChangedListener;
import com.quanodex.platform.work.widget.wheel.WheelView;

import java.util.Calendar;

/**
 * Hour/minute twin of PopWheelDatePickerYMDDelegate: a full-screen PopupWindow over the owner
 * fragment's view with an hour wheel and a minute wheel. The chosen time goes to the listener as
 * "HH:mm". pop(true) also shows the "send a message" box, whose state goes to the ISelectListener.
 */
public class PopWheelDatePickerHMDelegate {
    private final Fragment owner;
    private final IOnParamChangedListener<String> selectedTime;
    private String title;
    private PopupWindow popwin;
    private ISelectListener iSelectListener;
    /**
     * The single highlighted item across both wheels; null until the first wheel change.
     */
    protected View curView;

    public PopWheelDatePickerHMDelegate(Fragment owner, IOnParamChangedListener<String> selectedTime, String title) {
        this.owner = owner;
        this.selectedTime = selectedTime;
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setiSelectListener(ISelectListener iSelectListener) {
        this.iSelectListener = iSelectListener;
    }

    /**
     * Opens on the current time without the message box.
     */
    public void pop() {
        pop(false);
    }

    public void pop(boolean showSelect) {
        View contentView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.c_wheel_datepickerhm, null, false);
        Calendar calendar = Calendar.getInstance();
        final WheelView hour = (WheelView) contentView.findViewById(R.id.hour);
        final WheelView minute = (WheelView) contentView.findViewById(R.id.minute);
        TextView txtTitle = (TextView) contentView.findViewById(R.id.lbDatepickerTitle);
        if (title != null) {
            txtTitle.setText("请选择" + title);
        }
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (curView != null) {
                    curView.setSelected(false);
                }
                curView = wheel.getCurrentView();
                if (curView != null) {
                    curView.setSelected(true);
                }
            }
        };
        hour.setShadowColor(0xf0ffffff, 0xa0ffffff, 0xffffff);
        minute.setShadowColor(0xf0ffffff, 0xa0ffffff, 0xffffff);
        hour.setViewAdapter(new TimeNumericAdapter(23));
        hour.setCyclic(true);
        hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        hour.addChangingListener(listener);
        minute.setViewAdapter(new TimeNumericAdapter(59));
        minute.setCyclic(true);
        minute.setCurrentItem(calendar.get(Calendar.MINUTE));
        minute.addChangingListener(listener);

        CheckBox select = (CheckBox) contentView.findViewById(R.id.cbDatepickerSelect);
        if (showSelect) {
            select.setVisibility(View.VISIBLE);
            select.setChecked(false);
            select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (iSelectListener != null) {
                        iSelectListener.onSelected(isChecked);
                    }
                }
            });
        } else {
            select.setVisibility(View.GONE);
        }

        final View view2 = contentView;
        popwin = new PopupWindow(view2, -1, -1, true);
        popwin.setTouchable(true);
        popwin.setOutsideTouchable(true);
        popwin.setBackgroundDrawable(new ColorDrawable(0x7f000000));
        popwin.showAtLocation(owner.getView(), Gravity.CENTER, 0, 0);
        // A tap on the dimmed area outside the picker dismisses it.
        view2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();
            }
        });
        view2.findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();
                selectedTime.onParamChanged(String.format("%02d:%02d", hour.getCurrentItem(), minute.getCurrentItem()));
            }
        });
        // Consumes taps inside the picker so they do not reach the dismissing root listener.
        view2.findViewById(R.id.llDatepickerContainer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Told whether the message box is checked.
     */
    public interface ISelectListener {
        void onSelected(boolean selected);
    }

    /**
     * 0..max, two digits, in the picker's item layout.
     */
    private class TimeNumericAdapter extends NumericWheelAdapter {
        TimeNumericAdapter(int max) {
            super(owner.getActivity(), 0, max, "%02d");
            setItemResource(R.layout.c_wheel_datepicker_itemtext);
            setItemTextResource(R.id.txtWheelItemText);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
