/*
 * Draws a line chart. The labels given to setBottomTextList set the number of x slots, and through
 * stepWidth they also set the measured width. The data lists and color ids only trigger a redraw.
 * onDraw finds one min and max across all series, so every line shares one vertical scale. It then
 * draws four grid lines, the labels and optional dashed verticals, and for each series a stroked
 * path, filled dots and optional popups. The paints, path and rect are reused on every draw, so
 * drawPopup relies on linePaint still holding the current series color and FILL style.
 */
package com.welrizo.donor.features.profile.donationHistory.lineView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart with the setters of dacer's AndroidCharts LineView: a label under each x position,
 * one or more series of values, and value popups above the points. Its width grows with the
 * number of labels, so it can sit in a HorizontalScrollView.
 */
public class LineView extends View {

    private boolean drawDotLine;
    /**
     * The default of 3 matches neither 1 nor 2 in onDraw, so no popups appear until setShowPopup
     * changes it.
     */
    private int showPopup = 3;
    private List<String> bottomTextList = new ArrayList<>();
    /**
     * The wildcard type lets setFloatDataList store an ArrayList of ArrayList<Float> without
     * copying it.
     */
    private List<? extends List<Float>> dataLists = new ArrayList<>();
    private int[] colorArray = new int[0];

    /**
     * Screen density, used to turn dp sizes into pixels; at density 2, the 12 * dp label text is
     * 24 px.
     */
    private final float dp;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * dp);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(dp);
        linePaint.setStrokeWidth(2 * dp);
        popupTextPaint.setColor(Color.WHITE);
        popupTextPaint.setTextSize(11 * dp);
        popupTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Dotted vertical line through each x position.
     */
    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    /**
     * 1: a popup over every point; 2: only over each series' maximum and minimum; other values:
     * none.
     */
    public void setShowPopup(int showPopup) {
        this.showPopup = showPopup;
        invalidate();
    }

    /**
     * This is the only setter that calls requestLayout, because the label count and label widths
     * drive onMeasure.
     */
    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList == null ? new ArrayList<String>() : bottomTextList;
        requestLayout();
        invalidate();
    }

    /**
     * Color resource ids, one per series, in the order of the data lists.
     */
    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray == null ? new int[0] : colorArray;
        invalidate();
    }

    /**
     * One list per series; value i is drawn at label i. Null values are skipped.
     */
    public void setFloatDataList(ArrayList<ArrayList<Float>> dataLists) {
        this.dataLists = dataLists == null ? new ArrayList<ArrayList<Float>>() : dataLists;
        invalidate();
    }

    /**
     * Each slot is as wide as the widest label plus 8dp, but never under 40dp. At density 2 with a
     * widest label of 60 px, 76 px loses to the 80 px floor.
     */
    private float stepWidth() {
        float widest = 0;
        for (String text : bottomTextList) {
            widest = Math.max(widest, textPaint.measureText(text));
        }
        return Math.max(widest + 8 * dp, 40 * dp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one step is counted, so an empty label list still measures to one slot plus
        // padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(1, bottomTextList.size()) * stepWidth());
        // The natural height is a fixed 200dp; resolveSize lets the parent's spec override either
        // size.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 200 * dp);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = bottomTextList.size();
        if (count == 0) {
            return;
        }
        // The step comes from the actual laid-out width, not from stepWidth, so the slots stretch
        // or shrink to whatever the parent gave. Each point and label sits at the centre of its
        // slot, i + 0.5 steps in.
        float step = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        // The baseline keeps the label descent inside the bottom padding; ascent is negative, so
        // chartBottom ends one text height plus 8dp above the baseline.
        float textBaseline = getHeight() - getPaddingBottom() - textPaint.descent();
        float chartBottom = textBaseline + textPaint.ascent() - 8 * dp;
        // The 28dp above the plot leaves room for popups over the highest points.
        float chartTop = getPaddingTop() + 28 * dp;

        // Min and max span every series, so all lines share the same scale.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (List<Float> series : dataLists) {
            for (Float value : series) {
                if (value != null) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }
        // min > max only when no non-null value exists; 0..1 then avoids dividing by zero. Equal
        // values are widened by 1 each way, so all-5 data gives 4..6 and the line sits mid-height.
        if (min > max) {
            min = 0;
            max = 1;
        } else if (min == max) {
            min -= 1;
            max += 1;
        }

        // Draws four solid lines, i from 0 to 3, at the plot bottom, one third, two thirds and the
        // top.
        for (int i = 0; i <= 3; i++) {
            float y = chartBottom - i * (chartBottom - chartTop) / 3;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, gridPaint);
        }
        // The dash effect is set only for the vertical lines and cleared after the label loop, so
        // the next draw's grid lines stay solid.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{4 * dp, 4 * dp}, 0));
        for (int i = 0; i < count; i++) {
            float x = getPaddingLeft() + step * (i + 0.5f);
            if (drawDotLine) {
                canvas.drawLine(x, chartTop, x, chartBottom, gridPaint);
            }
            canvas.drawText(bottomTextList.get(i), x, textBaseline, textPaint);
        }
        gridPaint.setPathEffect(null);

        for (int s = 0; s < dataLists.size(); s++) {
            List<Float> series = dataLists.get(s);
            // Entries are resource ids resolved with ContextCompat; series past the end of the
            // array are drawn gray.
            int color = s < colorArray.length ? ContextCompat.getColor(getContext(), colorArray[s]) : Color.GRAY;
            linePaint.setColor(color);
            // The per-series extremes matter only when showPopup is 2.
            float seriesMin = Float.MAX_VALUE;
            float seriesMax = -Float.MAX_VALUE;
            for (Float value : series) {
                if (value != null) {
                    seriesMin = Math.min(seriesMin, value);
                    seriesMax = Math.max(seriesMax, value);
                }
            }

            path.reset();
            boolean started = false;
            linePaint.setStyle(Paint.Style.STROKE);
            // Values past the label count are not drawn. A null value is skipped, and lineTo joins
            // its neighbours across the gap. With min 0 and max 10, a value of 5 lands halfway
            // between chartBottom and chartTop.
            for (int i = 0; i < Math.min(count, series.size()); i++) {
                if (series.get(i) == null) continue;
                float x = getPaddingLeft() + step * (i + 0.5f);
                float y = chartBottom - (series.get(i) - min) / (max - min) * (chartBottom - chartTop);
                if (started) path.lineTo(x, y);
                else path.moveTo(x, y);
                started = true;
            }
            canvas.drawPath(path, linePaint);

            // FILL is set here for the dots and stays on for drawPopup, which fills its box with
            // this same paint.
            linePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < Math.min(count, series.size()); i++) {
                Float value = series.get(i);
                if (value == null) continue;
                float x = getPaddingLeft() + step * (i + 0.5f);
                float y = chartBottom - (value - min) / (max - min) * (chartBottom - chartTop);
                canvas.drawCircle(x, y, 4 * dp, linePaint);
                // The value is unboxed and compared to the float extremes, so every point equal to
                // a series max or min gets a popup.
                if (showPopup == 1 || (showPopup == 2 && (value == seriesMin || value == seriesMax))) {
                    // The popup's bottom sits 8dp above the dot centre, 4dp clear of the 4dp dot
                    // radius.
                    drawPopup(canvas, format(value), x, y - 8 * dp);
                }
            }
        }
    }

    /**
     * A rounded box in the current series color, its bottom centre at (x, bottom).
     */
    private void drawPopup(Canvas canvas, String text, float x, float bottom) {
        // The box is the text width plus 6dp on each side, and the text height plus 6dp in all.
        float halfWidth = popupTextPaint.measureText(text) / 2 + 6 * dp;
        float height = popupTextPaint.descent() - popupTextPaint.ascent() + 6 * dp;
        rect.set(x - halfWidth, bottom - height, x + halfWidth, bottom);
        canvas.drawRoundRect(rect, 4 * dp, 4 * dp, linePaint);
        // The baseline is 3dp plus the descent above the box bottom, which centres the text in the
        // 6dp of extra height.
        canvas.drawText(text, x, bottom - 3 * dp - popupTextPaint.descent(), popupTextPaint);
    }

    private static String format(float value) {
        // Whole numbers drop the fraction: 3.0f prints "3" and 2.5f prints "2.5".
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
