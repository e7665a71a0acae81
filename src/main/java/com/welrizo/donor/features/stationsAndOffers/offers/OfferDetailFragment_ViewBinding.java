/*
 * Binds the views of the offer detail layout to OfferDetailFragment's fields and sends clicks on
 * seven of those views to the fragment's handler methods. The constructor calls the base binding
 * first, then resolves each view from `source` and attaches a click listener where one is needed.
 * Every clickable view is also kept in a private field so that `unbind` can later detach its
 * listener. `unbind` must run only once: it clears the fragment's fields, removes the listeners
 * and then lets the base binding release its own views.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class OfferDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Stays non-null from construction until `unbind`, which uses null here to detect a second call.
   */
  private OfferDetailFragment target;

  /**
   * This field and the six below are used only by `unbind`, which needs the exact view instances
   * to remove their click listeners.
   */
  private View showOnMapIconView;

  private View qrCodeImageView;

  private View flayerImageView;

  private View offerWebInfoView;

  private View showCodeView;

  private View linkOfferBtnView;

  private View notActiveFlyerView;

  public OfferDetailFragment_ViewBinding(OfferDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing from `source`, and
    // the quoted text names the field in that message; the toolbar id is taken from the location
    // library's R class.
    target.toolbar = Utils.findRequiredViewAsType(source, io.nlopez.smartlocation.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_offerCategory = Utils.findRequiredViewAsType(source, R.id.offerDetail_offerCategory, "field 'tv_offerCategory'", TextView.class);
    target.tv_offerTimeEnd = Utils.findRequiredViewAsType(source, R.id.offerDetail_offerTimeEnd, "field 'tv_offerTimeEnd'", TextView.class);
    target.im_offerTimeEndIcon = Utils.findRequiredViewAsType(source, R.id.offerTimeEndIcon, "field 'im_offerTimeEndIcon'", ImageView.class);
    target.im_offerImage = Utils.findRequiredViewAsType(source, R.id.offerDetail_Image, "field 'im_offerImage'", ImageView.class);
    target.tv_offerInfo = Utils.findRequiredViewAsType(source, R.id.offerDetail_info, "field 'tv_offerInfo'", TextView.class);
    target.rv_places = Utils.findRequiredViewAsType(source, R.id.offerDetail_placeRecyclerView, "field 'rv_places'", RecyclerView.class);
    // A view with both a field and a handler is looked up once as a plain View, so the same
    // instance can be cast into the field, stored for unbinding and given a listener.
    view = Utils.findRequiredView(source, R.id.showOnMapIcon, "field 'btn_showOnMap' and method 'showOnMapClicked'");
    target.btn_showOnMap = Utils.castView(view, R.id.showOnMapIcon, "field 'btn_showOnMap'", ImageView.class);
    showOnMapIconView = view;
    // The debouncing listener drops clicks that follow too quickly after one already handled, so a
    // fast double tap calls the handler only once; the anonymous class keeps a reference to
    // `target`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOnMapClicked();
      }
    });
    // This lookup has no type check because the fragment field is a plain View.
    target.offerCategoryIndicator = Utils.findRequiredView(source, R.id.offerDetail_offerCategoryIndicator, "field 'offerCategoryIndicator'");
    target.tv_thxForActivateNote = Utils.findRequiredViewAsType(source, R.id.offerDetail_thxForActivateNote, "field 'tv_thxForActivateNote'", TextView.class);
    target.offerCodeContainer = Utils.findRequiredViewAsType(source, R.id.offerDetail_offerCodeContainer, "field 'offerCodeContainer'", ViewGroup.class);
    target.offerStateActive = Utils.findRequiredViewAsType(source, R.id.offerDetail_state_active, "field 'offerStateActive'", ViewGroup.class);
    target.QRCodeLayout = Utils.findRequiredViewAsType(source, R.id.offerDetail_qrCodeLayout, "field 'QRCodeLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.QRCodeImage, "field 'im_QRCode' and method 'showFullFlyer'");
    target.im_QRCode = Utils.castView(view, R.id.QRCodeImage, "field 'im_QRCode'", ImageView.class);
    qrCodeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFullFlyer();
      }
    });
    target.tv_flayerExpiresDate = Utils.findRequiredViewAsType(source, R.id.offerDetail_expiresDateFlayer, "field 'tv_flayerExpiresDate'", TextView.class);
    target.placeContainer = Utils.findRequiredViewAsType(source, R.id.offerDetail_placeContainer, "field 'placeContainer'", ViewGroup.class);
    target.showCodeContainer = Utils.findRequiredViewAsType(source, R.id.offerDetail_showCodeContainer, "field 'showCodeContainer'", ViewGroup.class);
    target.flayerContainer = Utils.findRequiredViewAsType(source, R.id.offerDetail_flayerLayout, "field 'flayerContainer'", ViewGroup.class);
    // The flyer image, the web info text, the show-code image and the link button each repeat the
    // same steps: look up, cast into the field, keep for unbinding, attach a handler.
    view = Utils.findRequiredView(source, R.id.flayerImage, "field 'flayerImage' and method 'flayerCliked'");
    target.flayerImage = Utils.castView(view, R.id.flayerImage, "field 'flayerImage'", ImageView.class);
    flayerImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flayerCliked();
      }
    });
    view = Utils.findRequiredView(source, R.id.offerWebInfo_info, "field 'offerWebInfo' and method 'offerWebInfoCliked'");
    target.offerWebInfo = Utils.castView(view, R.id.offerWebInfo_info, "field 'offerWebInfo'", TextView.class);
    offerWebInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offerWebInfoCliked();
      }
    });
    view = Utils.findRequiredView(source, R.id.offerDetail_showCode, "field 'showCodeImageView' and method 'showOfferCode'");
    target.showCodeImageView = Utils.castView(view, R.id.offerDetail_showCode, "field 'showCodeImageView'", ImageView.class);
    showCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOfferCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_offer_btn, "field 'btnOfferLink' and method 'openOfferLink'");
    // The link button is cast to RelativeLayout, so the layout must declare that id with a
    // matching type or the cast throws.
    target.btnOfferLink = Utils.castView(view, R.id.link_offer_btn, "field 'btnOfferLink'", RelativeLayout.class);
    linkOfferBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOfferLink();
      }
    });
    // This view has only a handler and no fragment field, so it is kept solely so `unbind` can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.offerDetail_state_notActive_flyer, "method 'activeteFlyerClicked'");
    notActiveFlyerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activeteFlyerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is used because the field is nulled before the fragment's view fields are
    // cleared.
    OfferDetailFragment target = this.target;
    // A second `unbind` call throws instead of silently clearing a fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after its layout is gone.
    target.toolbar = null;
    target.tv_offerCategory = null;
    target.tv_offerTimeEnd = null;
    target.im_offerTimeEndIcon = null;
    target.im_offerImage = null;
    target.tv_offerInfo = null;
    target.rv_places = null;
    target.btn_showOnMap = null;
    target.offerCategoryIndicator = null;
    target.tv_thxForActivateNote = null;
    target.offerCodeContainer = null;
    target.offerStateActive = null;
    target.QRCodeLayout = null;
    target.im_QRCode = null;
    target.tv_flayerExpiresDate = null;
    target.placeContainer = null;
    target.showCodeContainer = null;
    target.flayerContainer = null;
    target.flayerImage = null;
    target.offerWebInfo = null;
    target.showCodeImageView = null;
    target.btnOfferLink = null;

    // Each listener captures the fragment, so removing it breaks the path from a view that still
    // exists back to the fragment.
    showOnMapIconView.setOnClickListener(null);
    showOnMapIconView = null;
    qrCodeImageView.setOnClickListener(null);
    qrCodeImageView = null;
    flayerImageView.setOnClickListener(null);
    flayerImageView = null;
    offerWebInfoView.setOnClickListener(null);
    offerWebInfoView = null;
    showCodeView.setOnClickListener(null);
    showCodeView = null;
    linkOfferBtnView.setOnClickListener(null);
    linkOfferBtnView = null;
    notActiveFlyerView.setOnClickListener(null);
    notActiveFlyerView = null;

    // The base binding is released last, after everything this class added has been undone.
    super.unbind();
  }
}
