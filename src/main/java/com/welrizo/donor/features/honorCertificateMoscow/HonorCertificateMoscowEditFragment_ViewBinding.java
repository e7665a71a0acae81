/*
 * Connects the edit fragment's three text fields and its close and save buttons to the inflated
 * view. The constructor looks up each view by id and fails if any is missing. It then wires the
 * buttons to closeClick and editSaveClick. unbind reverses all of this: it clears the fields and
 * listeners, and it may run only once.
 */
package com.welrizo.donor.features.honorCertificateMoscow;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class HonorCertificateMoscowEditFragment_ViewBinding extends BaseFragment_ViewBinding {
   private HonorCertificateMoscowEditFragment target;

   /**
    * These button views are kept only so that unbind can remove their click listeners.
    */
   private View view2131362612;
   private View view2131362387;

   public HonorCertificateMoscowEditFragment_ViewBinding(final HonorCertificateMoscowEditFragment target, View source) {
      super(target, source);

      this.target = target;

      target.certificateNumberTextView = Utils.findRequiredViewAsType(source, R.id.certificateNumberTextView, "field 'certificateNumberTextView'", TextView.class);
      target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.orderNumberTextView, "field 'orderNumberTextView'", TextView.class);
      target.dateExtradition = Utils.findRequiredViewAsType(source, R.id.dateExtradition, "field 'dateExtradition'", TextView.class);
      View view;
      view = Utils.findRequiredView(source, R.id.honor_certificate_edit_close, "method 'closeClick'");
      view2131362612 = view;
      // DebouncingOnClickListener ignores a further click that arrives before the previous one has
      // been handled, so a quick double tap calls the method once.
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
      HonorCertificateMoscowEditFragment target = this.target;
      // A second unbind throws, because target is set to null just below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.certificateNumberTextView = null;
      target.orderNumberTextView = null;
      target.dateExtradition = null;

      view2131362612.setOnClickListener(null);
      view2131362612 = null;
      view2131362387.setOnClickListener(null);
      view2131362387 = null;

      // The base class bindings are released last, after this class's own.
      super.unbind();
   }
}
