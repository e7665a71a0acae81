/*
 * ViewPager that can ignore touches and keeps running when the base pager's touch handling throws.
 * Both touch overrides short-circuit on the disable flag, so while it is set the base class never
 * sees events and the pager reports them unhandled. Otherwise each override delegates to the base
 * class. On IllegalArgumentException or ArrayIndexOutOfBoundsException it logs the exception and
 * retries the same call once, and a second failure propagates to the caller.
 */
package com.welrizo.donor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SafeViewPager extends ViewPager {
    private static final String TAG = "SafeViewPager";
    private Boolean disable = false;

    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return !disable && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, ex);
            return !disable && super.onInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException ex) {
            Log.w(TAG, ex);
            return !disable && super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return !disable && super.onTouchEvent(event);
        }catch (IllegalArgumentException ex) {
            Log.w(TAG, ex);
            return !disable && super.onTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException ex) {
            Log.w(TAG, ex);
            return !disable && super.onTouchEvent(event);
        }
    }

    /**
     * Passing true stops paging by swipe and passing false restores it.
     */
    public void disableScroll(Boolean value) {
        this.disable = value;
    }
}
