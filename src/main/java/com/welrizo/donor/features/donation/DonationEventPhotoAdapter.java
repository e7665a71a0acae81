/*
 * Feeds a RecyclerView of donation photos. Each row is keyed by an Integer id from ids, and its
 * image is looked up in the bitmaps map under that id. Taps on the image or its delete button go
 * to the listener with that id and the row position. The setters store the caller's list and map
 * without copying, so later changes reach rows only when those rows are bound again.
 */
package com.welrizo.donor.features.donation;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DonationEventPhotoAdapter extends RecyclerView.Adapter<DonationEventPhotoAdapter.ViewHolder> {

    /**
     * Starting with an empty list and map gives an item count of 0, so the adapter can be attached
     * before any setter is called.
     */
    private List<Integer> ids = new ArrayList<>();
    private HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
    private DonationEventPhotoAdapterListener listener;

    /**
     * Nothing here refreshes the list, so the caller has to notify the adapter after replacing
     * ids.
     */
    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setBitmaps(HashMap<Integer, Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setListener(DonationEventPhotoAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView and leaves attaching the row to it.
        View view = inflater.inflate(R.layout.item_donation_photo, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // ids and bitmaps are filled separately, so an id can be listed before its bitmap has
        // arrived.
        Integer id = ids.get(position);
        // If an id is not in bitmaps yet, the row's image is cleared.
        if (bitmaps.containsKey(id)) {
            holder.iv_donation_photo.setImageBitmap(bitmaps.get(id));
        } else {
            // Recycled holders keep their last image, so without this a row could still show
            // another photo.
            holder.iv_donation_photo.setImageDrawable(null);
        }
        holder.ib_delete_photo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, taps on the row do nothing.
                if (listener != null) {
                    listener.deletePhotoId(ids.get(position), position);
                }
            }
        });
        holder.iv_donation_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showPhotoId(ids.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    public interface DonationEventPhotoAdapterListener {
        void showPhotoId(Integer id, Integer position);
        void deletePhotoId(Integer id, Integer position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_photo_button) ImageButton ib_delete_photo_button;
        /**
         * These fields are filled and cleared by DonationEventPhotoAdapter$ViewHolder_ViewBinding
         * through ButterKnife.bind below.
         */
        @BindView(R.id.donation_photo) ImageView iv_donation_photo;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
