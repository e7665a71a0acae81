/*
 * Draws a plasma bag with a circular progress gauge, a fill image chosen by progress, and an
 * endless loop of drops falling into the bag. Construction inflates the layout and binds the four
 * child views. It then adds ten reusable drop views and starts a Handler loop. Each tick takes the
 * next drop view in turn, gives it a bitmap scaled to the bag's width, plays a staged fall
 * animation and posts the next tick after a random delay. Attaching to a window clears pending
 * ticks and restarts the loop, and detaching clears them.
 */
package com.welrizo.donor.features.profile.HonorDonor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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

public class BagPlasmaView extends ConstraintLayout {

    /**
     * Size of the drop-view pool. spotIndex cycles through 0..9, so each new drop reuses the view
     * that was animated ten ticks earlier.
     */
    protected static final int SPOTS_CACHE_SIZE = 10;

    @BindView(R.id.frame_layout_spot_container)
    protected FrameLayout spotContainerLayout;
    @BindView(R.id.image_view_bag)
    protected ImageView bagImageView;
    @BindView(R.id.circle_progress_plasma)
    protected CircleProgressView circleProgressPlasma;
    @BindView(R.id.fill_bag)
    protected ImageView plasmaFillBag;

    /**
     * Child of spotContainerLayout that the next tick animates.
     */
    protected int spotIndex;
    /**
     * Bag width that resizedSpot was scaled for. It starts at 0, so nothing is decoded while the
     * bag still has zero width.
     */
    protected int lastBagSize;
    protected Bitmap resizedSpot;
    /**
     * Every tick posts the next one here, so removing all its callbacks is the only way the drop
     * loop stops.
     */
    private final Handler spotHandler = new Handler();

    public BagPlasmaView(Context context) {
        super(context);
        init();
    }

    public BagPlasmaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BagPlasmaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Updates the gauge first and then the fill image. For example, 40 out of 100 shows "40" on
     * the gauge and selects plasma_fill_2.
     */
    public void setProgress(Integer progress, Integer maxProgress) {
        circleProgressPlasma.setText(String.valueOf(progress));
        circleProgressPlasma.setDirection(Direction.CW);
        circleProgressPlasma.setMaxValue(maxProgress);
        circleProgressPlasma.setValue(progress);

        Integer plasmaImage = getPlasmaFillId(progress);
        // A result of 0 means no fill drawable; INVISIBLE hides the fill but keeps its layout
        // space.
        if (plasmaImage == 0){
            plasmaFillBag.setVisibility(View.INVISIBLE);
        } else {
            plasmaFillBag.setVisibility(View.VISIBLE);
            plasmaFillBag.setImageResource(plasmaImage);
        }
    }

    /**
     * Maps 0–15 to no fill, 16–30 to plasma_fill_3, 31–45 to plasma_fill_2 and 46–60 to
     * plasma_fill_1. Any value outside 0..60, such as 75, falls through to plasma_fill.
     */
    private Integer getPlasmaFillId(Integer progress){
        if (progress >= 0 && progress <= 15) {
            return 0;
        } else if (progress >= 16 && progress <= 30) {
            return R.drawable.plasma_fill_3;
        } else if (progress >= 31 && progress <= 45){
            return R.drawable.plasma_fill_2;
        } else if (progress >= 46 && progress <= 60) {
            return R.drawable.plasma_fill_1;
        } else {
            return R.drawable.plasma_fill;
        }
    }

