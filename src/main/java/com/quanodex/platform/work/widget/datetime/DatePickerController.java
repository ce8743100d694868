/*
 * Callbacks through which the picker's views read the selected day, year range and week settings,
 * and report selections or vibration requests.
 */
package com.quanodex.platform.work.widget.datetime;

/**
 * 控制器
 */
interface DatePickerController {

    SimpleMonthAdapter.CalendarDay getSelectedDay();

    void onDayOfMonthSelected(int year, int month, int day);

    void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    void tryVibrate();

    int getMinYear();

    int getMaxYear();

    int getFirstDayOfWeek();

    int getPreWeek();

    int getSuffixWeek();

    void onYearSelected(int year);
}
