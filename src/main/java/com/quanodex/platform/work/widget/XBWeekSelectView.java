/*
 * Bordered bar that shows a week's start and end dates and steps through weeks with left and right
 * arrows. It starts on the week that contains DateUtil.getDate() and keeps the range as two date
 * strings. Each arrow tap shifts both strings by seven days. After every tap the labels are
 * refreshed and the listener receives the new range. requestNowWeek reuses the same click handler
 * with a null view, which reports the range currently held without moving it.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.DateUtil;

public class XBWeekSelectView extends BorderLinearLayout {
    @Bind(R.id.btn_left)
    ImageView leftButton;
    @Bind(R.id.btn_right)
    ImageView rightButton;
    @Bind(R.id.startWeek)
    TextView startWeek;
    @Bind(R.id.endWeek)
    TextView endWeek;
    private String searchStartDate;
    private String searchEndDate;
    private String cusWeekStr;
    private OnWeekSelectedListener onWeekSelectedListener;
    View.OnClickListener weekClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null view, as passed by requestNowWeek, or a view with any other id, skips the
            // shift but still refreshes the labels and notifies the listener.
            if (v != null) {
                int id = v.getId();
                switch (id) {
                    case R.id.btn_left:
                        // Both ends move by the same number of days, so the span between them
                        // stays as DateUtil first set it.
                        searchStartDate = DateUtil.addDay(searchStartDate, -7);
                        searchEndDate = DateUtil.addDay(searchEndDate, -7);
                        break;
                    case R.id.btn_right:
                        searchStartDate = DateUtil.addDay(searchStartDate, 7);
                        searchEndDate = DateUtil.addDay(searchEndDate, 7);
                        break;
                }
            }
            notifyDataChange();
            if (onWeekSelectedListener != null) {
                onWeekSelectedListener.onWeekSelected(searchStartDate, searchEndDate);
            }
        }
    };

    public XBWeekSelectView(Context context) {
        super(context);
        initView(context,null,0);
    }

    public XBWeekSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs,0);
    }

    public XBWeekSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs, defStyleAttr);
    }


    /**
     * The listener is stored before initView runs. initView fills the labels without calling the
     * listener, so no event fires during construction.
     */
    public XBWeekSelectView(Context context, OnWeekSelectedListener onWeekSelectedListener) {
        super(context);
        this.onWeekSelectedListener = onWeekSelectedListener;
        initView(context, null, 0);
    }



    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates the layout into this view and binds the arrows and labels. Binding must come
        // before the click listeners and notifyDataChange below, which use those views.
        ButterKnife.bind(this, inflate(context, R.layout.week_select_layout, this));
        leftButton.setOnClickListener(weekClick);
        rightButton.setOnClickListener(weekClick);
        // The current date is used only to pick the first week: its start and end dates come from
        // DateUtil.
        cusWeekStr = DateUtil.getDate();
        searchStartDate = DateUtil.findWeekStartDate(cusWeekStr);
        searchEndDate = DateUtil.findWeekEndDate(cusWeekStr);
        notifyDataChange();
        setBorders(8);
        setBorderColor(context.getResources().getColor(R.color.bills_box_line));
        setBorderWidth(CommonUtil.dip2px(context, 1));
    }

    private void notifyDataChange() {
        startWeek.setText(searchStartDate);
        endWeek.setText(searchEndDate);
    }

    public interface OnWeekSelectedListener {
        void onWeekSelected(String starDate, String endDate);
    }



    /**
     * Refreshes the labels and re-sends the range currently held to the listener; it does not
     * change the range.
     */
    public void requestNowWeek(){
        weekClick.onClick(null);
    }

    public void setOnWeekSelectedListener(OnWeekSelectedListener onWeekSelectedListener) {
        this.onWeekSelectedListener = onWeekSelectedListener;
    }
}
