// Stand-in for CircleProgress (com.github.lzyzsd:circleprogress, 1.2.x API): a donut with a finished arc for
// progress / max from the starting degree, the unfinished rest, and a centred text. No XML attributes.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int max = 100;
    private float progress;
    private int startingDegree;
    private String text;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(10 * density);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(10 * density);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    /** As in the library, a progress above max wraps round. */
    public void setProgress(float progress) {
        this.progress = progress > max ? progress % max : progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Only the two arcs and the centre text are drawn. The library can also fill an inner
     * background circle and draw a bottom text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth()) / 2;
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float sweep = progress / max * 360f;
        canvas.drawArc(box, startingDegree, sweep, false, finishedPaint);
        canvas.drawArc(box, startingDegree + sweep, 360f - sweep, false, unfinishedPaint);
        String shown = text != null ? text : (int) progress + "%";
        float y = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(shown, box.centerX(), y, textPaint);
    }
}
