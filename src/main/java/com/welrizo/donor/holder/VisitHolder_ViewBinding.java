/*
 * Wires VisitHolder to its card layout. The constructor looks up each required view by id and
 * stores it in the holder's fields, then routes clicks on card_view_root to onItemClick. unbind
 * undoes both and may run only once.
 */
package com.welrizo.donor.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class VisitHolder_ViewBinding implements Unbinder {
  private VisitHolder target;

  /**
   * Kept so that unbind can remove the click listener it set on card_view_root.
   */
  private View view7f0a00fe;

  public VisitHolder_ViewBinding(final VisitHolder target, View source) {
    this.target = target;

    View view;
    target.indicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'indicatorView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'titleTextView'", TextView.class);
    target.freeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_free, "field 'freeTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.text_view_location, "field 'locationTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'dateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_view_root, "method 'onItemClick'");
    view7f0a00fe = view;
    // DebouncingOnClickListener drops a repeat click that arrives in quick succession, so a fast
    // double tap reaches onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    VisitHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorView = null;
    target.titleTextView = null;
    target.freeTextView = null;
    target.locationTextView = null;
    target.dateTextView = null;

    // Detaching the listener stops a late click from calling onItemClick on a holder whose views
    // were just nulled.
    view7f0a00fe.setOnClickListener(null);
    view7f0a00fe = null;
  }
}
