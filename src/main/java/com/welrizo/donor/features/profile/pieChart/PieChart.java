/*
 * Draws one pie sector for each donation allowed this year, using the YearInfo given to setData.
 * onDraw clamps the current count to 0..max and fits a centred square oval into the padded area.
 * It then paints the first current sectors in the done color and the rest in the grey one. Nothing
 * is drawn until setData receives a YearInfo with a positive max.
 */
package com.welrizo.donor.features.profile.pieChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.YearInfo;

/**
 * Pie of the whole-blood donations allowed this year: one sector per allowed donation, those
 * already made in red and the rest in grey.
 */
public class PieChart extends View {

    /**
     * Empty angle left between neighbouring sectors, half of it on each side of a sector.
     */
    private static final float GAP_DEGREES = 2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private YearInfo yearInfo;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(YearInfo yearInfo) {
        this.yearInfo = yearInfo;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (yearInfo == null || yearInfo.getMax() <= 0) {
            return;
        }
        int max = yearInfo.getMax();
        // Clamping keeps the colors in range: with max 4, a current of 6 paints all four red and
        // -1 paints none.
        int current = Math.max(0, Math.min(yearInfo.getCurrent(), max));

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A square bound keeps the pie round; the leftover space on the longer axis is split
        // evenly.
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        oval.set(left, top, left + size, top + size);

        int doneColor = ContextCompat.getColor(getContext(), R.color.next_donation_red_color);
        int restColor = ContextCompat.getColor(getContext(), R.color.very_light_grey);
        float sweep = 360f / max;
        // A single sector gets no gap and so forms a full circle. With max 4, sweep is 90 and each
        // sector starts at -90 + i * 90 + 1 and spans 88 degrees.
        float gap = max > 1 ? GAP_DEGREES : 0f;
        // Sectors run clockwise from 12 o'clock.
        for (int i = 0; i < max; i++) {
            paint.setColor(i < current ? doneColor : restColor);
            canvas.drawArc(oval, -90f + i * sweep + gap / 2, sweep - gap, true, paint);
        }
    }
}
