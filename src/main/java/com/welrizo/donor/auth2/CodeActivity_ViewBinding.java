/*
 * Connects CodeActivity to its views in the ButterKnife pattern. The constructor finds the code
 * layout and keypad table, assigns them to the activity's fields, and hooks the resend button to
 * actionSendSMSAgain through a debouncing listener. unbind reverses this and may run only once.
 */
package com.welrizo.donor.auth2;

import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.auth2.custom.CodeLayout;

public class CodeActivity_ViewBinding implements Unbinder {
  private CodeActivity target;

  private View viewSendSmsAgain;

  /**
   * Uses the window's decor view as the root for finding views.
   */
  public CodeActivity_ViewBinding(CodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CodeActivity_ViewBinding(final CodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent, naming the field in its message.
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", CodeLayout.class);
    target.digitsLayout = Utils.findRequiredViewAsType(source, R.id.table_layout_digits, "field 'digitsLayout'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.button_send_sms_again, "method 'actionSendSMSAgain'");
    viewSendSmsAgain = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap starts only one resend
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.actionSendSMSAgain();
      }
    });
  }

  @Override
  public void unbind() {
    CodeActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeLayout = null;
    target.digitsLayout = null;

    // Clearing the listener stops the button from keeping a reference to the activity.
    viewSendSmsAgain.setOnClickListener(null);
    viewSendSmsAgain = null;
  }
}
