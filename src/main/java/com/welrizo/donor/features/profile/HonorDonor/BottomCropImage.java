/*
 * Shows its drawable scaled to the view's full width and aligned to the bottom, trimming the top
 * when the image is relatively taller than the view. The matrix is recomputed in setFrame on every
 * layout, so a drawable must already be set before the first layout.
 */
package com.welrizo.donor.features.profile.HonorDonor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomCropImage extends AppCompatImageView {

    public BottomCropImage(Context context) {
        super(context);
        setup();
    }

    public BottomCropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BottomCropImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Cross-multiplying compares aspect ratios without division. For a 100×200 drawable in a
     * 100×100 view the test fails, so scale is 1 and the source rectangle covers rows 100–200, the
     * bottom half.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Matrix matrix = getImageMatrix();

        float scale;
        int viewWidth = (r - l) - getPaddingLeft() - getPaddingRight();
        int viewHeight = (b - t) - getPaddingTop() - getPaddingBottom();
        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();

        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            scale = (float) viewWidth / (float) drawableWidth;
        }

        RectF mSourceRect = new RectF(0, drawableHeight - viewHeight / scale, drawableWidth, drawableHeight);
        RectF mDestinationRect = new RectF(0, 0, viewWidth, viewHeight);
        // FILL maps the full drawable width onto the view width, so when the height branch is
        // taken the image is squeezed horizontally rather than cropped.
        matrix.setRectToRect(mSourceRect, mDestinationRect, Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }
}
