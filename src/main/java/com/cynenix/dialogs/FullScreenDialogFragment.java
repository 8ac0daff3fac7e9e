/*
 * Builds and shows a fullscreen dialog. create(context) returns a builder, and its show() makes
 * the fragment, gives it the builder's argument bundle and the fullscreen theme, then shows it
 * through the activity's support fragment manager. When the view is built, onCreateView fills the
 * title, icon, content and two buttons from fields held by the base class, and hides whatever is
 * absent. Button clicks go to the base-class handlers onFullscreenPositiveClick and
 * onFullscreenNegativeClick.
 */
package com.cynenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynenix.dialogs.internal.FullscreenBaseDialogFragment;

public class FullScreenDialogFragment extends FullscreenBaseDialogFragment {
    /**
     * Create a new FullscreenDialogBuilder instance.
     *
     * @return the dialog builder instance.
     * @param context Context.
     */
    public static FullscreenDialogBuilder create(final Context context) {
        return new FullscreenDialogBuilder(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_dialog_fullscreen, container, false);

        final TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(this.title);

        final ImageView icon = (ImageView) v.findViewById(R.id.icon);
        icon.setImageResource(this.icon);

        // The whole header row is hidden only when there is neither a title nor an icon; an icon
        // resource id of 0 counts as no icon.
        if (this.title == null && this.icon == 0) {
            v.findViewById(R.id.title_container).setVisibility(View.GONE);
        }

        // With a title but icon 0, only the icon view is removed and the title stays visible.
        if (this.icon == 0) {
            v.findViewById(R.id.icon).setVisibility(View.GONE);
        }

        final TextView content = (TextView) v.findViewById(R.id.content);
        content.setText(this.content);
        // LinkMovementMethod lets links inside the content text be tapped.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        final Button positiveButton = (Button) v.findViewById(R.id.positiveButton);
        final Button negativeButton = (Button) v.findViewById(R.id.negativeButton);

        // When one button has no text it is hidden, and the other button's side margins are set to
        // 0 so it is not shifted by spacing meant for the pair; if both texts are null, both
        // buttons are hidden.
        if (positiveText == null) {
            positiveButton.setVisibility(View.GONE);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            negativeButton.setLayoutParams(params);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(this::onFullscreenPositiveClick);
        }
        if (negativeText == null) {
            negativeButton.setVisibility(View.GONE);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            positiveButton.setLayoutParams(params);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(this::onFullscreenNegativeClick);
        }

        // The cancelable flag is applied to the dialog here, once the view exists, rather than
        // when the builder is configured.
        mDialog.setCancelable(cancelable);

        return v;
    }

    /** Abstract builder for the fullscreen dialog widget. */
    public abstract static class GenericFullscreenDialogBuilder<T extends GenericFullscreenDialogBuilder<T>>
            extends BaseFullscreenBuilder<T> {

        public GenericFullscreenDialogBuilder(final Context context) {
            super(context);
        }
    }

    /** Default builder for the fullscreen dialog widget. */
    public static final class FullscreenDialogBuilder extends GenericFullscreenDialogBuilder<FullscreenDialogBuilder> {

        public FullscreenDialogBuilder(final Context context) {
            super(context);
        }

        public FullScreenDialogFragment show() {
            FullScreenDialogFragment fragment = new FullScreenDialogFragment();
            // The fragment reads all its settings from the same bundle the builder filled, so this
            // must happen before show().
            fragment.setArguments(arguments);
            fragment.setStyle(STYLE_NORMAL, R.style.DialogFullscreenTheme);
            // If the context is not an AppCompatActivity, the fragment is returned without being
            // shown and the caller must show it. The tag comes from the "fragmentTag" argument and
            // defaults to "FullScreenDialogFragment".
            if (context instanceof AppCompatActivity) {
                fragment.show(((AppCompatActivity) context).getSupportFragmentManager(),
                        arguments.getString("fragmentTag", FullScreenDialogFragment.class
                                .getSimpleName()));
            }
            return fragment;
        }
    }
}
