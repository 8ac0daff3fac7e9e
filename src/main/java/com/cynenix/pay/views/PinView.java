/*
 * A PIN entry view that draws a row of `count` dots and fills one dot for each digit typed so far.
 * Key events from the soft keyboard reach `InputListener` through the input connection and the key
 * listener. `InputListener` holds the typed digits in `currentInput`, which `onDraw`, `clear` and
 * `getPin` read directly. Each change triggers a redraw, and the registered listeners hear only
 * about a PIN of full length or a cancel. `onMeasure` fills in `availableWidth` and
 * `availableHeight`, which `onDraw` then uses to centre the dots.
 */
package com.cynenix.pay.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.firebase.database.Transaction;
import com.cynenix.theme.widget.ViewExtensionsKt;
import com.cynenix.pay.R;

import java.util.ArrayList;
import java.util.List;

public class PinView extends View {
    /**
     * Number of dots, and also the maximum PIN length given to `InputListener`. It stays 0 when
     * the view is not in edit mode and `attrs` is null, so then no dots are drawn.
     */
    public int count;
    public int spacing;
    public Drawable drawableActive;
    public Drawable drawableInactive;
    /**
     * External listeners, registered by adding them to `listeners.listeners`.
     */
    public final CompositePinEnterListener listeners = new CompositePinEnterListener();
    public int contentWidth;
    public int contentHeight;
    public int availableWidth;
    public int availableHeight;
    public InputListener inputListener;
    public int itemWidth;
    public int itemHeight;


    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int tintFilled = Color.BLACK;
        int tintInactive = Color.GRAY;
        int resActive = R.drawable.pay_pin_dot_activated;
        int resInactive = R.drawable.pay_pin_dot_deactivated;
        if (isInEditMode()) {
            count = 4;
            spacing = 32;
        } else if (attrs != null) {
            // Unset attributes fall back to the defaults given inline. The `TypedArray` is
            // recycled in `finally`, so it is released even if a read throws.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.pay_PinView, 0, 0);
            try {
                count = typedArray.getInt(R.styleable.pay_PinView_pay_count, 4);
                tintFilled = typedArray.getColor(R.styleable.pay_PinView_pay_tint_filled, Transaction.getThemeColor(context,R.attr.colorPrimary));
                tintInactive = typedArray.getColor(R.styleable.pay_PinView_pay_tint_empty, Transaction.getThemeColor(context,R.attr.colorPrimary));
                resActive = typedArray.getResourceId(R.styleable.pay_PinView_pay_src_filled, R.drawable.pay_pin_dot_activated);
                resInactive = typedArray.getResourceId(R.styleable.pay_PinView_pay_src_empty, R.drawable.pay_pin_dot_deactivated);
                spacing = typedArray.getDimensionPixelSize(R.styleable.pay_PinView_pay_spacing, ViewExtensionsKt.dpToPx(10));
            } finally {
                typedArray.recycle();
            }
        }

        drawableActive = VectorDrawableCompat.create(getResources(), resActive, context.getTheme());
        drawableInactive = VectorDrawableCompat.create(getResources(), resInactive, context.getTheme());

        drawableActive.setTint(tintFilled);
        drawableInactive.setTint(tintInactive);

        // `onDraw` places both dot kinds with the single `itemWidth`/`itemHeight`, so a size
        // mismatch is rejected here rather than drawn misaligned.
        if(drawableActive.getIntrinsicWidth() != drawableInactive.getIntrinsicWidth() || drawableActive.getIntrinsicHeight() != drawableInactive.getIntrinsicHeight()) {
            throw new IllegalStateException("Filled and drawableInactive drawables MUST be exactly the same size!");
        }

        itemWidth = drawableActive.getIntrinsicWidth();
        itemHeight = drawableActive.getIntrinsicHeight();

        contentHeight = drawableActive.getIntrinsicHeight();
        // For example, 24 px dots with count 4 and spacing 10 give 4*24 + 3*10 = 126 px.
        contentWidth = itemWidth * count + ((count - 1) * spacing);

