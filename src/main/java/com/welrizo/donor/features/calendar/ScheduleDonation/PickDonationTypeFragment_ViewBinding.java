/*
 * Connects PickDonationTypeFragment's fields and click handlers to views in its layout, and later
 * disconnects them. The constructor first runs the base binding, then puts the toolbar and the
 * examination card into the fragment's fields. It then attaches a DebouncingOnClickListener to
 * each of the eight clickable views, and each listener forwards to one handler method. Every
 * clickable view is kept in its own field so unbind can detach its listener; unbind then clears
 * the fragment's fields and finishes with the base unbind.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class PickDonationTypeFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * The fragment being bound; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private PickDonationTypeFragment target;

    /**
     * Each of these eight fields holds one clickable view, so unbind can remove the listener that
     * was attached to it.
     */
    private View view2131363291;

    private View view2131362319;

    private View view2131362318;

    private View view2131362322;

    private View view2131362320;

    private View view2131362321;

    private View view2131362323;

    private View view2131362324;

    @UiThread
    public PickDonationTypeFragment_ViewBinding(final PickDonationTypeFragment target, View source) {
        // The base binding runs first, with the same target and root view.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // Toolbar; the quoted text only names the member in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, io.nlopez.smartlocation.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The examination card is both a field and a click target, so it is looked up once, cast
        // for the field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.donationTypeContainer_examination, "field 'examinationContainer' and method 'examinationClicked'");
        target.examinationContainer = Utils.castView(view, R.id.donationTypeContainer_examination, "field 'examinationContainer'", CardView.class);
        view2131362319 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not send two
        // results and press back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.examinationClicked();
            }
        });
        // From here on each view is needed only for its click, so findRequiredView is used and no
        // fragment field is set.
        view = Utils.findRequiredView(source, R.id.donationTypeContainer_allBlood, "method 'allBloodClicked'");
        view2131362318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.allBloodClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.donationTypeContainer_platelets, "method 'plateletsClicked'");
        view2131362322 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.plateletsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.donationTypeContainer_granulocytes, "method 'granulocytesClicked'");
        view2131362320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.granulocytesClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.donationTypeContainer_plasma, "method 'palsmaClicked'");
        view2131362321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.palsmaClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.donationTypeContainer_redBloodCells, "method 'redBloodCellsClicked'");
        view2131362323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.redBloodCellsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.donationTypeContainer_redBloodCells_two, "method 'redBloodCellsTwoClicked'");
        view2131362324 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.redBloodCellsTwoClicked();
            }
        });
        // The info link is bound like the cards, but its handler opens an activity instead of
        // returning a result.
        view = Utils.findRequiredView(source, R.id.showDonorTypesInfo, "method 'showDonationTypesInfoClicked'");
        view2131363291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDonationTypesInfoClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PickDonationTypeFragment target = this.target;
        // A second unbind fails here instead of reaching the already-nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields drops its references to a view hierarchy that is being
        // torn down.
        target.toolbar = null;
        target.examinationContainer = null;

        // Listeners are removed before the references are dropped, so the views no longer reach
        // the fragment through the anonymous listeners.
        view2131362319.setOnClickListener(null);
        view2131362319 = null;
        view2131362318.setOnClickListener(null);
        view2131362318 = null;
        view2131362322.setOnClickListener(null);
        view2131362322 = null;
        view2131362320.setOnClickListener(null);
        view2131362320 = null;
        view2131362321.setOnClickListener(null);
        view2131362321 = null;
        view2131362323.setOnClickListener(null);
        view2131362323 = null;
        view2131362324.setOnClickListener(null);
        view2131362324 = null;
        view2131363291.setOnClickListener(null);
        view2131363291 = null;

        // The base unbind runs last, after this class's own bindings are cleared.
        super.unbind();
    }
}
