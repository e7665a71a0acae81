/*
 * Attaches the toolbar and news list views of NewsFullFragment by id after the base class binding,
 * and clears them again on unbind.
 */
package com.welrizo.donor.features.news;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class NewsFullFragment_ViewBinding extends BaseFragment_ViewBinding {

    private NewsFullFragment target;

    public NewsFullFragment_ViewBinding(NewsFullFragment target, View source) {
        super(target, source);

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.newsListView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.news_list,
                "field 'newsListView'", ListView.class);
    }

    @Override
    public void unbind() {
        NewsFullFragment target = this.target;
        // A second unbind throws, because the first call nulls the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.newsListView = null;

        // The subclass fields are cleared before the base class releases its own bindings.
        super.unbind();
    }

}
