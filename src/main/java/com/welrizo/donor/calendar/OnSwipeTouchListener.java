/*
 * Recognises a swipe from where one touch goes down and where it comes up. ACTION_DOWN records the
 * starting point and ACTION_UP measures how far the touch moved. The horizontal distance is
 * checked first, and the vertical one only when the horizontal move is within the threshold.
 * Subclasses override the four empty hooks to react.
 */
package com.welrizo.donor.calendar;

import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private float downX;
    private float downY;
    private float upX;
    private float upY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
            	downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            {
            	break;
            }
            default:
            {
            	// Any action other than down or up is left unconsumed.
            	return false;
            }
        }
        // On ACTION_DOWN the end point equals the start, so both deltas are 0 and the method
        // returns false. For example, down at x=300 and up at x=150 gives deltaX=150, which is
        // over 100 and positive, so onSwipeLeft runs.
        upX = event.getX();
        upY = event.getY();
        float deltaX = downX - upX;
        float deltaY = downY - upY;
        if(Math.abs(deltaX) > MIN_DISTANCE)
        {
            // left or right
            if(deltaX < 0) 
            {
            	onSwipeRight();
            	return true;
            }
            if(deltaX > 0) 
            {
            	onSwipeLeft();
            	return true;
            }
        }
        else
        {
        	// A vertical swipe counts only when the horizontal move is 100 or less. For example,
        	// deltaY=-200 calls onSwipeBottom.
        	if(Math.abs(deltaY) > MIN_DISTANCE)
            {
                // top or down
                if(deltaY < 0) 
                {
                	onSwipeBottom();
                	return true;
                }
                if(deltaY > 0) 
                {
                	onSwipeTop();
                	return true;
                }
            }
        }
        return false;
    }
    /**
     * The minimum move, in the view's pixel units, for a touch to count as a swipe; a move of
     * exactly 100 does not count.
     */
    static final int MIN_DISTANCE = 100;
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
