/*
 * Keeps a ViewAnimator whose accessibility text for window-state changes is a single spoken date.
 * The date comes from the millis stored by setDateMillis, formatted with year, date and weekday.
 * Every other event type goes to the default ViewAnimator handling.
 */
package com.quanodex.platform.work.widget.datetime;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

public class AccessibleDateAnimator extends ViewAnimator {

    /**
     * Holds the moment announced by dispatchPopulateAccessibilityEvent; it is 0, the epoch, until
     * setDateMillis is called.
     */
    private long mDateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleDateAnimator(Context context) {
        super(context);
    }

    public void setDateMillis(long dateMillis) {
        mDateMillis = dateMillis;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {

            // Cleared first so the formatted date is the only text, not added after whatever text
            // the event already holds.
            event.getText().clear();
            String dateString = DateUtils.formatDateTime(getContext(), mDateMillis,
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
            event.getText().add(dateString);
            // Returning here without calling super keeps the child views from adding their own
            // text.
            return true;
        }

        return super.dispatchPopulateAccessibilityEvent(event);
    }
}
