/*
 * Base dialog fragment whose texts come from the argument Bundle that a builder fills. onAttach
 * finds the button and checkbox listeners on the host activity, or failing that on the parent
 * fragment. onCreate copies the texts out of the arguments, and onCreateDialog keeps the dialog it
 * builds. Every button tap goes through onButtonClick, which reports the tap with the builder's
 * optional data and then dismisses the dialog. The Bundle keys written by the builders must match
 * the keys read in onCreate and data().
 */
package com.cynenix.dialogs.internal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cynenix.dialogs.DialogSingleButtonCallback;

/**
 * Base of the library's dialogs: reads the dialog's texts and options from the arguments that its
 * builder wrote, and reports button taps to the activity or the parent fragment that implements
 * {@link DialogSingleButtonCallback}, with the builder's optional data.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public CharSequence title;
    public int icon;
    public GravityEnum titleGravity = GravityEnum.START;
    public GravityEnum contentGravity = GravityEnum.START;
    public CharSequence content;
    public CharSequence checkBoxPrompt;
    public boolean checkBoxPromptInitiallyChecked;
    public CompoundButton.OnCheckedChangeListener checkBoxPromptCallback;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    public StackingBehavior actionButtonsStackingBehavior = StackingBehavior.ADAPTIVE;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /**
     * Set in onCreateDialog and stays null until then.
     */
    public Dialog mDialog;
    /**
     * Null when neither the activity nor the parent fragment implements the interface; taps then
     * only dismiss the dialog.
     */
    public DialogSingleButtonCallback buttonCallback;

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The activity is checked before the parent fragment, so when both implement the interface
        // the activity gets the taps.
        if (context instanceof DialogSingleButtonCallback) {
            buttonCallback = (DialogSingleButtonCallback) context;
        } else if (getParentFragment() instanceof DialogSingleButtonCallback) {
            buttonCallback = (DialogSingleButtonCallback) getParentFragment();
        }
        // Resolved separately from the button callback, so the checkbox listener can live on a
        // different host than the button listener.
        if (context instanceof CompoundButton.OnCheckedChangeListener) {
            checkBoxPromptCallback = (CompoundButton.OnCheckedChangeListener) context;
        } else if (getParentFragment() instanceof CompoundButton.OnCheckedChangeListener) {
            checkBoxPromptCallback = (CompoundButton.OnCheckedChangeListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // With no arguments, every field keeps its declared default, and the texts stay null.
        if (args == null) {
            return;
        }
        title = args.getCharSequence("title");
        // Bundle.getInt gives 0 when no icon was written, and 0 is not a valid resource id.
        icon = args.getInt("icon");
        // getCharSequence gives null for a key the builder never wrote, for example a dialog that
        // was built without any negative text.
        content = args.getCharSequence("content");
        positiveText = args.getCharSequence("positiveText");
        negativeText = args.getCharSequence("negativeText");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        return mDialog;
    }

    /** The builder's optional data, handed to the callbacks; null when none was given. */
    @Nullable
    public Bundle data() {
        final Bundle args = getArguments();
        // The "optionalData" Bundle is passed unchanged to every button callback, so the host can
        // tell which request the dialog belongs to.
        return args == null ? null : args.getBundle("optionalData");
    }

    public void onPositiveClick(final View view) {
        onButtonClick(ButtonAction.POSITIVE);
    }

    public void onNegativeClick(final View view) {
        onButtonClick(ButtonAction.NEGATIVE);
    }

    public void onNeutralClick(final View view) {
        onButtonClick(ButtonAction.NEUTRAL);
    }

    /**
     * The callback runs before dismiss, so it sees the dialog while it is still attached.
     */
    private void onButtonClick(final ButtonAction which) {
        if (buttonCallback != null) {
            buttonCallback.onClick(this, which, data());
        }
        dismiss();
    }

    /** Holds the arguments that a builder writes and the dialog reads. */
    public abstract static class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

        public final Context context;
        /**
         * This Bundle holds the values that the fragment later reads through getArguments.
         */
        public final Bundle arguments = new Bundle();

        public BaseDialogBuilder(final Context context) {
            this.context = context;
        }
    }
}
