package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.widget.DatePicker;

/**
 * Receives the date chosen in DayHidingDatePickerDialog when its positive button is pressed.
 */
public interface OnDateSetListener {

    /**
     * Called when the user is done setting a new date.
     *
     * @param view   The view associated with this listener.
     * @param year   The year that was set.
     * @param month  The month that was set (0-11) for compatibility
     *               with {@link java.util.Calendar}.
     * @param day    The day of the month that was set.
     */
    void onDateSet(DatePicker view, int year, int month, int day);
}
