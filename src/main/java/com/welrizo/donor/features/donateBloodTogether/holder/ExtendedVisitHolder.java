/*
 * Fills one visit row of a RecyclerView. The constructor has ButterKnife bind the annotated view
 * fields. bind then copies a Visit's colour, text, location and date into those views, fills three
 * friend avatar slots from the visit's friend list, and shows how many friends are left over. A
 * click on the card root goes to the listener with the row's adapter position.
 */
package com.welrizo.donor.features.donateBloodTogether.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.InvitedUser;
import com.welrizo.donor.features.donateBloodTogether.entity.Visit;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnItemClickListener;

import java.util.List;

public class ExtendedVisitHolder extends RecyclerView.ViewHolder {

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
    @BindView(R.id.text_view_total_friends)
    TextView totalFriendsTextView;
    @BindView(R.id.image_view_friend_1)
    ImageView friend1ImageView;
    @BindView(R.id.image_view_friend_2)
    ImageView friend2ImageView;
    @BindView(R.id.image_view_friend_3)
    ImageView friend3ImageView;

    /**
     * Receives the adapter position of a clicked row. It is final, and it is never null-checked
     * before onItemClick uses it.
     */
    private final OnItemClickListener onItemClickListener;


    public ExtendedVisitHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.onItemClickListener = onItemClickListener;
    }

    public void bind(Visit visit) {
        indicatorView.setBackgroundColor(visit.getColor());
        titleTextView.setText(visit.getText());
        // This row layout always hides the "free" label, whatever the visit holds.
        freeTextView.setVisibility(View.INVISIBLE);
        locationTextView.setText(visit.getLocation());
        dateTextView.setText(visit.getDate());

        // Slots 0 to 2 take the first three friends in list order. Any slot whose index is past
        // the end of the list is hidden.
        loadFriendImage(friend1ImageView, visit.getFriends(), 0);
        loadFriendImage(friend2ImageView, visit.getFriends(), 1);
        loadFriendImage(friend3ImageView, visit.getFriends(), 2);

        // Counts the friends that have no avatar slot. With 5 friends total is 2 and the label is
        // shown; with 3 or fewer it is 0 or less and the label is hidden. The text is formatted
        // either way.
        int total = visit.getFriends().size() - 3;
        totalFriendsTextView.setVisibility(total > 0 ? View.VISIBLE : View.INVISIBLE);
        totalFriendsTextView.setText(itemView.getContext().getString(R.string.detail_text_total_friends, total));
    }

    /**
     * Hides the slot when index is past the end of users. Otherwise it loads the friend's 150-size
     * avatar, circle-cropped, or hides the slot when there is no avatar or no URL.
     */
    private void loadFriendImage(ImageView view, List<InvitedUser> users, int index) {
        if (users.size() <= index) {
            view.setVisibility(View.INVISIBLE);
        } else {
            if (users != null && !users.isEmpty() && users.get(index).getAvatar() != null && users.get(index).getAvatar().getSize150() != null) {
                view.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().transform(new CircleCrop());
                Glide.with(itemView.getContext())
                        .load(users.get(index).getAvatar().getSize150())
                        .apply(options)
                        .into(view);
            } else {
                // Cancels any load Glide started while this recycled holder showed another row, so
                // a late image cannot appear in a slot that should be empty.
                Glide.with(itemView.getContext()).clear(view);
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reports the row's current adapter position. A click while it is NO_POSITION (-1), as while
     * the row is being removed or a layout is pending, is ignored.
     */
    @OnClick(R.id.card_view_root)
    public void onItemClick() {
        if (getAdapterPosition() != RecyclerView.NO_POSITION)
            onItemClickListener.onClick(getAdapterPosition());
    }
}
