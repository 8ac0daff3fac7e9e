/*
 * Renders one day as a clickable label. It reads a Calendar from the "selected_date" argument and
 * compares it with today. It shows the today or tomorrow string for a difference of 0 or 1, and
 * otherwise the date in the shared format. The click listener is a public field set from outside
 * and is attached only if it is already non-null when the view is built. onCreateView is wrapped
 * in TraceMachine enter and exit calls.
 */
package com.ixtatia.datetimepicker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.ixtatia.datetimepicker.DateTimePickerUtils;

import com.ixtatia.datetimepicker.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@Instrumented
public class DateFragment extends Fragment implements TraceFieldInterface {

    /**
     * Shared by every instance. The pattern gives an unpadded day, an abbreviated month and a
     * four-digit year. The locale is fixed when the class loads, so later locale changes don't
     * reach it.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

    public View.OnClickListener onClickListener;

    public Trace _nr_trace;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DateFragment() {

    }

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            TraceMachine.enterMethod(null, "DateFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "DateFragment#onCreateView", null);
        }

        // Set by DatePagerAdapter.getItem under this key.
        Calendar outerDate = (Calendar) getArguments().getSerializable("selected_date");
        Calendar today = Calendar.getInstance(Locale.getDefault());

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_date_picker, container, false);
        TextView date = (TextView) root.findViewById(R.id.date);
        // Any difference other than 0 or 1, including a negative one, falls through to the
        // formatted date.
        switch (DateTimePickerUtils.getDiffInDays(today, outerDate)) {
            case 0:
                date.setText(getString(R.string.today));
                break;
            case 1:
                date.setText(getString(R.string.tomorrow));
                break;
            default:
                date.setText(dateFormat.format(outerDate != null ? outerDate.getTime() : null));
                break;
        }
        // Null when the fragment is re-created from state before the adapter sets the listener
        // again; the adapter then attaches it to the view itself.
        if (onClickListener != null) {
            date.setOnClickListener(onClickListener);
        }
        TraceMachine.exitMethod();
        return root;
    }

}
