/*
 * Holds the views of one message row: read-state indicator, date, title, description and delete
 * icon. ButterKnife.bind fills the annotated fields from the item view in the constructor, so they
 * are ready before MessagesAdapter binds any data.
 */
package com.welrizo.donor.features.profile.Messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;

public class MessageHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.indicator)
    View indicatorView;

    @BindView(R.id.text_view_date)
    TextView dateTextView;

    @BindView(R.id.text_view_title)
    TextView titleTextView;

    @BindView(R.id.text_view_description)
    TextView descriptionTextView;

    @BindView(R.id.iv_message_delete)
    ImageView ivMessageDelete;

    public MessageHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnife.bind(this,itemView);
    }
}
