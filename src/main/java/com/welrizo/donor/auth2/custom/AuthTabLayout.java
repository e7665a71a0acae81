/*
 * Draws a row of text tabs that mirrors a ViewPager. setViewPager builds one equal-width tab per
 * adapter page and registers for page changes, so it must be called after the pager has its
 * adapter. Tapping a tab only moves the pager; the pager's onPageSelected then restyles the tabs,
 * so the selection always follows the pager. lastPosition records the highlighted tab, which lets
 * each change restyle just the old tab and the new one.
 */
package com.welrizo.donor.auth2.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;

public class AuthTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.linear_layout_container) LinearLayout containerLayout;

    private ViewPager viewPager;
    /**
     * Index of the highlighted tab; it starts at 0 to match the first page.
     */
    private int lastPosition = 0;

    public AuthTabLayout(Context context) {
        super(context);
        init();
    }

    public AuthTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuthTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * Returns null when no tabs were built, because getChildAt gives null for an out-of-range
     * index.
     */
    public View getViewForLastPosition() {
        return containerLayout.getChildAt(lastPosition);
    }

    private void init() {
        inflate(getContext(), R.layout.view_auth_tab_layout, this);
        ButterKnife.bind(this);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);

        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter the page listener stays registered but no tabs are built.
        if (adapter == null) return;

        containerLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_auth_tab, null, false);
            // A weight of 1 on every tab splits the row evenly among the pages.
            item.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            TextView textView = item.findViewById(R.id.text_view);
            textView.setText(adapter.getPageTitle(i));
            // The tag carries the page index that onClick passes to the pager.
            textView.setTag(i);
            textView.setOnClickListener(this);

            containerLayout.addView(item);
        }

        // The tab at lastPosition is deselected first, then the first tab is highlighted.
        changeTabSelection(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        changeTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onClick(View v) {
        // Views without an index tag are ignored.
        if (v.getTag() == null) return;

        viewPager.setCurrentItem((Integer) v.getTag());
    }

    private void changeTabSelection(int position) {
        setTabSelected(lastPosition, false);
        setTabSelected(position, true);

        this.lastPosition = position;
    }

    private void setTabSelected(int position, boolean isSelected) {
        View item = containerLayout.getChildAt(position);

        TextView textView = item.findViewById(R.id.text_view);
        // Unselected tabs take their colour from a resource instead of plain white.
        textView.setTextColor(isSelected ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.colorWhite_abffffff));

        View view = item.findViewById(R.id.view_underline);
        // INVISIBLE rather than GONE keeps the underline's space, so tabs do not shift when the
        // selection changes.
        view.setVisibility(isSelected ? VISIBLE : INVISIBLE);
    }
}
