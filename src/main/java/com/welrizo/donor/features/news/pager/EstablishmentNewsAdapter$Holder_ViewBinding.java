/*
 * Fills the four view fields of an EstablishmentNewsAdapter.Holder from one item layout and
 * empties them again on unbind.
 */
package com.welrizo.donor.features.news.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class EstablishmentNewsAdapter$Holder_ViewBinding implements Unbinder {

    private EstablishmentNewsAdapter.Holder target;

    public EstablishmentNewsAdapter$Holder_ViewBinding(EstablishmentNewsAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup requires the view to exist in the item layout with the given type. A missing
        // or mistyped view throws at once, naming the field in the message.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'",
                TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'img'", ImageView.class);
    }

    @Override
    public void unbind() {
        EstablishmentNewsAdapter.Holder target = this.target;
        // Unbinding twice throws, since the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.date = null;
        target.img = null;
    }

}
