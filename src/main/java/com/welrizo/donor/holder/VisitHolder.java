/*
 * Renders one Visit as a clickable card row and reports taps to an OnItemClickListener by adapter
 * position. The constructor binds the view fields before anything else, so bind, which the adapter
 * calls for each row, can fill them. The listener stays fixed for the holder's lifetime.
 */
package com.welrizo.donor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnItemClickListener;
import com.welrizo.donor.features.profile.DonationHistory2.entity.Visit;

public class VisitHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.indicator)
    View indicatorView;

    @BindView(R.id.text_view_title)
    TextView titleTextView;

    @BindView(R.id.text_view_free)
    TextView freeTextView;

    @BindView(R.id.text_view_location)
    TextView locationTextView;

    @BindView(R.id.text_view_date)
    TextView dateTextView;

    /**
     * Called with the row's adapter position rather than the Visit, so the receiver must look the
     * item up in its own data.
     */
    private final OnItemClickListener onItemClickListener;

    public VisitHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.onItemClickListener = onItemClickListener;
    }

    public void bind(Visit visit){

        indicatorView.setBackgroundColor(visit.getColor());
        titleTextView.setText(visit.getText());
        // INVISIBLE rather than GONE keeps the free label's space reserved on paid rows.
        freeTextView.setVisibility(visit.isPaid()
            ? View.INVISIBLE
            : View.VISIBLE);
        locationTextView.setText(visit.getLocation());
        dateTextView.setText(visit.getDate());
    }

    @OnClick(R.id.card_view_root)
    public void onItemClick(){

        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is removed or not
        // yet laid out; such a click is ignored.
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            onItemClickListener.onClick(getAdapterPosition());
    }
}
