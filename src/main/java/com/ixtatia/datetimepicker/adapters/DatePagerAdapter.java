/*
 * Supplies a ViewPager with one DateFragment per day of a range. Page n shows the day n days after
 * start, and the page count is totalDays. Every fragment gets the shared click listener, both when
 * it is first created and when it is re-attached from saved state. POSITION_NONE from
 * getItemPosition makes the pager drop and re-instantiate its pages whenever notifyDataSetChanged
 * is called.
 */
package com.ixtatia.datetimepicker.adapters;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixtatia.datetimepicker.R;
import com.ixtatia.datetimepicker.fragment.DateFragment;

import java.util.Calendar;

public class DatePagerAdapter extends FragmentPagerAdapter {

    public Calendar start;
    public View.OnClickListener onClickListener;
    public int totalDays;

    public DatePagerAdapter(FragmentManager fm, Calendar start, int totalDays, View.OnClickListener onClickListener) {
        super(fm);
        this.start = start;
        this.onClickListener = onClickListener;
        this.totalDays = totalDays;
    }

    @Override
    public Fragment getItem(int position) {
        final Bundle arguments = new Bundle();
        // The clone keeps the shared start unchanged. Adding DAY_OF_YEAR carries into month and
        // year, so a start on the 30th of a 31-day month plus position 3 gives the 2nd of the next
        // month.
        Calendar cal = (Calendar) start.clone();
        cal.add(Calendar.DAY_OF_YEAR, position);
        arguments.putSerializable("selected_date", cal);
        final DateFragment fragment = new DateFragment();
        fragment.setArguments(arguments);
        // Not stored in the arguments; instantiateItem sets it again on fragments re-created
        // from saved state. DateFragment checks for null.
        fragment.onClickListener = onClickListener;
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Object item = super.instantiateItem(container, position);
        if (item instanceof DateFragment) {
            final DateFragment fragment = (DateFragment) item;
            fragment.onClickListener = onClickListener;
            // A restored fragment may have built its view before this call, so that view gets the
            // listener too.
            if (fragment.getView() != null && onClickListener != null) {
                fragment.getView().findViewById(R.id.date).setOnClickListener(onClickListener);
            }
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // One page per day, so totalDays must already include both ends of the range.
        return totalDays;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
