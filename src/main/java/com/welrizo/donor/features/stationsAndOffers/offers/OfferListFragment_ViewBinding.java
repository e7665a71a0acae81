/*
 * Binds the offer list fragment's recycler view and links the search field to the fragment's
 * search method. A TextWatcher passes every change to `searchOfferByName`, and `unbind` removes
 * that watcher again. A second call to `unbind` throws.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class OfferListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private OfferListFragment target;

  private View searchOfferFieldView;

  /**
   * Kept so that `unbind` removes the same watcher instance it added.
   */
  private TextWatcher searchOfferTextWatcher;

  public OfferListFragment_ViewBinding(final OfferListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rv_offers = Utils.findRequiredViewAsType(source, R.id.offerRecyclerList, "field 'rv_offers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.searchOfferFiled, "method 'searchOfferByName'");
    searchOfferFieldView = view;
    searchOfferTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only `onTextChanged` does work, and it passes the field's full current text.
        target.searchOfferByName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchOfferTextWatcher);
  }

  @Override
  public void unbind() {
    OfferListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the field is cleared, the watcher is removed from the search field, so later edits no
    // longer reach the fragment.
    target.rv_offers = null;

    ((TextView) searchOfferFieldView).removeTextChangedListener(searchOfferTextWatcher);
    searchOfferTextWatcher = null;
    searchOfferFieldView = null;

    super.unbind();
  }
}
