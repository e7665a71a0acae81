/*
 * Fills one invited-user row: the name goes into a text view and the avatar is loaded with Glide,
 * circle-cropped.
 */
package com.welrizo.donor.features.donateBloodTogether.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.InvitedUser;

public class ProfileHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_view_name)
    TextView nameTextView;
    @BindView(R.id.image_view_avatar)
    ImageView avatarImageView;

    public ProfileHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * user and user.getAvatar() must both be non-null, because both are dereferenced. The 150-size
     * URL is passed to Glide as it is and loads into avatarImageView.
     */
    public void bind(InvitedUser user) {
        nameTextView.setText(user.getFio());
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        Glide.with(itemView.getContext())
                .load(user.getAvatar().getSize150())
                .apply(options)
                .into(avatarImageView);
    }
}
