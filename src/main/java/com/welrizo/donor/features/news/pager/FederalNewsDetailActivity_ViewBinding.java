/*
 * Binds the six views of FederalNewsDetailActivity: the photo, the back button and the title,
 * description, date and tags text views. The one-argument constructor uses the window's decor view
 * as root, so ids are searched across the whole window; the two-argument one accepts any root.
 * unbind clears all six fields and may run only once.
 */
package com.welrizo.donor.features.news.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class FederalNewsDetailActivity_ViewBinding implements Unbinder {
    private FederalNewsDetailActivity target;

    @UiThread
    public FederalNewsDetailActivity_ViewBinding(FederalNewsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FederalNewsDetailActivity_ViewBinding(FederalNewsDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has another view class, so the detail layout
        // must keep these ids and types.
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    }

    @Override
    public void unbind() {
        FederalNewsDetailActivity target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPhoto = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvDate = null;
        target.tvTags = null;
    }
}
