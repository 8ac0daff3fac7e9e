/*
 * Shows stop suggestions in a single-line dropdown, each labelled "name, description", or just the
 * name when the description is empty. Places arrive through addAll, which stores them in the
 * filter and clears its published flag. The next filtering pass returns them once, and later
 * passes return nothing, so the adapter's current list stays as it is. Picking a suggestion turns
 * the place into the same "name, description" text.
 */
package com.cynenix.publictransport.vendingmachine.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynenix.search.model.Place;

import java.util.Collection;

/**
 * Adapter for stop suggestions whose filter does not filter, but publishes the places
 * given to {@link #addAll(Collection)} as they are.
 */
public final class StopSuggestionAdapter extends ArrayAdapter<Place> {

    /**
     * A single filter instance, so addAll and getFilter always act on the same places and flag.
     */
    public final UnFilter filter = new UnFilter();

    public class UnFilter extends Filter {

        /**
         * Reused by every filtering pass; each pass overwrites count and values.
         */
        public final FilterResults results = new FilterResults();
        public Collection<? extends Place> places;
        /**
         * Set after the places have been returned once; addAll clears it.
         */
        public boolean alreadyPublished = false;

        /**
         * Convert the values from the places Collection to Strings
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            if (resultValue instanceof Place) {
                Place place = (Place) resultValue;
                // A place named "Central" with description "North" becomes "Central, North"; an
                // empty description leaves just "Central".
                StringBuilder builder = new StringBuilder(place.getName());
                if (!TextUtils.isEmpty(place.getDescription())) {
                    builder.append(", ").append(place.getDescription());
                }
                return builder.toString();
            }
            return super.convertResultToString(resultValue);
        }

        /**
         * Returns all the values from the places Collection once, empty results afterwards
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // For example, after addAll with 3 places, the first pass returns count 3 and the next
            // returns count 0. A null or empty collection always returns count 0.
            if (places != null && !places.isEmpty() && !alreadyPublished) {
                results.count = places.size();
                results.values = places;
                alreadyPublished = true;
            } else {
                results.count = 0;
                results.values = null;
            }
            return results;
        }

        /**
         * Update the ArrayAdapter.
         */
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Empty results leave the current list untouched, so the suggestions stay visible
            // while the user types.
            if (results.count > 0 && results.values != null) {
                StopSuggestionAdapter.this.clear();
                // This goes through the overridden addAll below, which stores the same collection
                // in the filter again and clears alreadyPublished.
                StopSuggestionAdapter.this.addAll((Collection<? extends Place>) results.values);
            }
        }
    }

    public StopSuggestionAdapter(@NonNull Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    /**
     * Hands the places to the filter so they get published once, then adds them.
     *
     * @param places     places to show
     */
    @Override
    public void addAll(Collection<? extends Place> places) {
        UnFilter filter = this.filter;
        // Stores the places for the filter and lets the next filtering pass return them again.
        filter.places = places;
        filter.alreadyPublished = false;
        // Adds them to the adapter at once, so they show even before any filtering pass runs.
        super.addAll(places);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The base view shows only the default text of the item, so the label is replaced with
        // "name, description" below.
        View view = super.getView(position, convertView, parent);
        Place item = getItem(position);
        StringBuilder builder = new StringBuilder(item.getName());
        TextView textView = view.findViewById(android.R.id.text1);

        if (!TextUtils.isEmpty(item.getDescription())) {
            builder.append(", ").append(item.getDescription());
        }
        textView.setText(builder.toString());
        return view;
    }
}
