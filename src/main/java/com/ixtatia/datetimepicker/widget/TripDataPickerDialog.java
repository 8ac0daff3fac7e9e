/*
 * Dialog for picking a trip date and time inside a window from now to 1800 days later, and for
 * choosing departure or arrival. newInstance fixes the window and clamps the selection into the
 * arguments, and onCreateView reads them back. onCreateView wires a day-per-page ViewPager, a
 * month CalendarPickerView and a TimePicker around the shared selected Calendar. The pager and the
 * time picker write into selected, while the Now, +5 and +15 buttons move it and then resync both
 * widgets. A minute-tick receiver lives from onCreateView to onDestroyView and disables input once
 * the window has passed. Set reports the result to the parent fragment or activity if it
 * implements OnTimeSelectedListener.
 */
package com.ixtatia.datetimepicker.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import com.ixtatia.datetimepicker.DateTimePickerUtils;
import androidx.viewpager.widget.ViewPager;

import com.ixtatia.datetimepicker.R;
import com.ixtatia.datetimepicker.adapters.DatePagerAdapter;
import com.ixtatia.datetimepicker.listener.OnTimeSelectedListener;
import com.google.android.material.snackbar.Snackbar;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@Instrumented
public class TripDataPickerDialog extends DialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, TraceFieldInterface {

    public ViewGroup timePickerLayout;
    public TimePicker timePicker;
    public Button set;
    public Button cancel;
    public ViewGroup timePickerButtons;
    public ViewPager datePager;
    public ImageButton swipeLeft;
    public ImageButton swipeRight;
    public CalendarPickerView calendarPicker;

    /**
     * Read back from the arguments in onCreateView; end is 1800 days after start.
     */
    public Calendar start;
    public Calendar selected;
    public Calendar end;
    public boolean isDeparture;
    public boolean is24HourView;

    /**
     * daysFromStart is the pager index of the selected day. allCalendarDays is the page count,
     * getDiffInDays(start, end) plus one, so that the end day has a page.
     */
    public int daysFromStart;
    public int allCalendarDays;

    public RadioGroup arrivalDeparture;
    public TextView nowButton;

    /**
     * Kept in a field so that onDestroyView can unregister the same instance.
     */
    public BroadcastReceiver tickReceiver;

    public Trace _nr_trace;

