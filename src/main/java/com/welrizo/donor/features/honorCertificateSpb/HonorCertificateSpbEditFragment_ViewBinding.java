/*
 * Connects HonorCertificateSpbEditFragment to its layout. The constructor looks up the two text
 * views and wires the close and save buttons to closeClick and editSaveClick, and unbind undoes
 * all of it. The two button views are kept in fields so that unbind can detach their listeners.
 */
package com.welrizo.donor.features.honorCertificateSpb;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class HonorCertificateSpbEditFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HonorCertificateSpbEditFragment target;

  private View view2131362612;

  private View view2131362387;

  public HonorCertificateSpbEditFragment_ViewBinding(final HonorCertificateSpbEditFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing from the layout or
    // the view has another type, so a bad layout fails at bind time.
    target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.orderNumberTextView, "field 'orderNumberTextView'", TextView.class);
    target.dateExtradition = Utils.findRequiredViewAsType(source, R.id.dateExtradition, "field 'dateExtradition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.honor_certificate_edit_close, "method 'closeClick'");
    view2131362612 = view;
    // DebouncingOnClickListener collapses clicks that come in quick succession into one call, so a
    // fast double tap on save runs editSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_save, "method 'editSaveClick'");
    view2131362387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    HonorCertificateSpbEditFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumberTextView = null;
    target.dateExtradition = null;

    // Removing the listeners stops the buttons from keeping a reference to the fragment after
    // unbinding.
    view2131362612.setOnClickListener(null);
    view2131362612 = null;
    view2131362387.setOnClickListener(null);
    view2131362387 = null;

    // The base class releases its own bindings last.
    super.unbind();
  }
}
