/*
 * Shows a blood bag with a circular progress counter, a fill image chosen from the count, and a
 * loop of blood drops falling into the bag. init inflates the layout, binds the views, adds a pool
 * of hidden ImageViews to the spot container and starts the loop. Each loop run is posted on
 * spotHandler. It takes the next pooled view in turn, gives it a drop bitmap scaled to the bag
 * width, starts its fall animation and posts the next run after a random delay. Attaching restarts
 * the loop after clearing pending runs, and detaching clears them, so drops fall only while the
 * view is in a window.
 */
package com.welrizo.donor.features.profile.HonorDonor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.Direction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;

public class BagBloodView extends ConstraintLayout {

    /** Cache number of spot elements for animating spots block. **/
    protected static final int SPOTS_CACHE_SIZE = 10;

    // All bindings.

    @BindView(R.id.frame_layout_spot_container) protected FrameLayout spotContainerLayout;
    @BindView(R.id.image_view_bag) protected ImageView bagImageView;
    @BindView(R.id.circle_progress_blood) protected CircleProgressView circleProgressBlood;
    @BindView(R.id.fill_bag) protected ImageView bloodFillBag;

    // Protected fields.

    /** Resized bitmap used for animating blood. **/
    protected Bitmap resizedSpot;

    /** Last measured bag width. **/
    protected int lastBagSize;

    /** Index used for blood spot animations. **/
    protected int spotIndex;

    /** Handler driving the spots animation loop. **/
    private final Handler spotHandler = new Handler();

    // Constructor.

    public BagBloodView(Context context) {
        super(context);
        init();
    }

    public BagBloodView(Context context, AttributeSet attrs) {
        super (context, attrs);
        init();
    }

    public BagBloodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Public methods.

    public void setProgress(Integer momentaryValue, Integer maxValue) {
        // Both arguments are unboxed by the progress calls, so neither may be null; the counter
        // text shows the raw count.
        circleProgressBlood.setText(String.valueOf(momentaryValue));
        circleProgressBlood.setDirection(Direction.CW);
        circleProgressBlood.setMaxValue(maxValue);
        circleProgressBlood.setValue(momentaryValue);


        Integer id = getBloodFillId(momentaryValue);
        // Id 0 hides the fill image instead of being passed on as a resource.
        if (id == 0){ // no fill for small values
            bloodFillBag.setVisibility(INVISIBLE);
        }
        else{
            bloodFillBag.setVisibility(VISIBLE);
            bloodFillBag.setImageResource(id);
        }
    }