    /**
     * Inflate must run before bind so the ids exist, and bind must run before addView because
     * spotContainerLayout is null until then.
     */
    protected void init() {
        inflate(getContext(), R.layout.view_bag_plasma, this);
        ButterKnife.bind(this);

        for (int i = 0; i < SPOTS_CACHE_SIZE; i++) {
            spotContainerLayout.addView(getSpotImageView());
        }
        spotIndex = 0;
        animateSpots(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes the tick posted by init or by an earlier attach, so two loops never run in
        // parallel.
        spotHandler.removeCallbacksAndMessages(null);
        animateSpots(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the view is off screen; a later attach restarts it.
        spotHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * With immediately false, the delay is (random·2+1)·500 ms, between 500 and 1500. For example,
     * a random value of 0.25 gives 750 ms.
     */
    protected void animateSpots(boolean immediately) {
        spotHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView spotView = (ImageView) spotContainerLayout.getChildAt(spotIndex);
                // Rescales the drop only when the bag width changes. The drop is 5% of the bag
                // width and keeps its own aspect ratio: a 400 px bag and a 60×90 drop give a 20×30
                // bitmap.
                if (bagImageView.getWidth() != lastBagSize) {
                    lastBagSize = bagImageView.getWidth();
                    Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.plasma_drop);
                    resizedSpot = Bitmap.createScaledBitmap(
                            src,
                            (int) (lastBagSize * 0.05),
                            (int) ((lastBagSize * 0.05) * src.getHeight() / src.getWidth()),
                            true
                    );
                }
                spotView.setImageBitmap(resizedSpot);

                FrameLayout.LayoutParams spotViewLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                // With only horizontal gravity set, every drop starts centred at the same x
                // position.
                spotViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                spotView.setLayoutParams(spotViewLayoutParams);
                animateSpotView(spotView);
                // Advances round-robin before the next tick is scheduled.
                spotIndex = (spotIndex + 1) % SPOTS_CACHE_SIZE;
                animateSpots(false);
            }
        }, immediately ? 0 : ((int) ((Math.random() * 2.0 + 1.0) * 500)));
    }

    protected ImageView getSpotImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setVisibility(View.INVISIBLE);
        return imageView;
    }

    /**
     * Timeline, with offsets added by the set: 0–1000 ms falls 16% of the bag height; 300–1000 ms
     * fades in to 0.8; 1500–1800 ms drops a further 1%, reaches full alpha and grows to 1.3×;
     * 2300–4300 ms falls another 83%. For a 500 px bag the three moves are 80, 5 and 415 px.
     */
    protected void animateSpotView(ImageView view) {
        AnimationSet animationSet = new AnimationSet(true);

        // Ratio of the target drop width (5% of the bag) to the view's current width. It is 1 when
        // the view already has that width.
        float scale = (float) (bagImageView.getWidth() * 0.05 / view.getWidth());

        animationSet.addAnimation(new ScaleAnimation(1, scale,  1, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));

        TranslateAnimation animation1 = new TranslateAnimation(0, 0 , 0, (int) (bagImageView.getHeight() * 0.16));
        animation1.setDuration(1000);
        animationSet.addAnimation(animation1);

        AlphaAnimation animation2 = new AlphaAnimation(0, 0.8f);
        animation2.setStartOffset(300);
        animation2.setDuration(700);
        animationSet.addAnimation(animation2);


        TranslateAnimation animation3 = new TranslateAnimation(0, 0 , 0, (int) (bagImageView.getHeight() * 0.01));
        animation3.setStartOffset(1500);
        animation3.setDuration(300);
        animationSet.addAnimation(animation3);
        AlphaAnimation animation4 = new AlphaAnimation(0.8f, 1.0f);
        animation4.setStartOffset(1500);
        animation4.setDuration(300);
        animationSet.addAnimation(animation4);
        ScaleAnimation animation5 = new ScaleAnimation(1, 1.3f,  1, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation5.setStartOffset(1500);
        animation5.setDuration(300);
        animationSet.addAnimation(animation5);

        TranslateAnimation animation6 = new TranslateAnimation(0, 0, 0, (int) (bagImageView.getHeight() * 0.83));
        animation6.setStartOffset(2300);
        animation6.setDuration(2000);
        animationSet.addAnimation(animation6);

        view.startAnimation(animationSet);
    }
}
