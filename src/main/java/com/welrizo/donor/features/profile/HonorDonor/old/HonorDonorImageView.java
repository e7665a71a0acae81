/*
 * Draws only the lower part of its bitmap, up to a height set by a progress fraction, so the
 * picture looks filled from the bottom. setProgress stores the fraction and requests a redraw, and
 * onDraw crops the source and destination at the same relative height.
 */
package com.welrizo.donor.features.profile.HonorDonor.old;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class HonorDonorImageView extends AppCompatImageView {

    /**
     * Fraction between 0 and 1 of the fillable area shown, until the caller sets its own value.
     */
    private float progress = 0.5f;

    public HonorDonorImageView(Context context) {
        super(context);
    }

    public HonorDonorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HonorDonorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private void draw(Canvas canvas, Bitmap srcBitmap) {
        // top and bottom of the fillable area as fractions of the image height
        float[] offsets = new float[]{0.33506944f, 0.86805556f};
        int originalHeight = srcBitmap.getHeight();
        int originalWidth = srcBitmap.getWidth();
        // Scales the bitmap width to the canvas height so the aspect ratio is kept.
        int destWidth = (int) ((float) canvas.getHeight() * originalWidth / originalHeight);
        // The visible top moves up from the lower offset toward the upper one as progress grows.
        // For example, with a height of 1000 and progress 0.5, the top is 335.07 + 532.99 × 0.5,
        // which truncates to 601.
        int srcTop = (int) (originalHeight * offsets[0] + (originalHeight * offsets[1] - originalHeight * offsets[0]) * (1f - progress));
        Rect srcRect = new Rect(0, srcTop, originalWidth, originalHeight);
        int destTop = (int) (canvas.getHeight() * offsets[0] + (canvas.getHeight() * offsets[1] - canvas.getHeight() * offsets[0]) * (1f - progress));
        // Centres the scaled image horizontally and runs the strip down to the canvas bottom.
        Rect destRect = new Rect((canvas.getWidth() - destWidth) / 2, destTop, (canvas.getWidth() + destWidth) / 2, canvas.getHeight());
        canvas.drawBitmap(srcBitmap, srcRect, destRect, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Requires a BitmapDrawable. Skipping super.onDraw means only the cropped strip is
        // painted.
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        draw(canvas, bitmap);
    }
}
