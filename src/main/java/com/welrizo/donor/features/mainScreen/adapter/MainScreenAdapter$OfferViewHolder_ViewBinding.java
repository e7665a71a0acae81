/*
 * Binds the eight views of an offer row to the offer holder by id and clears them on unbind. The
 * holder puts its click listener on the card right after this runs, and the adapter later switches
 * between the card and the empty-state text. Each lookup is required, so the layout must contain
 * every id even though a row shows only one of those two parts.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class MainScreenAdapter$OfferViewHolder_ViewBinding implements Unbinder {
  private MainScreenAdapter.OfferViewHolder target;

  @UiThread
  public MainScreenAdapter$OfferViewHolder_ViewBinding(MainScreenAdapter.OfferViewHolder target, View source) {
    this.target = target;

    // The card is kept as a plain View because the adapter only toggles its visibility and listens
    // for clicks on it.
    target.cardView = Utils.findRequiredView(source, R.id.offerCardView, "field 'cardView'");
    target.tv_offerTitle = Utils.findRequiredViewAsType(source, R.id.offerTitle, "field 'tv_offerTitle'", TextView.class);
    target.tv_offerCategory = Utils.findRequiredViewAsType(source, R.id.offerCategory, "field 'tv_offerCategory'", TextView.class);
    target.offerCategoryIndicator = Utils.findRequiredView(source, R.id.offerCategoryIndicator, "field 'offerCategoryIndicator'");
    target.offerImage = Utils.findRequiredViewAsType(source, R.id.offerImage, "field 'offerImage'", ImageView.class);
    target.tv_offerTimeEnd = Utils.findRequiredViewAsType(source, R.id.offerTimeEnd, "field 'tv_offerTimeEnd'", TextView.class);
    target.im_offerTimeEndIcon = Utils.findRequiredViewAsType(source, R.id.offerTimeEndIcon, "field 'im_offerTimeEndIcon'", ImageView.class);
    // The empty-state text is required as well, even though a row shows either it or the card.
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainScreenAdapter.OfferViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.tv_offerTitle = null;
    target.tv_offerCategory = null;
    target.offerCategoryIndicator = null;
    target.offerImage = null;
    target.tv_offerTimeEnd = null;
    target.im_offerTimeEndIcon = null;
    target.tv_empty = null;
  }
}
