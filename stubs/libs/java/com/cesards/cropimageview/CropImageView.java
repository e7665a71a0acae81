// Stand-in for CropImageView (com.cesards.cropimageview): an ImageView that fills its bounds with the image scaled
// to cover them, keeping the chosen edge of the image in view.
package com.cesards.cropimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * This stub has only two crop types; the library's CropType also has left, right and top
     * anchored variants.
     */
    public enum CropType {
        NONE,
        CENTER_BOTTOM
    }

    private CropType cropType = CropType.NONE;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropType(CropType cropType) {
        this.cropType = cropType;
        if (cropType != CropType.NONE) {
            setScaleType(ScaleType.MATRIX);
        }
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (cropType == CropType.NONE || drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.max((float) width / drawable.getIntrinsicWidth(),
                (float) height / drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // CENTER_BOTTOM: centred across, bottom edge kept.
        matrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2f,
                height - drawable.getIntrinsicHeight() * scale);
        setImageMatrix(matrix);
    }
}
