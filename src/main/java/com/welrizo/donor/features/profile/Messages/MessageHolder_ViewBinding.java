/*
 * Fills MessageHolder's five view fields from the row view and clears them again. Each lookup uses
 * the field's layout id and throws, naming the quoted field, if the view is missing or, for the
 * typed lookups, belongs to another class. unbind drops the holder reference before it nulls the
 * fields.
 */
package com.welrizo.donor.features.profile.Messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class MessageHolder_ViewBinding implements Unbinder {
  private MessageHolder target;

  public MessageHolder_ViewBinding(MessageHolder target, View source) {
    this.target = target;

    // The indicator is fetched as a plain View, so only its presence is checked.
    target.indicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'indicatorView'");
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'dateTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_view_description, "field 'descriptionTextView'", TextView.class);
    target.ivMessageDelete = Utils.findRequiredViewAsType(source, R.id.iv_message_delete, "field 'ivMessageDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorView = null;
    target.dateTextView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.ivMessageDelete = null;
  }
}
