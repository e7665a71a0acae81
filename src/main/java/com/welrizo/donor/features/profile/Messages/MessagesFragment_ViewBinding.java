/*
 * Connects MessagesFragment's view fields to its inflated layout: the constructor looks up each
 * view by id and stores it in the matching field, and unbind clears them again. Both steps also
 * run the base fragment binding through super. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.welrizo.donor.features.profile.Messages;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.cesards.cropimageview.CropImageView;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class MessagesFragment_ViewBinding extends BaseFragment_ViewBinding {

    private MessagesFragment target;

    @UiThread
    public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
        super(target, source);
        this.target = target;

        // The toolbar id is resolved through the imported io.nlopez.smartlocation R class, as in
        // the fragment's annotation, while the other ids use the app's own R.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.headerBgImageView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.image_view_header_bg, "field 'headerBgImageView'", CropImageView.class);
        target.totalMessagesTextView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.text_view_total_messages, "field 'totalMessagesTextView'", TextView.class);
        target.totalMessagesTitleTextView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.text_view_total_messages_title, "field 'totalMessagesTitleTextView'", TextView.class);
        target.deleteAll = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.tv_delete_all, "field 'deleteAll'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MessagesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target marks this binding as used, and the null check above then turns a
        // repeat call into an exception.
        this.target = null;

        target.toolbar = null;
        target.headerBgImageView = null;
        target.totalMessagesTextView = null;
        target.totalMessagesTitleTextView = null;
        target.deleteAll = null;
        target.recyclerView = null;

        super.unbind();
    }
}
