/*
 * Binds the photo, back, title, description and date views of EstablishmentNewsDetailActivity by
 * id and releases them on unbind.
 */
package com.welrizo.donor.features.news.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class EstablishmentNewsDetailActivity_ViewBinding implements Unbinder {

    private EstablishmentNewsDetailActivity target;

    /**
     * The one-argument form searches the whole window through its decor view, so the views are
     * found wherever the activity's layout placed them.
     */
    public EstablishmentNewsDetailActivity_ViewBinding(EstablishmentNewsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EstablishmentNewsDetailActivity_ViewBinding(EstablishmentNewsDetailActivity target, View source) {
        this.target = target;

        // Every view is required: if the layout lacks an id or holds a different view type there,
        // construction throws and names the field.
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'",
                TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        EstablishmentNewsDetailActivity target = this.target;
        // A repeated unbind throws because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPhoto = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvDate = null;
    }

}
