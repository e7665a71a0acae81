// Stand-in for CircleProgressView (at.grabner:circleprogress): a ring with a bar arc for value / max, an optional
// filled inner circle and a centred text. No animation, no XML attributes.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each setter stores its value and calls invalidate, and onDraw redraws from that state in a fixed
 * order: the fill circle, then the full rim, then the bar arc. The bar sweeps value / max clamped
 * to 0..1, so 150 of 100 draws a full ring. A max of zero or below draws no bar.
 */
public class CircleProgressView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private Direction direction = Direction.CW;
    private float maxValue = 100f;
    private float value;
    private String text;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float barWidth = 8 * getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(0xAA000000);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(0x22000000);
        fillPaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /** The first colour is used; the library blends several into a gradient. */
    public void setBarColor(int... barColors) {
        barPaint.setColor(barColors[0]);
        invalidate();
    }

    public void setFillCircleColor(int fillCircleColor) {
        fillPaint.setColor(fillCircleColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth() / 2;
        circle.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(circle, fillPaint);
        canvas.drawArc(circle, 0, 360, false, rimPaint);
        float part = maxValue > 0 ? Math.max(0f, Math.min(1f, value / maxValue)) : 0f;
        canvas.drawArc(circle, -90, (direction == Direction.CW ? 360 : -360) * part, false, barPaint);
        if (text != null) {
            float y = circle.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, circle.centerX(), y, textPaint);
        }
    }
}