    /**
     * Creates the dialog. The range always runs from now to 1800 days later; the given start and end are not used.
     */
    public static TripDataPickerDialog newInstance(Calendar start, Calendar selected, Calendar end, boolean isDeparture,
            boolean is24HourView) {
        Calendar now = Calendar.getInstance();
        Calendar latest = Calendar.getInstance();
        // DAY_OF_MONTH addition carries into month and year, so this is 1800 calendar days ahead
        // at the current time of day.
        latest.add(Calendar.DAY_OF_MONTH, 1800);
        if (selected == null) {
            selected = (Calendar) now.clone();
        }
        if (now.after(latest)) {
            throw new IllegalStateException("Start cannot be after end");
        }
        // A missing or past selection becomes now, so the pager never opens before page 0.
        if (selected.before(now)) {
            selected = (Calendar) now.clone();
        }
        // A selection beyond the window throws instead of being clamped.
        if (selected.after(latest)) {
            throw new IllegalStateException("Selected time cannot be after end");
        }
        Bundle args = new Bundle();
        // The clones give the Bundle objects that are separate from the caller's selected and from
        // the local calendars.
        args.putSerializable("start", (Calendar) now.clone());
        args.putSerializable("selected", (Calendar) selected.clone());
        args.putSerializable("end", (Calendar) latest.clone());
        args.putBoolean("is24HourView", is24HourView);
        args.putBoolean("isDeparture", isDeparture);
        TripDataPickerDialog dialog = new TripDataPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            TraceMachine.enterMethod(null, "TripDataPickerDialog#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "TripDataPickerDialog#onCreateView", null);
        }

        // The dialog already exists when onCreateView runs, and the feature must be requested
        // before its content is set; this removes the title bar.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        final View view = inflater.inflate(R.layout.dialog_cynenix_data_picker, container);

        arrivalDeparture = (RadioGroup) view.findViewById(R.id.departure_arrival);
        // These three buttons are routed through onClick, which tells them apart by id.
        view.findViewById(R.id.now).setOnClickListener(this);
        view.findViewById(R.id.plus5).setOnClickListener(this);
        view.findViewById(R.id.plus15).setOnClickListener(this);

        timePickerLayout = (ViewGroup) view.findViewById(R.id.time_picker_layout);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePickerButtons = (ViewGroup) view.findViewById(R.id.time_picker_buttons);
        nowButton = (TextView) view.findViewById(R.id.now);

        calendarPicker = (CalendarPickerView) view.findViewById(R.id.calendar_picker);
        swipeLeft = (ImageButton) view.findViewById(R.id.swipe_left);
        swipeRight = (ImageButton) view.findViewById(R.id.swipe_right);
        datePager = (ViewPager) view.findViewById(R.id.date_pager);

        set = (Button) view.findViewById(R.id.set);
        cancel = (Button) view.findViewById(R.id.cancel);

        Bundle args = getArguments();
        start = (Calendar) args.getSerializable("start");
        selected = (Calendar) args.getSerializable("selected");
        end = (Calendar) args.getSerializable("end");
        // Both flags default to true if the key is missing.
        isDeparture = args.getBoolean("isDeparture", true);
        is24HourView = args.getBoolean("is24HourView", true);

        // Runs on each minute tick. Once the time is past end the dialog is disabled; once it is
        // past start, the button label changes from start to now.
        tickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Calendar local = Calendar.getInstance();
                if (local.after(end)) {
                    disable();
                } else if (local.after(start)) {
                    nowButton.setText(R.string.now);
                }
            }
        };
        getActivity().registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        Calendar localCal = Calendar.getInstance();
        daysFromStart = DateTimePickerUtils.getDiffInDays(start, selected);
        allCalendarDays = DateTimePickerUtils.getDiffInDays(start, end) + 1;
        int hourOfDay = selected.get(Calendar.HOUR_OF_DAY);
        int minute = selected.get(Calendar.MINUTE);

        // The label says start while the window has not yet begun, and now otherwise.
        if (localCal.before(start)) {
            nowButton.setText(R.string.start);
        } else {
            nowButton.setText(R.string.now);
        }

        // Uses the same start as the dialog, so page index and day offset agree; tapping a day
        // label calls onDateClicked.
        final DatePagerAdapter adapter = new DatePagerAdapter(getChildFragmentManager(), start, allCalendarDays, this::onDateClicked);
        datePager.setAdapter(adapter);
        // setCurrentItem triggers onPageSelected when the page changes, which is what keeps
        // daysFromStart and selected in step.
        datePager.setCurrentItem(daysFromStart);
        datePager.addOnPageChangeListener(this);

        swipeLeft.setOnClickListener(v -> {
            if (daysFromStart > 0)
                datePager.setCurrentItem(daysFromStart - 1);
        });

        swipeRight.setOnClickListener(v -> {
            // On the last page (allCalendarDays - 1) this asks for index allCalendarDays, which
            // ViewPager clamps to the last page.
            if (daysFromStart < allCalendarDays)
                datePager.setCurrentItem(daysFromStart + 1);
        });

        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        // Only hour and minute change here; the date part of selected is kept.
        timePicker.setOnTimeChangedListener((view1, hourOfDay1, minute1) -> {
            selected.set(Calendar.HOUR_OF_DAY, hourOfDay1);
            selected.set(Calendar.MINUTE, minute1);
        });

        // CalendarPickerView.init treats its max date as exclusive, so one day is added to make
        // the end day selectable.
        Calendar endInclusive = (Calendar) end.clone();
        endInclusive.add(Calendar.DAY_OF_MONTH, 1);

        calendarPicker.init(start.getTime(), endInclusive.getTime())
                .withSelectedDate(DateTimePickerUtils.getDayForCalendar(selected));
        calendarPicker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        // Restores the three flags written in onSaveInstanceState. Departure is only checked when
        // saved as true; otherwise the radio state is left to the view's own restoration.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("isDeparture")) {
                arrivalDeparture.check(R.id.departure);
            }
            if (savedInstanceState.getBoolean("isCalendarShown", false)) {
                changeView(calendarPicker);
            }
            if (!savedInstanceState.getBoolean("isEnable", true)) {
                disable();
            }
        } else {
            // On a fresh start the layout's default check is kept for departures, and arrival is
            // checked only when isDeparture is false.
            if (!isDeparture) {
                arrivalDeparture.check(R.id.arrival);
            }
        }

        // The parent fragment takes priority over the activity. If neither implements the
        // callback, the selection is dropped but the dialog still closes.
        set.setOnClickListener(v -> {
            OnTimeSelectedListener onTimeSelectedListener = null;
            if (getParentFragment() instanceof OnTimeSelectedListener) {
                onTimeSelectedListener = (OnTimeSelectedListener) getParentFragment();
            }
            if (onTimeSelectedListener == null && getActivity() instanceof OnTimeSelectedListener) {
                onTimeSelectedListener = (OnTimeSelectedListener) getActivity();
            }
            if (onTimeSelectedListener != null) {
                // The departure flag comes from the radio group at press time, not from the
                // isDeparture argument.
                onTimeSelectedListener.onTimeSelected(selected, arrivalDeparture.getCheckedRadioButtonId() == R.id.departure);
            }
            dismiss();
        });

        cancel.setOnClickListener(v -> dismiss());
        TraceMachine.exitMethod();
        return view;
    }

    /**
     * Tapping the day label toggles between the month calendar and the time picker. isShown is
     * false when the calendar or any ancestor is hidden.
     */
    public final void onDateClicked(View view) {
        if (!calendarPicker.isShown()) {
            changeView(calendarPicker);
        } else {
            changeView(timePicker);
        }
        DateTimePickerUtils.getPulseAnimator(view, .85f, 1.1f).start();
    }

    /**
     * Disabling a RadioGroup or ViewGroup does not disable its children, hence the loops. Hiding
     * Set leaves Cancel as the only way to close the dialog without a result.
     */
    public final void disable() {
        arrivalDeparture.setEnabled(false);
        for (int i = 0; i < arrivalDeparture.getChildCount(); i++) {
            arrivalDeparture.getChildAt(i).setEnabled(false);
        }
        timePickerButtons.setEnabled(false);
        for (int i = 0; i < timePickerButtons.getChildCount(); i++) {
            timePickerButtons.getChildAt(i).setEnabled(false);
        }
        set.setVisibility(View.GONE);
        timePicker.setEnabled(false);
        datePager.setEnabled(false);
    }

    /**
     * Any view that is not a CalendarPickerView, such as the TimePicker, selects the time picker
     * layout.
     */
    public final void changeView(View view) {
        if (view instanceof CalendarPickerView) {
            calendarPicker.setVisibility(View.VISIBLE);
            timePickerLayout.setVisibility(View.GONE);
        } else {
            calendarPicker.setVisibility(View.GONE);
            timePickerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call in onCreateView, so ticks stop once the views that
        // the receiver touches are gone.
        getActivity().unregisterReceiver(tickReceiver);
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Fires for swipes, the arrow buttons and onClick's resync. Only year, month and day of
     * selected change and the time is kept. For example, with a start on the 10th, page 3 sets the
     * 13th at the chosen time.
     */
    @Override
    public void onPageSelected(int i) {
        daysFromStart = i;
        Calendar checkindate = (Calendar) start.clone();
        checkindate.add(Calendar.DAY_OF_MONTH, daysFromStart);

        calendarPicker.selectDate(DateTimePickerUtils.getDayForCalendar(checkindate));
        selected.set(checkindate.get(Calendar.YEAR), checkindate.get(Calendar.MONTH), checkindate.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.now) {
            Calendar now = Calendar.getInstance(Locale.getDefault());
            if (now.after(start) && now.before(end)) {
                // This replaces the selected object itself. The time picker listener reads the
                // field, so it follows the new instance.
                selected = now;
            } else if (now.after(end)) {
                selected = (Calendar) end.clone();
                disable();
            } else {
                selected = (Calendar) start.clone();
            }
            calendarPicker.selectDate(selected.getTime());
            // Now also switches the choice back to departure.
            arrivalDeparture.check(R.id.departure);
        } else if (id == R.id.plus5) {
            // Adding minutes can cross midnight: 23:58 plus 5 gives 00:03 on the next day, and the
            // pager then follows at the resync below.
            selected.add(Calendar.MINUTE, 5);
        } else if (id == R.id.plus15) {
            selected.add(Calendar.MINUTE, 15);
        }
        // Any step past end is clamped to end. The user sees the end date and time in a Snackbar,
        // and the time picker pulses.
        if (selected.after(end)) {
            selected = (Calendar) end.clone();
            Snackbar.make(getView(), String.format(getString(R.string.error_after_end),
                    DateUtils.formatDateTime(getActivity(), end.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE) + " " +
                            DateUtils.formatDateTime(getActivity(), end.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME))
                    , Snackbar.LENGTH_LONG).show();
            DateTimePickerUtils.getPulseAnimator(timePicker, .85f, 1.1f).start();
        }
        // Rebuilds pager position and time picker from selected after any of the three buttons,
        // then always shows the time picker.
        daysFromStart = DateTimePickerUtils.getDiffInDays(start, selected);
        datePager.setCurrentItem(daysFromStart);
        int h = selected.get(Calendar.HOUR_OF_DAY);
        int m = selected.get(Calendar.MINUTE);
        timePicker.setCurrentHour(h);
        timePicker.setCurrentMinute(m);
        changeView(timePicker);
    }

    /**
     * The time picker's enabled state serves as the saved isEnable flag, since disable() turns it
     * off. onCreateView reads these keys back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (calendarPicker != null) {
            outState.putBoolean("isCalendarShown", calendarPicker.isShown());
        }
        outState.putBoolean("isEnable", timePicker.isEnabled());
        outState.putBoolean("isDeparture", arrivalDeparture.getCheckedRadioButtonId() == R.id.departure);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
