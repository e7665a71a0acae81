/*
 * Binds the views of EstablishmentNewsFragment on top of the base fragment's bindings. The
 * constructor lets the base class bind first, then looks up a recycler view and two empty-state
 * text views in the given root view and stores them on the fragment. unbind clears those fields
 * and then hands off to the base class. Each binding can be unbound once; a second call throws.
 */
package com.welrizo.donor.features.news.pager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class EstablishmentNewsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private EstablishmentNewsFragment target;

    @UiThread
    public EstablishmentNewsFragment_ViewBinding(EstablishmentNewsFragment target, View source) {
        super(target, source);

        this.target = target;

        // This is the same rv_federal_news id that FederalNewsFragment binds for its list.
        target.rvEstablishment = Utils.findRequiredViewAsType(source, R.id.rv_federal_news, "field 'rvEstablishment'", RecyclerView.class);
        target.tvFavoriteEmpty = Utils.findRequiredViewAsType(source, R.id.tv_favorite_empty, "field 'tvFavoriteEmpty'", TextView.class);
        target.tvNoNewsEmpty = Utils.findRequiredViewAsType(source, R.id.tv_no_news_empty, "field 'tvNoNewsEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        EstablishmentNewsFragment target = this.target;
        // Clearing target first means a repeated unbind call fails with IllegalStateException
        // rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvEstablishment = null;
        target.tvFavoriteEmpty = null;
        target.tvNoNewsEmpty = null;

        // The base bindings are released only after this class's own fields are cleared.
        super.unbind();
    }
}
