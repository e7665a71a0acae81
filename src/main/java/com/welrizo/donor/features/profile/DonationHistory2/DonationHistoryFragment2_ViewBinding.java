/*
 * Connects a DonationHistoryFragment2 to its inflated layout through ButterKnife. The constructor
 * lets the base binding run, then looks up each required view in the source view, casts it and
 * stores it in the fragment's fields, and wires the filter button to the fragment's
 * filterButtonClicked. unbind nulls those fields, detaches the button's listener and then hands
 * off to the base class; it may run only once per binding.
 */
package com.welrizo.donor.features.profile.DonationHistory2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cesards.cropimageview.CropImageView;
import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;
import com.welrizo.donor.features.profile.DonationHistory2.custom.SwitchView;

public class DonationHistoryFragment2_ViewBinding extends BaseFragment_ViewBinding {
    private DonationHistoryFragment2 target;

    /**
     * Holds the filter button apart from the fragment's field, so unbind can still detach its
     * listener after that field is nulled.
     */
    private View view7f0a02cd;

    public DonationHistoryFragment2_ViewBinding(final DonationHistoryFragment2 target, View source) {
        // Base-class bindings are made before this subclass's own.
        super(target, source);

        this.target = target;

        // Each findRequiredViewAsType throws if the id is absent from source or the view has a
        // different type; the quoted text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.headerBgImageView =Utils.findRequiredViewAsType(source, R.id.image_view_header_bg, "field 'headerBgImageView'", CropImageView.class);
        target.bloodSolidTextView = Utils.findRequiredViewAsType(source, R.id.text_view_blood_solid, "field 'bloodSolidTextView'", TextView.class);
        target.plasmaTextView = Utils.findRequiredViewAsType(source, R.id.text_view_plasma, "field 'plasmaTextView'", TextView.class);
        target.bloodPartiallyTextView = Utils.findRequiredViewAsType(source, R.id.text_view_blood_partially, "field 'bloodPartiallyTextView'", TextView.class);
        target.totalVisitsTextView = Utils.findRequiredViewAsType(source, R.id.text_view_total_visits, "field 'totalVisitsTextView'", TextView.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switchView'", SwitchView.class);
        // The toolbar id is taken from the io.nlopez.smartlocation R class, not from the app's own
        // R.
        target.toolbar = Utils.findRequiredViewAsType(source, io.nlopez.smartlocation.R.id.toolbar, "field 'toolbar'", Toolbar.class);

        // One lookup serves both the field and the click binding, so the error text names both.
        View view = Utils.findRequiredView(source, R.id.filter_button, "field 'filterButton' and method 'filterButtonClicked'");
        target.filterButton = Utils.castView(view, R.id.filter_button, "field 'filterButton'", ImageView.class);
        view7f0a02cd = view;
        // The debouncing listener drops repeat clicks that come in quick succession, then calls
        // the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DonationHistoryFragment2 target = this.target;
        // A second unbind on the same binding throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.headerBgImageView = null;
        target.bloodSolidTextView = null;
        target.plasmaTextView = null;
        target.bloodPartiallyTextView = null;
        target.totalVisitsTextView = null;
        target.switchView = null;
        target.toolbar = null;

        target.filterButton = null;

        // Removing the listener drops the reference it captured to the fragment, so the view can
        // no longer call into it.
        view7f0a02cd.setOnClickListener(null);
        view7f0a02cd = null;

        // The base class clears its bindings last, after this subclass's.
        super.unbind();
    }
}
