package com.ixtatia.datetimepicker;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Day arithmetic and the pulse of a tapped view, for the picker's pages and buttons.
 */
public final class DateTimePickerUtils {
    private static final long PULSE_DURATION_MILLIS = 544;

    private DateTimePickerUtils() {
    }

    /** Calendar days from the day of {@code from} to the day of {@code to}, whatever the times. */
    public static int getDiffInDays(Calendar from, Calendar to) {
        // rounded: a day with a daylight-saving change has 23 or 25 hours
        long millis = getDayForCalendar(to).getTime() - getDayForCalendar(from).getTime();
        return (int) Math.round(millis / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** Midnight at the start of the calendar's day. */
    public static Date getDayForCalendar(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    /** Shrinks the view to {@code decreaseRatio}, swells it to {@code increaseRatio}, and back. */
    public static ObjectAnimator getPulseAnimator(View view, float decreaseRatio, float increaseRatio) {
        Keyframe k0 = Keyframe.ofFloat(0f, 1f);
        Keyframe k1 = Keyframe.ofFloat(0.275f, decreaseRatio);
        Keyframe k2 = Keyframe.ofFloat(0.69f, increaseRatio);
        Keyframe k3 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", k0, k1, k2, k3);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", k0, k1, k2, k3);
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        pulse.setDuration(PULSE_DURATION_MILLIS);
        return pulse;
    }
}
