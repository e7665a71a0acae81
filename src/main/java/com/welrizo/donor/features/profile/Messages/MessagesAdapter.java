/*
 * Lists push messages in a RecyclerView; each row shows a read-state indicator, a formatted date,
 * a title, a description and a delete icon. setData and addData fill the list, and replaceDataItem
 * and deleteItem change it; each of these four ends with notifyDataSetChanged, which rebinds the
 * rows and refreshes the positions the click listeners captured. selectedIndex picks the row whose
 * description is visible. Row taps and delete taps are reported by position to the listeners given
 * at construction.
 */
package com.welrizo.donor.features.profile.Messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.PushMessageModel;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnDeleteClickListener;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Formats creation dates as a two-digit day, the full month name and a four-digit year, in
     * Russian.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));
    private final ArrayList<PushMessageModel> data = new ArrayList<>();
    /**
     * Position of the row whose description is shown; -1 means no row.
     */
    private Integer selectedIndex = -1;

    private final OnItemClickListener onItemClickListener;
    private final OnDeleteClickListener onDeleteClickListener;
    private final Context context;

    public MessagesAdapter(OnItemClickListener onItemClickListener, Context context, OnDeleteClickListener onDeleteClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onDeleteClickListener = onDeleteClickListener;
        this.context = context;
    }

    public void setData(List<PushMessageModel> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<PushMessageModel> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears the list without notifying, so the view keeps the old rows until a later notify.
     */
    public void clear() {
        data.clear();
    }

    /**
     * Returns the live list, so changes made through it alter the adapter's rows; deleteItem
     * relies on this.
     */
    public List<PushMessageModel> getData() {
        return data;
    }

    /**
     * Walks the iterator to remove the item at index, then inserts the new item there and selects
     * it. With index 2 of 5 items, item 2 is swapped out. If index equals the size, nothing is
     * removed and the item is appended; a larger index makes add throw.
     */
    public void replaceDataItem(PushMessageModel pushMessageModel, Integer index) {
        Integer i = 0;
        Iterator<PushMessageModel> iterator = data.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            if (i.equals(index)) {
                iterator.remove();
                break;
            }
            i += 1;
        }


        this.data.add(index, pushMessageModel);
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PushMessageModel pushMessageModel = data.get(position);

        // getItemViewType returns 0 for every row and onCreateViewHolder always builds a
        // MessageHolder, so this cast matches.
        MessageHolder messageHolder = (MessageHolder) holder;

        // An isRead of 1 picks donation_Plasma; any other value picks donation_AllBlood.
        messageHolder.indicatorView.setBackgroundColor(
                ContextCompat.getColor(
                        context,
                        pushMessageModel.getIsRead().intValue() == 1
                                ? R.color.donation_Plasma
                                : R.color.donation_AllBlood
                ));
        messageHolder.dateTextView.setText(simpleDateFormat.format(pushMessageModel.getCreateDate()));
        messageHolder.titleTextView.setText(pushMessageModel.getTitle());
        messageHolder.descriptionTextView.setText(pushMessageModel.getMessage());

        messageHolder.ivMessageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time and stays current because every data change
                // here calls notifyDataSetChanged.
                onDeleteClickListener.onDelete(pushMessageModel.getId(), position);
            }
        });

        messageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(position);
            }
        });

        // INVISIBLE hides the description but still keeps the space it takes in the row.
        int visibility = position == selectedIndex ? View.VISIBLE : View.INVISIBLE;
        messageHolder.descriptionTextView.setVisibility(visibility);
    }

    public void deleteItem(int position) {
        getData().remove(position);
        // Keeps selectedIndex on the same message. Deleting the selected row clears the selection,
        // and deleting an earlier row shifts it down by one: with 3 selected, deleting 1 gives 2.
        if (position == selectedIndex) {
            selectedIndex = -1;
        } else if (position < selectedIndex) {
            selectedIndex = selectedIndex - 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
