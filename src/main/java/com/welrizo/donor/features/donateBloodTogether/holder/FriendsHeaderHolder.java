/*
 * Fills a header row with a friend count followed by the text that
 * Utils.inviteFritendsStringForCount returns for that count, joined by a single space.
 */
package com.welrizo.donor.features.donateBloodTogether.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.util.Utils;

public class FriendsHeaderHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_view)
    TextView textView;

    public FriendsHeaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(int count) {
        textView.setText(count + " " + Utils.inviteFritendsStringForCount(itemView.getContext(), count));
    }

}
