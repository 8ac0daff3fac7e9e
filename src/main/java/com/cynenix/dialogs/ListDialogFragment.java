/*
 * Shows a dialog with a list of text-and-icon items. The builder's items() flattens DialogListItem
 * objects into two parallel bundle lists, and onCreate rebuilds the items from them by index.
 * onCreateView then binds the header, content, checkbox prompt, three buttons and a RecyclerView.
 * Android calls onAttach before onCreate and onCreateView, so the item callback is always found
 * before any item can be tapped. A tap reports the position to that callback and then dismisses
 * the dialog.
 */
package com.cynenix.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.dialogs.internal.BaseDialogFragment;
import com.cynenix.dialogs.internal.DialogLayout;
import com.cynenix.dialogs.internal.ListDialogAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The {@link DialogFragment} implementation for list dialogs.
 */
public class ListDialogFragment extends BaseDialogFragment {
    /**
     * Filled in onCreate; it stays empty when there are no arguments, and the adapter then shows
     * an empty list.
     */
    public List<DialogListItem> items = new ArrayList<>();
    /**
     * The receiver for item taps, found in onAttach and used by the adapter's click lambda.
     */
    public DialogListItemCallback listItemCallback;

    /**
     * Create a new ListDialogBuilder instance.
     *
     * @param context Context.
     * @return the dialog builder instance.
     */
    public static ListDialogBuilder create(final Context context) {
        return new ListDialogBuilder(context);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        //
        // Use activity as callback
        //

        if (context instanceof DialogListItemCallback) {
            listItemCallback = (DialogListItemCallback) context;
        }

        //
        // If missing trying to use parent fragment as callback
        //

        else if (getParentFragment() instanceof DialogListItemCallback) {
            listItemCallback = (DialogListItemCallback) getParentFragment();
        } else {
            // Failing here at attach time means the click lambda in onCreateView can use
            // listItemCallback without a null check.
            throw new IllegalStateException(
                    String.format("Activity/Fragment must implement %s", DialogListItemCallback.class.getSimpleName()));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //
        // If there's no arguments do not process items creation
        //

        if (getArguments() == null) {
            // With no arguments, items stays empty and the list shows nothing.
            return;
        }

        //
        // Retrieve text and icons from arguments
        //

        final ArrayList<String> itemsTexts = getArguments().getStringArrayList("itemsTexts");
        final ArrayList<Integer> itemsIcons = getArguments().getIntegerArrayList("itemsIcons");

        //
        // If there are text and icons processed
        //

        if (itemsTexts != null && itemsIcons != null) {
            //
            // Check that they has equal size
            // If not then something wrong in arguments
            //

            if (itemsTexts.size() != itemsIcons.size()) {
                throw new RuntimeException("Args count mismatch! Check put values in bundle");
            }

            //
            // Create items
            //

            for (int i = 0, n = itemsTexts.size(); i < n; i++) {
                items.add(new DialogListItem(itemsTexts.get(i), itemsIcons.get(i)));
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final DialogLayout v = (DialogLayout) inflater.inflate(R.layout.fragment_dialog_list, container, false);

        final TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(this.title);
        // titleGravity is turned into an Android Gravity int through getGravityInt().
        title.setGravity(titleGravity.getGravityInt());

        final ImageView icon = (ImageView) v.findViewById(R.id.icon);
        icon.setImageResource(this.icon);

        if (this.title == null && this.icon == 0) {
            v.findViewById(R.id.title_container).setVisibility(View.GONE);
        }

        if (this.icon == 0) {
            v.findViewById(R.id.icon).setVisibility(View.GONE);
        }

        final TextView content = (TextView) v.findViewById(R.id.content);
        // Null content hides the view, but setText still runs with null.
        if (this.content == null) {
            content.setVisibility(View.GONE);
        }
        content.setText(this.content);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setGravity(contentGravity.getGravityInt());

        //Maximum Height of the Body Content up to half of the screen
        final Activity activity = getActivity();
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1920 px tall caps the content at 960 px, after which it scrolls
        // through the movement method.
        content.setMaxHeight(dm.heightPixels / 2);

        // Checkbox prompt
        final CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
        final View checkboxContainer = v.findViewById(R.id.checkboxContainer);
        // The prompt appears only when its text is non-empty and the inflated layout has a
        // checkbox container. Without checkBoxPromptCallback the checkbox is still shown, but its
        // changes reach no one and only a warning is logged.
        if (this.checkBoxPrompt != null
                && !this.checkBoxPrompt.toString().isEmpty()
                && checkboxContainer != null) {
            checkboxContainer.setVisibility(View.VISIBLE);
            checkbox.setText(checkBoxPrompt);
            checkbox.setChecked(checkBoxPromptInitiallyChecked);
            if (checkBoxPromptCallback != null) {
                checkbox.setOnCheckedChangeListener(checkBoxPromptCallback);
            } else {
                Timber.tag(ListDialogFragment.class.getSimpleName()).w(
                        "activity/fragment must implement %s",
                        CompoundButton.OnCheckedChangeListener.class.getSimpleName());
            }

        }

        final Button positiveButton = (Button) v.findViewById(R.id.positiveButton);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(this::onPositiveClick);

        final Button negativeButton = (Button) v.findViewById(R.id.negativeButton);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(this::onNegativeClick);

        final Button neutralButton = (Button) v.findViewById(R.id.button_default_neutral);
        neutralButton.setText(neutralText);
        neutralButton.setOnClickListener(this::onNeutralClick);

        // The layout decides from actionButtonsStackingBehavior whether the three buttons are laid
        // out side by side or stacked.
        v.setStackingBehavior(actionButtonsStackingBehavior);

        //Set max width and height

        //width
        final Activity activity1 = getActivity();
        final DisplayMetrics dm1 = new DisplayMetrics();
        activity1.getWindowManager().getDefaultDisplay().getMetrics(dm1);
        // The dialog is capped at the full screen width and height reported by the default
        // display.
        v.setMaxWidth(dm1.widthPixels);

        //height
        final Activity activity2 = getActivity();
        final DisplayMetrics dm2 = new DisplayMetrics();
        activity2.getWindowManager().getDefaultDisplay().getMetrics(dm2);
        v.setMaxHeight(dm2.heightPixels);

        // Both cancel flags from the base class are applied to the dialog here.
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        final RecyclerView listView = (RecyclerView) v.findViewById(R.id.recyclerView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        // Each tap passes this fragment, the tapped view, its index into items and data() to the
        // callback, then closes the dialog.
        final ListDialogAdapter adapter = new ListDialogAdapter(items, (v1, position) -> {
            listItemCallback.onItemClick(ListDialogFragment.this, v1, position, data());
            dismiss();
        });

        listView.setAdapter(adapter);

        return v;
    }

    /** Abstract builder for the list dialog widget. */
    public abstract static class GenericListDialogBuilder<T extends GenericListDialogBuilder<T>>
            extends BaseDialogBuilder<T> {

        public GenericListDialogBuilder(final Context context) {
            super(context);
        }

        /**
         * Set list items.
         *
         * @param items List of {@link DialogListItem} items
         * @see DialogListItem
         * @return The current Builder.
         */
        public T items(final List<DialogListItem> items) {
            // The two lists are built in the same order, so onCreate can pair entry i of each. A
            // second call replaces both lists.
            final ArrayList<String> texts = new ArrayList<>(items.size());
            final ArrayList<Integer> icons = new ArrayList<>(items.size());
            for (final DialogListItem item : items) {
                texts.add(item.getText());
                icons.add(item.getIcon());
            }
            arguments.putIntegerArrayList("itemsIcons", icons);
            arguments.putStringArrayList("itemsTexts", texts);
            // This unchecked cast holds because T is bound to the concrete builder subclass, which
            // lets chained calls keep that type.
            return (T) this;
        }
    }

    /** Default builder for the list dialog widget. */
    public static final class ListDialogBuilder extends GenericListDialogBuilder<ListDialogBuilder> {

        public ListDialogBuilder(final Context context) {
            super(context);
        }
    }
}
