/*
 * Connects an ExtendedVisitHolder to its item view. The constructor looks up each required view by
 * ID, assigns it to the holder's fields with a typed cast, and gives the card root a debouncing
 * click listener that calls onItemClick. unbind undoes all of this once; a second call throws.
 */
package com.welrizo.donor.features.donateBloodTogether.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class ExtendedVisitHolder_ViewBinding implements Unbinder {
  private ExtendedVisitHolder target;

  /**
   * Keeps the card root so unbind can later remove the click listener it was given.
   */
  private View view7f0a00fe;

  public ExtendedVisitHolder_ViewBinding(final ExtendedVisitHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from source. The quoted text names the field in
    // that error.
    target.indicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'indicatorView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'titleTextView'", TextView.class);
    target.freeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_free, "field 'freeTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.text_view_location, "field 'locationTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'dateTextView'", TextView.class);
    target.friend1ImageView = Utils.findRequiredViewAsType(source, R.id.image_view_friend_1, "field 'friend1ImageView'", ImageView.class);
    target.friend2ImageView = Utils.findRequiredViewAsType(source, R.id.image_view_friend_2, "field 'friend2ImageView'", ImageView.class);
    target.friend3ImageView = Utils.findRequiredViewAsType(source, R.id.image_view_friend_3, "field 'friend3ImageView'", ImageView.class);
    target.totalFriendsTextView = Utils.findRequiredViewAsType(source, R.id.text_view_total_friends, "field 'totalFriendsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_view_root, "method 'onItemClick'");
    view7f0a00fe = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExtendedVisitHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails at once instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorView = null;
    target.titleTextView = null;
    target.freeTextView = null;
    target.locationTextView = null;
    target.dateTextView = null;
    target.friend1ImageView = null;
    target.friend2ImageView = null;
    target.friend3ImageView = null;
    target.totalFriendsTextView = null;

    // Removing the listener lets the card view stop referencing this binding and its holder.
    view7f0a00fe.setOnClickListener(null);
    view7f0a00fe = null;
  }
}
