/*
 * Connects a BagPlasmaView to its four child views. Construction looks each one up by id and
 * assigns it to the matching field, and unbind sets the fields back to null.
 */
package com.welrizo.donor.features.profile.HonorDonor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class BagPlasmaView_ViewBinding implements Unbinder {
    private BagPlasmaView target;

    /**
     * Uses the view itself as the root searched for the ids.
     */
    public BagPlasmaView_ViewBinding(BagPlasmaView target) {
        this(target, target);
    }

    public BagPlasmaView_ViewBinding(BagPlasmaView target, View source) {
        this.target = target;

        // Throws, naming the field in the message, if the id is absent or the view has a different
        // type.
        target.spotContainerLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_spot_container, "field 'spotContainerLayout'", FrameLayout.class);
        target.bagImageView = Utils.findRequiredViewAsType(source, R.id.image_view_bag, "field 'bagImageView'", ImageView.class);
        target.circleProgressPlasma = Utils.findRequiredViewAsType(source, R.id.circle_progress_plasma, "field 'circleProgressPlasma'", CircleProgressView.class);
        target.plasmaFillBag = Utils.findRequiredViewAsType(source, R.id.fill_bag, "field 'plasmaFillBag'", ImageView.class);
    }

    @Override
    public void unbind() {
        BagPlasmaView target = this.target;
        // Clearing target first makes a second unbind call fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spotContainerLayout = null;
        target.bagImageView = null;
        target.circleProgressPlasma = null;
        target.plasmaFillBag = null;
    }
}
