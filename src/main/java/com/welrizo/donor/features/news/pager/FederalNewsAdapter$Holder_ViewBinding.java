/*
 * Binds the four views of one FederalNewsAdapter.Holder row: the title, description and date text
 * views and the preview image, each found by id in the row view. findRequiredViewAsType throws if
 * an id is absent or the view has a different class, so the row layout must keep these ids and
 * types. unbind nulls all four fields and may run only once.
 */
package com.welrizo.donor.features.news.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class FederalNewsAdapter$Holder_ViewBinding implements Unbinder {
    private FederalNewsAdapter.Holder target;

    @UiThread
    public FederalNewsAdapter$Holder_ViewBinding(FederalNewsAdapter.Holder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'img'", ImageView.class);
    }

    @Override
    public void unbind() {
        FederalNewsAdapter.Holder target = this.target;
        // Once target is cleared, a second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.date = null;
        target.img = null;
    }
}
