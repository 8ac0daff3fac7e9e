/*
 * Draws a pie progress indicator: a stroked circle outline, a filled wedge that grows
 * counter-clockwise from the top, and a caption centred below the circle. The constructor turns
 * style attributes into three paints. onMeasure fits a square for the circle into the padded area
 * and stores it in rectF, and onDraw paints from rectF, sweepAngle and text. setProgress and the
 * colour setters change that state and invalidate.
 */
package com.cynenix.theme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cynenix.theme.R;

public class ThemeProgressPieView extends View {

    public Paint progressPaint, borderPaint, textPaint;
    public RectF rectF;
    public int availableWidth, sweepAngle;
    public int textPaddingTop;

    public String text = "";

    public ThemeProgressPieView(Context context, AttributeSet attrs){
        super(context, attrs);

        final TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ThemeProgressPieView, 0, 0);

        int borderColor, progressColor, progressTextColor, progressTextSize;

        // This value is overwritten inside the try, where the attribute falls back to 12 dp.
        textPaddingTop = getResources().getDimensionPixelSize(R.dimen.theme_gridunit_2);

        try {
            borderColor = a.getColor(
                    R.styleable.ThemeProgressPieView_theme_borderColor, Color.LTGRAY);
            progressColor = a.getColor(
                    R.styleable.ThemeProgressPieView_theme_progressColor, Color.WHITE);
            progressTextColor = a.getColor(
                    R.styleable.ThemeProgressPieView_theme_progressTextColor, Color.BLACK);
            progressTextSize = a.getDimensionPixelSize(
                    R.styleable.ThemeProgressPieView_theme_progressTextSize, ViewExtensionsKt.dpToPx(12));
            textPaddingTop = a.getDimensionPixelSize(
                    R.styleable.ThemeProgressPieView_theme_progressTextPaddingTop, ViewExtensionsKt.dpToPx(12));
        } finally {
            a.recycle();
        }

        // A sweep of -360 fills the whole circle until setProgress is first called.
        sweepAngle = -360;

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is 3 raw pixels whatever the screen density.
        borderPaint.setStrokeWidth(3f);

        textPaint = new Paint();
        textPaint.setColor(progressTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(progressTextSize);
        textPaint.setAntiAlias(true);

        rectF = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(rectF, borderPaint);
        // Start angle 270 is the top of the circle; a negative sweep runs counter-clockwise, and
        // useCenter true closes the arc into a wedge.
        canvas.drawArc(rectF, 270, sweepAngle, true, progressPaint);
        canvas.drawText(
                text,
                rectF.centerX(),
                rectF.bottom + textPaddingTop,
                textPaint
        );
    }

    /**
     * UNSPECIFIED keeps the given size, AT_MOST takes the smaller of size and spec, and EXACTLY
     * takes the spec size; size 100 under AT_MOST 80 yields 80.
     */
    public static int getDefaultSize2(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        availableWidth = getDefaultSize2(getSuggestedMinimumWidth(), widthMeasureSpec);
        int availableHeight = getDefaultSize2(getSuggestedMinimumHeight(), heightMeasureSpec);

        int widthAfterPaddings = availableWidth - getPaddingLeft() - getPaddingRight();
        int heightAfterPaddings = availableHeight - getPaddingTop() - getPaddingBottom();

        // The diameter is two thirds of the padded height, capped by the padded width: a padded
        // area 300 wide and 240 high gives min(160, 300) = 160.
        int width = Math.min(heightAfterPaddings * 2 / 3, widthAfterPaddings);

        // Centres the square in the padded area: with those numbers, left is 150 - 80 = 70 and top
        // is 120 - 80 = 40, each plus its padding.
        rectF.left = (widthAfterPaddings / 2 - width / 2) + getPaddingLeft();
        rectF.top = (heightAfterPaddings / 2 - width / 2) + getPaddingTop();
        rectF.right = rectF.left + width;
        rectF.bottom = rectF.top + width;

        setMeasuredDimension(availableWidth, availableHeight);
    }


    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        // Progress is a fraction used without clamping: 0.25 gives a sweep of -90, a quarter
        // wedge.
        sweepAngle = (int) (-360 * progress);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
    }
}
