/*
 * Shows a bar of five image tabs and reports tab changes to one listener. It swaps each tab's icon
 * between two drawable lists that share the same index. Clicks and restored state both go through
 * changeTab, which tracks the current tab. Index 2 is handled apart: it flashes and notifies the
 * listener after a short delay, but never becomes the current tab.
 */
package com.welrizo.donor.features.MainActivity2.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.Constants;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends RelativeLayout {

    private List<ImageView> tabViews;
    /**
     * The value -1 means no tab is selected yet; isTabDefined reports this.
     */
    private int currentTab = UNDEFINED_TAB;
    private static final int UNDEFINED_TAB = -1;
    private List<Integer> selectedDrawables;
    private List<Integer> unselectedDrawables;
    private OnTabChangeListener onTabChangeListener;

    public CustomTabLayout(Context context) {
        super(context);
        init();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_bottom_navigation, this);

        // The list order sets the tab indices 0 to 4, which also index both drawable lists.
        tabViews = new ArrayList<ImageView>() {
            {
                add((ImageView) findViewById(R.id.tabOne));
                add((ImageView) findViewById(R.id.tabTwo));
                add((ImageView) findViewById(R.id.tabThree));
                add((ImageView) findViewById(R.id.tabFour));
                add((ImageView) findViewById(R.id.tabFive));
            }
        };

        selectedDrawables = new ArrayList<Integer>() {
            {
                add(R.drawable.ic_1_selected);
                add(R.drawable.ic_2_selected);
                // At index 2 the selected list holds the donor_unselected drawable and the
                // unselected list holds donor_selected, so the middle tab's two images are swapped
                // compared with the other tabs.
                add(R.drawable.ic_donor_unselected);
                add(R.drawable.ic_4_selected);
                add(R.drawable.ic_5_selected);
            }
        };

        unselectedDrawables = new ArrayList<Integer>() {
            {
                add(R.drawable.ic_1_unselected);
                add(R.drawable.ic_2_unselected);
                add(R.drawable.ic_donor_selected);
                add(R.drawable.ic_4_unselected);
                add(R.drawable.ic_5_unselected);
            }
        };

        for (ImageView view : tabViews) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // indexOf turns the clicked view back into its index 0 to 4.
                    changeTab(tabViews.indexOf(view));
                }
            });
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested in the bundle so it can be handed back unchanged on
        // restore.
        bundle.putParcelable(Constants.Extras.SUPER_STATE, super.onSaveInstanceState());
        bundle.putInt(Constants.Extras.TAB, currentTab);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        // changeTab runs before the parent state is restored. It notifies the listener only if one
        // is already set and the saved tab is not -1 or the current tab.
        changeTab(bundle.getInt(Constants.Extras.TAB));
        super.onRestoreInstanceState(bundle.getParcelable(Constants.Extras.SUPER_STATE));
    }

    /**
     * For example, with currentTab 1 and tab 4: tab 1 gets ic_2_unselected, tab 4 gets
     * ic_5_selected, currentTab becomes 4 and the listener receives 4. Passing -1 resets the old
     * tab's icon and leaves no tab selected, without notifying anyone.
     */
    public void changeTab(int tab) {
        // Picking the current tab again changes nothing and does not notify the listener, but tab
        // 2 never becomes current, so it fires every time it is picked.
        if (currentTab == tab) return;

        // When tab 2 is picked, the previous tab keeps its selected icon, because it stays the
        // current tab.
        if (currentTab != UNDEFINED_TAB && tab != 2) {
            tabViews.get(currentTab).setImageResource(unselectedDrawables.get(currentTab));
        }

        if (tab != UNDEFINED_TAB) {
            tabViews.get(tab).setImageResource(selectedDrawables.get(tab));
        }

        // The middle tab only flashes briefly and does not become the current tab
        if (tab == 2) {
            // The Handler is bound to the calling thread's looper; after 100 ms it restores tab
            // 2's icon and then notifies the listener with 2.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabViews.get(2).setImageResource(unselectedDrawables.get(2));
                    onTabChangeListener.onTabChange(2);
                }
            }, 100);
            return;
        }

        currentTab = tab;

        // The listener is notified only after currentTab has been updated, so it sees the new tab
        // if it reads isTabDefined.
        if (currentTab != UNDEFINED_TAB && onTabChangeListener != null) {
            onTabChangeListener.onTabChange(currentTab);
        }

    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public boolean isTabDefined() {
        return currentTab != UNDEFINED_TAB;
    }

    public interface OnTabChangeListener {
        void onTabChange(int position);
    }

}
