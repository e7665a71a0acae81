/*
 * Lists the users invited through one invitation, beneath a single header row. Position 0 is
 * always the header, bound with the number of users, and each later position p shows data.get(p -
 * 1). The row count is therefore the user count plus one, so an empty list still shows the header.
 */
package com.welrizo.donor.features.donateBloodTogether;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.InvitedUser;
import com.welrizo.donor.features.donateBloodTogether.holder.FriendsHeaderHolder;
import com.welrizo.donor.features.donateBloodTogether.holder.ProfileHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FRIEND = 1;
    /**
     * Only users are stored here; the header has no entry in this list.
     */
    private final List<InvitedUser> data = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friends_header, parent, false);
                return new FriendsHeaderHolder(v);
            case VIEW_TYPE_FRIEND:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
                return new ProfileHolder(v);
        }
        // getItemViewType returns only 0 or 1, so this fallback is never reached with the current
        // types.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new ProfileHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                ((FriendsHeaderHolder) holder).bind(data.size());
                break;
            case VIEW_TYPE_FRIEND:
                // Position 0 is the header, so friends are shifted by one
                ((ProfileHolder) holder).bind(data.get(position - 1));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, three users give four rows: the header at 0 and the users at 1 to 3.
        return 1 + data.size();
    }

    public void setData(List<InvitedUser> data) {
        this.data.clear();
        // The user list is replaced wholesale and every row is redrawn, including the header
        // count.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_FRIEND;
    }
}
