/*
 * Adds a clear icon inside the right padding of an app-compat edit text, plus an optional spinning
 * progress icon drawn just left of it. A text watcher and focus changes keep showClearButton in
 * step with the text, and onDraw paints both icons from the shared flags, drawables and scratch
 * bounds. onTouchEvent treats a release over the icon area as a request to empty the field.
 * showProgress starts or ends a repeating animator that turns the progress drawable, and the
 * attach and detach callbacks start or end it with the window.
 */
package com.cynenix.theme.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cynenix.theme.R;

public class ClearableEditText extends AppCompatEditText {

    /**
     * Fallback progress icon when the layout sets no theme_progressIcon; it must resolve to a
     * RotateDrawable because the constructor casts it.
     */
    public static final int DEFAULT_PROGRESS_ICON = R.drawable.theme_progress;

    public final Rect bounds = new Rect();

    public RotateDrawable progressDrawable;
    public Drawable clearDrawable;

    public boolean showClearButton = false;
    public boolean showProgress = false;
    public boolean clearButtonVisibility = true;

    public ClearTextListener clearTextListener;
    public ValueAnimator valueAnimator;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ThemeClearableEditText, 0, 0);

        int clearIcon = android.R.drawable.ic_menu_close_clear_cancel;
        int progressIcon = DEFAULT_PROGRESS_ICON;

        try {
            clearIcon = a.getResourceId(
                    R.styleable.ThemeClearableEditText_theme_clearIcon, clearIcon);
            progressIcon = a.getResourceId(
                    R.styleable.ThemeClearableEditText_theme_progressIcon, progressIcon);
        } finally {
            a.recycle();
        }

        // The progress resource is cast to RotateDrawable, so a drawable of any other type throws
        // ClassCastException during construction.
        clearDrawable = VectorDrawableCompat.create(context.getResources(), clearIcon, context.getTheme());
        progressDrawable = (RotateDrawable) ContextCompat.getDrawable(context, progressIcon);

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Widens the right padding by the clear icon's width so typed text never runs under the
        // icon, even while it is hidden.
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight() + clearDrawable.getIntrinsicWidth(), getPaddingBottom());

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String string = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button shows only when the field has focus, holds text and
                // clearButtonVisibility is true; deleting the last character makes it false, and
                // postInvalidate repaints without it.
                showClearButton = isFocused() && !s.toString().isEmpty() && clearButtonVisibility;
                ClearableEditText.this.postInvalidate();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Spins the progress drawable by stepping its level from 10000 down to 0.
        valueAnimator = ValueAnimator.ofInt(1000, 0);
        valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(animation -> {
            // Animated values run from 1000 to 0, so times ten gives levels 10000 to 0; a value of
            // 500 sets level 5000, halfway through the rotation.
            int value = (int) animation.getAnimatedValue() * 10;
            progressDrawable.setLevel(value);
            postInvalidate();
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Narrows the clip bounds to a square at the right edge, inset by half the icon width:
        // with a 48-px icon and a right of 400, right becomes 376 and left 328.
        canvas.getClipBounds(bounds);
        if (showClearButton) {
            bounds.right -= clearDrawable.getIntrinsicWidth() / 2;
            bounds.left = bounds.right - clearDrawable.getIntrinsicWidth();
            bounds.top = (bounds.bottom - clearDrawable.getIntrinsicHeight()) / 2;
            bounds.bottom = bounds.top + clearDrawable.getIntrinsicHeight();
            clearDrawable.setBounds(bounds);
            clearDrawable.draw(canvas);

            // Draw progress.

            if (showProgress) {
                // The progress icon shares the clear icon's top and bottom and ends at its left
                // edge, so it appears only while the clear button is shown.
                bounds.right = bounds.left;
                bounds.left = bounds.right - progressDrawable.getIntrinsicWidth();
                progressDrawable.setBounds(bounds);
                progressDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Uses the same rule as the text watcher, and any focus change also ends a running
        // spinner.
        showClearButton = focused && !getText().toString().isEmpty() && clearButtonVisibility;
        showProgress = false;
        if (valueAnimator != null) {
            valueAnimator.end();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the spinner if progress was requested before attach; isStarted keeps it from
        // being started twice.
        if (showProgress && valueAnimator != null && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null) {
            valueAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showClearButton) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // The hit area runs from the icon's left edge inside the padding to the view's right
            // edge, over the full view height in local coordinates.
            final int clearStart = getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();

            boolean isInsideX = x >= clearStart && x <= getWidth();
            boolean isInsideY = y >= 0 && y <= getBottom() - getTop();

            // Every event inside the area is consumed so the base text view never sees it, but
            // only ACTION_UP clears the text.
            if (isInsideX && isInsideY) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    showClearButton = false;
                    // clearTextListener is notified only when one has been set.
                    if (clearTextListener != null) {
                        clearTextListener.onTextCleared();
                    }
                    requestFocus();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearIconVisibility(boolean visibility) {
        this.clearButtonVisibility = visibility;
        this.clearDrawable.setVisible(visibility, true);
    }

    public void showProgress(boolean progress) {
        this.showProgress = progress;

        if (progress) {
            // Ending a running animation first makes the spinner restart from level 10000 instead
            // of continuing mid-cycle.
            if(valueAnimator.isStarted()) {
                valueAnimator.end();
            }
            valueAnimator.start();
        } else if (valueAnimator != null) {
            valueAnimator.end();
        }
    }

    public interface ClearTextListener {
        void onTextCleared();
    }
}
