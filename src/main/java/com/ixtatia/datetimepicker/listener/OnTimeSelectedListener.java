/*
 * Callback that receives the chosen date-time and whether it is a departure rather than an arrival
 * time.
 */
package com.ixtatia.datetimepicker.listener;

import java.util.Calendar;

public interface OnTimeSelectedListener {
    void onTimeSelected(Calendar time, boolean isDeparture);
}
