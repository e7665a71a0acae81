/*
 * Binds an analysis row's title and value text views by id and nulls them on unbind. Unbind throws
 * when called a second time.
 */
package com.welrizo.donor.features.profile.MedicalData;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class MedicalDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MedicalDataAdapter.ViewHolder target;

    public MedicalDataAdapter$ViewHolder_ViewBinding(MedicalDataAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
        target.tv_value = Utils.findRequiredViewAsType(source, R.id.value, "field 'tv_value'", TextView.class);
    }

    @Override
    public void unbind() {
        MedicalDataAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_value = null;
    }
}
