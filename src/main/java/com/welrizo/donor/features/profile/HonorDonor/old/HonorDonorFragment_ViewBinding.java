/*
 * Binds the honor-donor fragment's eight gauge views by id after the base fragment's bindings are
 * made, and releases them on unbind. A missing view or a view of the wrong type makes the lookup
 * throw, so the layout must contain every id listed.
 */
package com.welrizo.donor.features.profile.HonorDonor.old;

import android.view.View;

import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class HonorDonorFragment_ViewBinding extends BaseFragment_ViewBinding {
    private HonorDonorFragment target;

    public HonorDonorFragment_ViewBinding(HonorDonorFragment target, View source) {
        // Lets the base binding attach its own fields before this class adds the fragment's
        // gauges.
        super(target, source);

        this.target = target;

        target.donutProgressBigBlood = Utils.findRequiredViewAsType(source, R.id.donut_progressBigBlood, "field 'donutProgressBigBlood'", DonutProgress.class);
        target.honorDonorBloodFill = Utils.findRequiredViewAsType(source, R.id.blood_fill, "field 'honorDonorBloodFill'", HonorDonorImageView.class);
        target.donutProgressBigPlasma = Utils.findRequiredViewAsType(source, R.id.donut_progressBigPlasma, "field 'donutProgressBigPlasma'", DonutProgress.class);
        target.honorDonorPlasmaFill = Utils.findRequiredViewAsType(source, R.id.plasma_fill, "field 'honorDonorPlasmaFill'", HonorDonorImageView.class);
        target.donutProgressAllBloods = Utils.findRequiredViewAsType(source, R.id.donut_progress1, "field 'donutProgressAllBloods'", DonutProgress.class);
        target.donutProgressPlasma = Utils.findRequiredViewAsType(source, R.id.donut_progress2, "field 'donutProgressPlasma'", DonutProgress.class);
        target.donutProgressAllBig = Utils.findRequiredViewAsType(source, R.id.donut_progress3, "field 'donutProgressAllBig'", DonutProgress.class);
        target.donutProgressAllSmall = Utils.findRequiredViewAsType(source, R.id.donut_progress4, "field 'donutProgressAllSmall'", DonutProgress.class);
    }

    /**
     * Clears the stored target first, so a second call fails with an exception instead of silently
     * repeating. The fragment's gauge fields are nulled before the base binding is released.
     */
    @Override
    public void unbind() {
        HonorDonorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.donutProgressBigBlood = null;
        target.honorDonorBloodFill = null;
        target.donutProgressBigPlasma = null;
        target.honorDonorPlasmaFill = null;
        target.donutProgressAllBloods = null;
        target.donutProgressPlasma = null;
        target.donutProgressAllBig = null;
        target.donutProgressAllSmall = null;

        super.unbind();
    }
}
