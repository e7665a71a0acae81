/*
 * Attaches the certificate fragment's content layout and its three text fields to the inflated
 * view by id, and fails if any of them is missing. unbind clears those fields, throws if called a
 * second time, and then lets the base class release its own bindings.
 */
package com.welrizo.donor.features.honorCertificateMoscow;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class HonorCertificateMoscowFragment_ViewBinding extends BaseFragment_ViewBinding {
   private HonorCertificateMoscowFragment target;

   public HonorCertificateMoscowFragment_ViewBinding(HonorCertificateMoscowFragment target, View source) {
      super(target, source);

      this.target = target;

      // contentLayout is looked up as a plain View, so a view of any type with that id satisfies
      // it.
      target.contentLayout = Utils.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
      target.certificateNumberTextView = Utils.findRequiredViewAsType(source, R.id.certificateNumberTextView, "field 'certificateNumberTextView'", TextView.class);
      target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.orderNumberTextView, "field 'orderNumberTextView'", TextView.class);
      target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.orderDateTextView, "field 'orderDateTextView'", TextView.class);
   }

   @Override
   public void unbind() {
      HonorCertificateMoscowFragment target = this.target;
      // Guards against a second unbind, since target is cleared on the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.contentLayout = null;
      target.certificateNumberTextView = null;
      target.orderNumberTextView = null;
      target.orderDateTextView = null;

      super.unbind();
   }
}
