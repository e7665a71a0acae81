/*
 * Binds FilterActivity's views and click targets through ButterKnife. The constructor finds each
 * required view by id in the source view, stores the two radio groups and the year label in the
 * activity's fields, and routes clicks on the years area, apply and clear to the matching activity
 * methods. unbind nulls those fields and detaches all three listeners, and it can run only once.
 */
package com.welrizo.donor.features.profile.DonationHistory2.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class FilterActivity_ViewBinding implements Unbinder {
    private FilterActivity target;

    /**
     * Click targets are kept here only so unbind can remove their listeners; the activity has no
     * fields for them.
     */
    private View view7f0a0144;
    private View view7f0a06a0;
    private View view7f0a06a6;

    public FilterActivity_ViewBinding(FilterActivity target) {
        // Uses the window's decor view as the search root, so each id is looked up across the
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    public FilterActivity_ViewBinding(final FilterActivity target, View source) {
        this.target = target;

        target.donationPayTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.donation_pay_type_group, "field 'donationPayTypeRadioGroup'", RadioGroup.class);
        target.donationTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.donation_type_group, "field 'donationTypeRadioGroup'", RadioGroup.class);
        target.yearTextView = Utils.findRequiredViewAsType(source, R.id.text_view_year, "field 'yearTextView'", TextView.class);
        // A missing id throws, and the error names the method the view was meant to trigger.
        View view = Utils.findRequiredView(source, R.id.constraint_layout_years, "method 'onYearsClick'");
        view7f0a0144 = view;
        // Debouncing drops clicks that come in quick succession before calling the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYearsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_view_apply, "method 'applyFilterButtonClicked'");
        view7f0a06a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.applyFilterButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_view_clear, "method 'clearFilterButtonClicked'");
        view7f0a06a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearFilterButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FilterActivity target = this.target;
        // A second unbind on the same binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.donationPayTypeRadioGroup = null;
        target.donationTypeRadioGroup = null;
        target.yearTextView = null;

        // Removing each listener drops the reference it captured to the activity.
        view7f0a0144.setOnClickListener(null);
        view7f0a0144 = null;
        view7f0a06a0.setOnClickListener(null);
        view7f0a06a0 = null;
        view7f0a06a6.setOnClickListener(null);
        view7f0a06a6 = null;
    }
}