        setFocusableInTouchMode(true);
        // `InputListener` passes null as the view, so this callback uses `PinView.this` instead.
        // It redraws on every change but forwards only once the PIN is exactly `count` digits
        // long.
        inputListener = new InputListener(new OnPinEnteredListener() {
            @Override
            public void onPinEntered(PinView t, String pin) {
                PinView.this.postInvalidate();
                if (pin.length() == PinView.this.count) {
                    listeners.onPinEntered(PinView.this, pin);
                }
            }

            @Override
            public void onCanceled() {
                listeners.onCanceled();
            }
        }, count);
        setOnKeyListener(inputListener);

        setFocusable(true);
        // On gaining focus, the keyboard is requested 100 ms later through the view's message
        // queue.
        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                postDelayed(this::openKeyboard, 100);
            }
        });
    }


    public interface OnPinEnteredListener {
        void onPinEntered(PinView t, String pin);
        void onCanceled();
    }

    /**
     * Fans each callback out to the registered listeners in list order.
     */
    public static class CompositePinEnterListener implements OnPinEnteredListener {

        public final List<OnPinEnteredListener> listeners = new ArrayList<>();

        @Override
        public void onPinEntered(PinView t, String pin) {
            for (int i=0; i<listeners.size(); i++) {
                listeners.get(i).onPinEntered(t, pin);
            }
        }

        @Override
        public void onCanceled() {
            for (int i=0; i<listeners.size(); i++) {
                listeners.get(i).onCanceled();
            }
        }
    }

    public static class InputListener implements View.OnKeyListener {

        public final OnPinEnteredListener listener;
        public final int maxCount;
        public final StringBuilder currentInput = new StringBuilder();


        public InputListener(OnPinEnteredListener listener, int maxCount) {
            this.listener = listener;
            this.maxCount = maxCount;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only key-up is handled, so each key press changes the input once.
            if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }

            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (currentInput.length() > 0) {
                    currentInput.deleteCharAt(currentInput.length() - 1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returns false so the back key is not consumed and the system still handles it.
                listener.onCanceled();
                return false;
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && currentInput.length() < maxCount) {
                currentInput.append((char) keyEvent.getUnicodeChar());
            }

            // Every other handled key-up notifies the listener, even one that changed nothing, and
            // consumes the event.
            listener.onPinEntered(null, currentInput.toString());

            return true;
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting a text editor lets the input method attach to this view.
        return true;
    }

    public void clear() {
        // Empties the shared buffer without invalidating the view or notifying listeners, so the
        // dots change only on the next redraw.
        inputListener.currentInput.delete(0, inputListener.currentInput.length());
    }

    public String getPin() {
        return inputListener.currentInput.toString();
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.label = "";
        outAttrs.actionLabel = null;

        // A `BaseInputConnection` that is not a full editor turns committed text into key events,
        // which reach `InputListener.onKey`.
        return new BaseInputConnection(this, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view consumes every touch. Lifting the finger re-requests
        // the keyboard.
        super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The dots are centred horizontally, but never start left of the left padding. For
        // example, with availableWidth 200 and contentWidth 126 the first dot starts at x = 37.
        int startLeft = Math.max((availableWidth - contentWidth) / 2, getPaddingLeft());
        int startTop =  getPaddingTop();
        // Each dot stretches down to the bottom padding of the measured height, and is never
        // shorter than `itemHeight`.
        int itemBottom = Math.max(itemHeight + startTop, availableHeight - getPaddingBottom());

        for (int i = 0; i < count; i++) {
            boolean filled = inputListener.currentInput.length() > i;
            Drawable drawable = filled ? drawableActive : drawableInactive;
            int left = startLeft + ((itemWidth + spacing) * i);
            int right = left + itemWidth;
            drawable.setBounds(left, startTop, right, itemBottom);
            drawable.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the padded content size, and UNSPECIFIED
        // uses the padded content size.
        if (widthMode == MeasureSpec.EXACTLY) {
            availableWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            availableWidth = Math.min(contentWidth + getPaddingLeft() + getPaddingRight(), widthSize);
        } else {
            availableWidth = contentWidth + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            availableHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            availableHeight = Math.min(contentHeight + getPaddingTop() + getPaddingBottom(), heightSize);
        } else {
            availableHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(availableWidth, availableHeight);
    }

    public final void openKeyboard () {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }
}
