/*
 * Supplies a two-page ViewPager with sign-in at index 0 and sign-up at index 1. Each page is
 * inflated on demand, tagged with its index and added to the container, then removed when
 * destroyed. Page titles come from a string array resource read once in the constructor and are
 * matched to pages by index.
 */
package com.welrizo.donor.auth2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.welrizo.donor.R;

import java.util.ArrayList;
import java.util.List;

public class AuthPagerAdapter extends PagerAdapter {
    /**
     * The order fixes page indices, and getCount and the title lookup both depend on it.
     */
    private final List<Integer> layouts = new ArrayList<Integer>() {{
        add(R.layout.item_sign_in);
        add(R.layout.item_sign_up);
    }};

    /**
     * Must hold at least as many entries as layouts, because getPageTitle indexes it directly.
     */
    private final String[] titles;
    private View.OnClickListener forgotButtonListener;

    public void setForgotButtonListener(View.OnClickListener forgotButtonListener) {
        this.forgotButtonListener = forgotButtonListener;
    }

    public AuthPagerAdapter(Context context) {
        titles = context.getResources().getStringArray(R.array.auth_tabs);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View layout = LayoutInflater.from(container.getContext()).inflate(layouts.get(position), container, false);
        layout.setTag(position);
        container.addView(layout);
        // Only the sign-in page has this button, and the listener has to be set before page 0 is
        // built to reach it.
        if (position == 0 && forgotButtonListener != null)
            ((TextView) layout.findViewById(R.id.forgot_passwd_button)).setOnClickListener(forgotButtonListener);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return layouts.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the page key.
        return view == object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
