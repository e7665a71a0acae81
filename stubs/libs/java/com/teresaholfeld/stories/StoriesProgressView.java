// Stand-in for StoriesProgressView (com.teresaholfeld:stories): one horizontal progress bar per story, filled in turn
// by a Handler timer over the story duration; the listener hears onNext when the next story starts and onComplete
// after the last one.
package com.teresaholfeld.stories;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Imitates forward play only: the library's skip() and reverse() are absent here, so a story ends
 * only when its time runs out or when startStories is called again.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int BAR_MAX = 1000;
    private static final long TICK_MS = 50;

    private final List<ProgressBar> bars = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StoriesListener storiesListener;
    private long storyDuration = 2000;
    private int current = -1;
    private long elapsed;
    private long lastTick;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            elapsed += now - lastTick;
            lastTick = now;
            if (elapsed < storyDuration) {
                bars.get(current).setProgress((int) (BAR_MAX * elapsed / storyDuration));
                handler.postDelayed(this, TICK_MS);
                return;
            }
            bars.get(current).setProgress(BAR_MAX);
            int next = current + 1;
            if (next < bars.size()) {
                if (storiesListener != null) {
                    storiesListener.onNext();
                }
                start(next);
            } else {
                current = -1;
                if (storiesListener != null) {
                    storiesListener.onComplete();
                }
            }
        }
    };

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        destroy();
        removeAllViews();
        bars.clear();
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < storiesCount; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(BAR_MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        this.storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories() {
        startStories(0);
    }

    /** Marks the stories before {@code from} as seen and starts story {@code from}. */
    public void startStories(int from) {
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setProgress(i < from ? BAR_MAX : 0);
        }
        if (from < bars.size()) {
            start(from);
        }
    }

    public void pause() {
        if (current >= 0 && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            elapsed += SystemClock.uptimeMillis() - lastTick;
        }
    }

    public void resume() {
        if (current >= 0 && paused) {
            paused = false;
            lastTick = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK_MS);
        }
    }

    /** Stops the timer and empties every bar. */
    public void clear() {
        destroy();
        for (ProgressBar bar : bars) {
            bar.setProgress(0);
        }
    }

    /** Stops the timer. */
    public void destroy() {
        handler.removeCallbacks(tick);
        current = -1;
        paused = false;
    }

    private void start(int index) {
        handler.removeCallbacks(tick);
        current = index;
        elapsed = 0;
        paused = false;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }
}
