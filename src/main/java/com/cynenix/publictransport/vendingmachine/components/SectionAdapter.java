/*
 * Backs a dropdown list that mixes section headers with selectable options. An item with a null id
 * is a header: it is drawn with the section layout showing only its title, and it is disabled.
 * Every other item is an option showing a title and a description. The same rendering is used for
 * the closed view and the dropdown rows.
 */
package com.cynenix.publictransport.vendingmachine.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynenix.publictransport.R;

import java.util.List;
import java.util.Objects;

public final class SectionAdapter extends ArrayAdapter<SectionAdapter.ViewItem> {

    /**
     * One row of the list. A null id marks a section header; the description is shown only for
     * options.
     */
    public static class ViewItem {

        public final String id;
        public final String title;
        public final String description;

        public ViewItem(String id, String title, String description) {
            this.id = id;
            this.title = title;
            this.description = description;
        }
    }

    public SectionAdapter(Context context, List<ViewItem> items) {
        super(context, 0, items);
    }

    @Override
    @NonNull
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        int type = getViewType(position);
        ViewItem viewItem = getItem(position);
        /*
            1    ->  Section
            0    ->  Option
         */
        if (type == 1) {
            // convertView is replaced by a freshly inflated layout on every call, so a recycled
            // row of the other layout never receives the wrong fields.
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.publictransport_vm_listitem_sectionselect_section, parent, false);
            TextView sectionTitle = (TextView) convertView;
            sectionTitle.setText(viewItem.title);
        } else {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.publictransport_vm_listitem_sectionselect_option, parent, false);

            TextView routeName = convertView.findViewById(R.id.labelTitle);
            routeName.setText(viewItem.title);

            TextView destination = convertView.findViewById(R.id.labelDescription);
            destination.setText(viewItem.description);
        }
        return convertView;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Draws the selected item exactly like its dropdown row.
        return getDropDownView(position, convertView, parent);
    }

    public final int getViewType(int position) {
        /*
            1    ->  Section
            0    ->  Option
         */
        return Objects.requireNonNull(getItem(position)).id == null ? 1 : 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section headers are disabled, so only options can be selected.
        return getViewType(position) == 0;
    }
}
