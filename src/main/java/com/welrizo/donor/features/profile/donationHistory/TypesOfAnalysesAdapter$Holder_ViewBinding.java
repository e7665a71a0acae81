/*
 * Attaches the row's tv_type TextView to the tvType field of TypesOfAnalysesAdapter.Holder and
 * clears it again on unbind. Construction throws if the view is missing or is not a TextView.
 * unbind() sets target to null first, so a second call throws.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class TypesOfAnalysesAdapter$Holder_ViewBinding implements Unbinder {
    private TypesOfAnalysesAdapter.Holder target;

    public TypesOfAnalysesAdapter$Holder_ViewBinding(TypesOfAnalysesAdapter.Holder target, View source) {
        this.target = target;

        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    }

    @Override
    public void unbind() {
        TypesOfAnalysesAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvType = null;
    }
}
