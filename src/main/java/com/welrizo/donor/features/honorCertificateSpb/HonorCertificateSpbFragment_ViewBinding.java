/*
 * Connects HonorCertificateSpbFragment's four view fields to their layout ids and clears them
 * again in unbind. No click handlers are bound here, so unbind has no listeners to remove.
 */
package com.welrizo.donor.features.honorCertificateSpb;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class HonorCertificateSpbFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HonorCertificateSpbFragment target;

  public HonorCertificateSpbFragment_ViewBinding(HonorCertificateSpbFragment target, View source) {
    super(target, source);

    this.target = target;

    // contentLayout is taken as a plain View and the other three as TextView. A missing id or a
    // view of another type throws at bind time.
    target.contentLayout = Utils.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.certificateNumberTextView = Utils.findRequiredViewAsType(source, R.id.certificateNumberTextView, "field 'certificateNumberTextView'", TextView.class);
    target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.orderNumberTextView, "field 'orderNumberTextView'", TextView.class);
    target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.orderDateTextView, "field 'orderDateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HonorCertificateSpbFragment target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.certificateNumberTextView = null;
    target.orderNumberTextView = null;
    target.orderDateTextView = null;

    // The base class unbinds only after this class's fields are cleared.
    super.unbind();
  }
}
