/*
 * Attaches the donation history screen's views to fields of DonationHistoryFragment and makes a
 * tap on the schedule_of_tests view call the fragment's scheduleOfTestsClicked(). The constructor
 * first lets the base binding attach its own views, then looks up each required view by id. A view
 * that is missing or of the wrong class makes construction throw. unbind() undoes this in reverse:
 * it clears the fragment's fields, detaches the click listener and only then hands over to the
 * base class. It may run only once per binding.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class DonationHistoryFragment_ViewBinding extends BaseFragment_ViewBinding {

    private DonationHistoryFragment target;

    /**
     * Kept only so unbind() can detach the click listener from this same view.
     */
    private View scheduleOfTestsView;

    public DonationHistoryFragment_ViewBinding(DonationHistoryFragment target, View view) {
        super(target, view);
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, com.welrizo.donor.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.cv_Header = Utils.findRequiredViewAsType(view, com.welrizo.donor.R.id.donationCountHeaderCardView, "field 'cv_Header'", CardView.class);
        target.tv_donationCount = Utils.findRequiredViewAsType(view, com.welrizo.donor.R.id.donationCount, "field 'tv_donationCount'", TextView.class);
        target.tv_countAllBloodDonation = Utils.findRequiredViewAsType(view, com.welrizo.donor.R.id.countAllBloodDonation, "field 'tv_countAllBloodDonation'", TextView.class);
        target.tv_countPlateletsDonation = Utils.findRequiredViewAsType(view, com.welrizo.donor.R.id.countPlateletsDonation, "field 'tv_countPlateletsDonation'", TextView.class);
        target.tv_countPlasmaDonation = Utils.findRequiredViewAsType(view, com.welrizo.donor.R.id.countPlasmaDonation, "field 'tv_countPlasmaDonation'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(view, com.welrizo.donor.R.id.donationList, "field 'listView'", ExpandableListView.class);
        target.coorRoot = Utils.findRequiredViewAsType(view, com.welrizo.donor.R.id.coor_root, "field 'coorRoot'", CoordinatorLayout.class);
        View view1;
        // The description string is used in the exception message when the id is not found in the
        // layout.
        view1 = Utils.findRequiredView(view, com.welrizo.donor.R.id.schedule_of_tests, "method 'scheduleOfTestsClicked'");
        scheduleOfTestsView = view1;
        // The debouncing listener drops repeated taps that come in before the previous one has
        // been handled, so scheduleOfTestsClicked() is not run twice by a quick double tap.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.scheduleOfTestsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DonationHistoryFragment target = this.target;
        // A null target means unbind() has already run, so a second call fails here rather than
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.toolbar = null;
        target.cv_Header = null;
        target.tv_donationCount = null;
        target.tv_countAllBloodDonation = null;
        target.tv_countPlateletsDonation = null;
        target.tv_countPlasmaDonation = null;
        target.listView = null;
        target.coorRoot = null;

        // Detaching the listener ends the view's link to the fragment through the anonymous
        // listener that captured target.
        scheduleOfTestsView.setOnClickListener(null);
        scheduleOfTestsView = null;

        // The base class runs its own cleanup last, after this binding's fields are cleared.
        super.unbind();
    }
}
