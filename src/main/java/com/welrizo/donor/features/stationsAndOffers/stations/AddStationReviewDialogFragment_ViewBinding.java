/*
 * Assigns each view field of AddStationReviewDialogFragment from the inflated layout and nulls
 * them all again on unbind. The fragment's setupViews and setupListeners dereference these fields,
 * so this binding must run before them. Apart from the null check on target, it attaches no
 * listeners and keeps no other state.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class AddStationReviewDialogFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it and treats null as bindings already cleared, throwing
     * on a second call.
     */
    private AddStationReviewDialogFragment target;

    public AddStationReviewDialogFragment_ViewBinding(AddStationReviewDialogFragment target,
                                                      View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // type, naming the field in the message.
        target.ratingBarOpen = Utils.findRequiredViewAsType(source, R.id.ratingbar_open, "field 'ratingBarOpen'", RatingBar.class);
        target.ratingBarComfort = Utils.findRequiredViewAsType(source, R.id.ratingbar_comfort, "field 'ratingBarComfort'", RatingBar.class);
        target.ratingBarBenevolence = Utils.findRequiredViewAsType(source, R.id.ratingbar_benevolence, "field 'ratingBarBenevolence'", RatingBar.class);
        target.ratingBarLengthOfStay = Utils.findRequiredViewAsType(source, R.id.ratingbar_lengthOfStay, "field 'ratingBarLengthOfStay'", RatingBar.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
        target.cvProvideReview = Utils.findRequiredViewAsType(source, R.id.cv_provide_review, "field 'cvProvideReview'", CardView.class);
        target.btnProvideReview = Utils.findRequiredViewAsType(source, R.id.btn_provide_review, "field 'btnProvideReview'", TextView.class);
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddStationReviewDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ratingBarOpen = null;
        target.ratingBarComfort = null;
        target.ratingBarBenevolence = null;
        target.ratingBarLengthOfStay = null;
        target.etComment = null;
        target.cvProvideReview = null;
        target.btnProvideReview = null;
        target.imgClose = null;
    }
}
