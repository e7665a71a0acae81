/*
 * Binds FederalNewsFragment's news list on top of the base fragment's bindings. The constructor
 * lets the base class bind first, then stores the recycler view found by id. unbind clears the
 * list field, then calls the base unbind. A second unbind throws.
 */
package com.welrizo.donor.features.news.pager;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class FederalNewsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private FederalNewsFragment target;

    @UiThread
    public FederalNewsFragment_ViewBinding(FederalNewsFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if rv_federal_news is missing from the layout or is not a RecyclerView.
        target.federalNewsList = Utils.findRequiredViewAsType(source, R.id.rv_federal_news, "field 'federalNewsList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FederalNewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.federalNewsList = null;

        super.unbind();
    }
}