    /**
     * Maps the count to a fill level: 0 to 10 gives 0 (no fill), 11 to 20 gives blood_fill_3, 21
     * to 30 gives blood_fill_2, 31 to 40 gives blood_fill_1, and anything above 40 gives the full
     * blood_fill. Example: 25 selects blood_fill_2.
     */
    private Integer getBloodFillId(Integer cnt) {
        if (cnt >= 0 && cnt <= 10){
            return 0;
        }
        else if (cnt >= 11 && cnt <= 20){
            return R.drawable.blood_fill_3;
        }
        else if (cnt >= 21 && cnt <= 30){
            return R.drawable.blood_fill_2;
        }
        else if (cnt >= 31 && cnt <= 40){
            return R.drawable.blood_fill_1;
        }
        return R.drawable.blood_fill;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the run posted by init or by an earlier attach, so re-attaching never starts a
        // second loop.
        spotHandler.removeCallbacksAndMessages(null);
        animateSpots(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the runnable would keep reposting itself and holding the view after it
        // leaves the window.
        spotHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    // Protected methods.

    protected void init() {
        // Inflate view and init bindings.
        inflate(getContext(), R.layout.view_bag_blood, this);
        ButterKnife.bind(this);
        // Create spots cache views.
        for (int i = 0; i < SPOTS_CACHE_SIZE; i++) {
            // Ten pooled views are enough while the loop runs undisturbed. After the first run,
            // runs are at least 500 ms apart, so a view comes round again after at least 5000 ms,
            // which is longer than the 4300 ms its animation lasts.
            spotContainerLayout.addView(getSpotImageView());
        }
        // Start spots animate.
        spotIndex = 0;
        animateSpots(true);
    }

    protected void animateSpots(final boolean isImmediate) {
        // Immediate runs post with no delay. Others wait 500 * (1 + r) ms with r in [0, 2), so the
        // delay runs from 500 ms to just under 1500 ms; r = 0.5 gives 1000 ms.
        int delay = !isImmediate ? (int) (500 * (1 + Math.random() * 2)) : 0;
        // Each run schedules the next one; the loop stops when the view is detached.
        spotHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // spotIndex cycles from 0 to 9 over the pooled children.
                ImageView imageView = (ImageView) spotContainerLayout.getChildAt(spotIndex);
                // Check if spot size not calculated or need to recalculate.
                if (bagImageView.getWidth() != lastBagSize) {
                    // Size changed. Recalculate and resize bitmap.
                    lastBagSize = bagImageView.getWidth();
                    // Decoding and scaling run only when the bag width differs from the last width
                    // seen. Before layout the width is 0, which matches the initial lastBagSize,
                    // so no zero-size bitmap is made and resizedSpot may still be null. Example: a
                    // bag width of 400 and a 100x150 drop give a 20x30 spot, keeping the drop's
                    // aspect ratio.
                    Bitmap initialSpot = BitmapFactory.decodeResource(
                            getResources(), R.drawable.blood_drop);
                    resizedSpot = Bitmap.createScaledBitmap(initialSpot,
                            (int)(lastBagSize * 0.05),
                            (int)(lastBagSize * 0.05 * initialSpot.getHeight() / initialSpot.getWidth()),
                            true);
                }
                // Set bitmap and layout params.
                imageView.setImageBitmap(resizedSpot);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each spot starts at the top center of the container, and the animation moves it
                // down from there.
                params.gravity = Gravity.CENTER_HORIZONTAL;

                imageView.setLayoutParams(params);

                // Run spot animation.
                animateSpotView(imageView);
                // Update spot view index.
                spotIndex = (spotIndex + 1) % SPOTS_CACHE_SIZE;
                // Animate again.
                animateSpots(false);
            }
        }, delay);
    }

    /**
     * Pooled spots start invisible. A ViewGroup still draws a child with a running animation, so
     * each spot is seen only while it falls.
     */
    protected ImageView getSpotImageView() {
        ImageView result = new ImageView(getContext());
        result.setAdjustViewBounds(true);
        result.setVisibility(INVISIBLE);
        return result;
    }

    /**
     * Builds one fall of about 4300 ms from animations that all start together and combine. First
     * comes a scale to 5% of the bag width, a 1000 ms drop by 16% of the bag height, and a fade in
     * to 0.8 starting at 300 ms. From 1500 to 1800 ms there is a short dip, a rise to full opacity
     * and a 1.3 scale. From 2300 ms comes a 2000 ms slide. No fill-after is set, so the view
     * returns to its resting state at the end.
     */
    protected void animateSpotView(ImageView spotImageView) {
        // todo refactor to xml with AnimatedSet
        // Get animations set.
        AnimationSet animationSet = new AnimationSet(true);
        // Scale.
        float scale = (float)((bagImageView.getWidth() * 0.05) / spotImageView.getWidth());
        // Pivots at the view center on both axes.
        animationSet.addAnimation(new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        // Move down.
        Animation spotAppearAnim = new TranslateAnimation(0, 0, 0, (int) (bagImageView.getHeight() * 0.16));
        spotAppearAnim.setDuration(1000);
        animationSet.addAnimation(spotAppearAnim);
        // Show animation.
        Animation spotShowAnim = new AlphaAnimation(0f, 0.8f);
        spotShowAnim.setStartOffset(300);
        spotShowAnim.setDuration(700);
        animationSet.addAnimation(spotShowAnim);
        // Glance down.
        Animation spotInNoseAnim = new TranslateAnimation(0, 0, 0, (int)(bagImageView.getHeight() * 0.01));
        spotInNoseAnim.setStartOffset(1500);
        spotInNoseAnim.setDuration(300);
        animationSet.addAnimation(spotInNoseAnim);
        // Full opacity animation.
        Animation spotHideAnim = new AlphaAnimation(0.8f, 1f);
        spotHideAnim.setStartOffset(1500);
        spotHideAnim.setDuration(300);
        animationSet.addAnimation(spotHideAnim);
        // Scale up.
        Animation spotScaleAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spotScaleAnim.setStartOffset(1500);
        spotScaleAnim.setDuration(300);
        animationSet.addAnimation(spotScaleAnim);
        // Slip down animation.
        Animation spotOutNoseAnim = new TranslateAnimation(0, 0, 0, (int)(bagImageView.getHeight() * 0.68));
        spotOutNoseAnim.setStartOffset(2300);
        spotOutNoseAnim.setDuration(2000);
        animationSet.addAnimation(spotOutNoseAnim);
        // todo disable scale animation after first launch
        // Run animations.
        spotImageView.startAnimation(animationSet);
    }
}
