/*
 * Binds the detail fragment's seven view fields by looking each id up in the source view and
 * checking its type; a missing or mistyped view makes the lookup fail. The base class binds its
 * own views first. unbind clears these fields and then the base bindings, and it may be called
 * only once.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class TypesOfAnalysesDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Holds the bound fragment; unbind sets it to null to mark the bindings cleared.
     */
    private TypesOfAnalysesDetailFragment target;

    public TypesOfAnalysesDetailFragment_ViewBinding(TypesOfAnalysesDetailFragment target, View source) {
        super(target, source);

        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
        target.cvDate = Utils.findRequiredViewAsType(source, R.id.cv_date, "field 'cvDate'", CardView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.rvStatistics = Utils.findRequiredViewAsType(source, R.id.rv_statistics, "field 'rvStatistics'", RecyclerView.class);
        target.placeholder = Utils.findRequiredViewAsType(source, R.id.rl_placeholder, "field 'placeholder'", RelativeLayout.class);


    }

    @Override
    public void unbind() {
        TypesOfAnalysesDetailFragment target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvHeaderTitle = null;
        target.tvTypeTitle = null;
        target.cvDate = null;
        target.tvDate = null;
        target.rvStatistics = null;
        target.placeholder = null;

        // The base bindings are released after this class's fields.
        super.unbind();
    }
}
