/*
 * A paged horizontal image carousel. The host activity first passes in the images, caption
 * strings, caption view, indicator views and parent activity, and then calls init. init waits for
 * the first layout pass, builds a row of image pages and resizes the view to fit the tallest
 * image. Touch handling compares the raw X position at the first move with the position at
 * release, and moves one page when the drag passes a threshold; tapping an image also advances.
 * setActiveItem is the single place that scrolls, switches indicators and updates the caption, so
 * activeItem, the indicator list and the string list must share the same indexes.
 */
package com.welrizo.donor.tutorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrizo.util.ViewUtils;

import java.util.ArrayList;

public class CustomHorizontalScrollView extends HorizontalScrollView implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Source bitmaps for the pages. The first bitmap's width sets the shared page width, and the
     * list size becomes maxItem in init.
     */
    private ArrayList<BitmapDrawable> images;

    /**
     * Divisor for the swipe threshold: a drag must exceed (view width - 5dp) / 10. For example, a
     * 1080 px view at density 3 gives (1080 - 15) / 10 = 106 px after the int cast.
     */
    private static final int SWIPE_PAGE_ON_FACTOR = 10;

    private int scrollTo = 0; //Позиция скрола при смене view
    private int activeItem = 0; //Номер текущей
    /**
     * prevScrollX holds the raw X of the first move in a gesture, and currentScrollX holds the raw
     * X at release.
     */
    private float prevScrollX = 0, currentScrollX;
    /**
     * True until the first move of a gesture is seen; it is reset to true on release or cancel.
     */
    private boolean start = true;
    private ArrayList<String> strings;

    public void setImages(ArrayList<BitmapDrawable> images) {
        this.images = images;
    }

    /**
     * The old index is saved before it is overwritten so its indicator can be reversed. There is
     * no bounds check, so callers must keep the index between 0 and maxItem - 1.
     */
    public void setActiveItem(int activeItem) {
        int prevPage =this.activeItem;
        this.activeItem = activeItem;
        scrollTo(activeItem);
        setActiveIndicator(prevPage, this.activeItem);
        setText(activeItem);
    }

    private void setText(int position){
        textView.setText(strings.get(position));
    }

    public boolean dispatchTouchEvent(MotionEvent event){
        return super.dispatchTouchEvent(event);
    }

    private ArrayList<View> indicatorArray;

    /**
     * Calls setActiveItem(0) right away, which reads strings and textView, so both must be set
     * before this call. Because activeItem starts at 0, the indicators are left unchanged here.
     */
    public void setIndicatorArray(ArrayList<View> indicatorArray) {
        this.indicatorArray = indicatorArray;
        setActiveItem(0);
    }

    /**
     * Uses this class as the listener; every gesture callback here returns false.
     */
    private final GestureDetector gestureDetector = new GestureDetector(this);

    private Activity parentActivity;
    /**
     * The default of 4 is replaced by images.size() in init and serves as the upper bound when
     * swiping forward.
     */
    private int maxItem = 4;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself as the touch listener lets onTouch run before HorizontalScrollView's
        // own touch handling.
        this.setOnTouchListener(this);
        this.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Needs a non-empty images list and parentActivity set beforehand. The layout listener defers
     * building until getWidth() has a real value.
     */
    public void init() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        maxItem = images.size();
        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                        int width, paddingWidth;
                        int maxHeight = 0;
                        // Chooses the page width. If the first bitmap is wider than the view width
                        // minus 100dp, width = view width - 100dp + 100. For example, a 1080 px
                        // view at density 3 with a 1200 px bitmap gives 780 < 1200, so width = 880
                        // and padding = (1080 - 880) / 2 = 100. Otherwise the bitmap's own width
                        // is used and the padding centers it.
                        if (images.get(0).getBitmap().getWidth() > getWidth() - (100 * ViewUtils.getCurrentDensity())) {
                            width = (int) (getWidth() - (100 * ViewUtils.getCurrentDensity()) + 100);
                            paddingWidth = (getWidth() - width) /2;
                        } else {
                            width = images.get(0).getBitmap().getWidth();
                            paddingWidth = (getWidth() - width) /2;
                        }

                        LinearLayout linearLayout = new LinearLayout(parentActivity);
                        for (int i = 0; i < images.size(); i++) {
                            BitmapDrawable bitmapDrawable = images.get(i);
                            // Scales each bitmap to the shared width while keeping its aspect
                            // ratio. For example, 1200x1600 at width 880 gives 1600 * 880 / 1200 =
                            // 1173 after integer division. The tallest result becomes the view
                            // height.
                            int height = (bitmapDrawable.getBitmap().getHeight() * width / bitmapDrawable.getBitmap().getWidth());
                            if (height > maxHeight) {
                                maxHeight = height;
                            }
                            ImageView imageView = new ImageView(parentActivity);
                            imageView.setImageDrawable(bitmapDrawable);
                            imageView.setAdjustViewBounds(true);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

                            imageView.setLayoutParams(layoutParams);

                            imageView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showNext();
                                }
                            });

                            // Each image sits between two gaps of paddingWidth, so a page spans
                            // 100 + 880 + 100 = 1080 in the example, matching the page x
                            // getWidth() offsets used by scrollTo.
                            LinearLayout linearLayoutGap = new LinearLayout(parentActivity);
                            linearLayoutGap.setLayoutParams(new LinearLayout.LayoutParams(paddingWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                            linearLayout.addView(linearLayoutGap);

                            linearLayout.addView(imageView);

                            linearLayoutGap = new LinearLayout(parentActivity);
                            linearLayoutGap.setLayoutParams(new LinearLayout.LayoutParams(paddingWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                            linearLayout.addView(linearLayoutGap);
                            // Unregisters the listener so the row is built only once, on the first
                            // layout pass.
                            viewTreeObserver.removeOnGlobalLayoutListener(this);
                        }
                        // Resizes to full width by the tallest image height, centered vertically.
                        // This uses RelativeLayout parameters, so the view expects a
                        // RelativeLayout parent.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWidth(), maxHeight);
                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        CustomHorizontalScrollView.this.setLayoutParams(params);

                        CustomHorizontalScrollView.this.addView(linearLayout);
                    }
                });
        setActiveIndicator(0);
    }

    public boolean onTouch(View v, MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev))
            return true;

        Boolean result = gestureDetector.onTouchEvent(ev);
        int page;
        // Despite its name, page holds the raw screen X of the touch, not a page index.
        page = (int) ev.getRawX();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(start){
                prevScrollX = page;
                start = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A tap with no move sets the start X equal to the release X, so the page stays the
            // same.
            if (start) {
                prevScrollX = page;
            }
            start = true;
            currentScrollX = page;
            int nextPage = activeItem;
            int swipeThreshold = (int) ((getWidth() - 5*ViewUtils.getCurrentDensity())/SWIPE_PAGE_ON_FACTOR);
            // A leftward drag past the threshold advances, clamped at maxItem - 1. A rightward
            // drag goes back, clamped at 0. Anything shorter keeps nextPage equal to the current
            // page, and setActiveItem snaps back to it.
            if ((prevScrollX-currentScrollX)>swipeThreshold) {
                if (activeItem < maxItem - 1) {
                    nextPage = activeItem + 1;
                }
            } else if ((currentScrollX-prevScrollX)>swipeThreshold){
                if (activeItem > 0) {
                    nextPage = activeItem - 1;
                }
            }
            setActiveItem(nextPage);
            // Returning true on release or cancel consumes the event so the scroll view does not
            // apply its own fling. Move events return false, so the content follows the finger.
            result = true;
        }
        return result;

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Advances one page, stopping at the last image. It checks images.size(), which equals maxItem
     * after init.
     */
    public void showNext(){
        if (activeItem + 1 < images.size()){
            setActiveItem(activeItem + 1);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private void scrollTo(int page) {
        // For example, page 2 in a 1080 px view scrolls to 2160. This relies on every page being
        // exactly one view wide.
        scrollTo = page * getWidth();
        smoothScrollTo(scrollTo, 0);
    }

    /**
     * Each indicator's background must be a TransitionDrawable. The old one reverses and the new
     * one starts, each over 300 ms. Equal indexes are skipped so a single indicator is not both
     * reversed and started.
     */
    private void setActiveIndicator(int prevPage, int currentPage) {
        if (prevPage != currentPage) {
            TransitionDrawable transition = ((TransitionDrawable) indicatorArray.get(prevPage).getBackground());
            transition.reverseTransition(300);
            transition = ((TransitionDrawable) indicatorArray.get(currentPage).getBackground());
            transition.startTransition(300);
        }
    }

    /**
     * Used by init to light the first indicator, because the setActiveItem(0) call in
     * setIndicatorArray skips equal pages.
     */
    private void setActiveIndicator(int currentPage) {
        TransitionDrawable transition = ((TransitionDrawable) indicatorArray.get(currentPage).getBackground());
        transition.startTransition(300);
    }

    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    public void setStrings(ArrayList<String> strings) {
        this.strings = strings;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
    private TextView textView;
}
