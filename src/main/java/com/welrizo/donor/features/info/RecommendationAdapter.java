/*
 * RecyclerView adapter for the info lists: each InfoListItem becomes either a one-line header row
 * or a content row that stacks one inflated sub-view per string. The view type comes straight from
 * getType, so TYPE_HEADER entries must be InfoHeaderItem and TYPE_ITEM entries must be InfoItem,
 * or the casts in onBindViewHolder fail. setItems swaps the whole list, and content rows are
 * rebuilt from scratch on every bind because a recycled holder still carries another item's
 * children.
 */
package com.welrizo.donor.features.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setItems. setItems stores the caller's list
     * itself, so later edits to that list appear only after another notify.
     */
    private List<InfoListItem> items = new ArrayList<>();

    public void setItems(List<InfoListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any type other than TYPE_HEADER gets the content layout, so a new type value would be
        // drawn as content.
        if (viewType == InfoListItem.TYPE_HEADER) {
            holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_info_header, parent, false));
        } else {
            holder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_info_item, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);

        switch (itemType) {
            case InfoListItem.TYPE_HEADER:
                InfoHeaderItem headerItem = (InfoHeaderItem) items.get(position);

                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.tv_title.setText(headerItem.getTitle());
                break;

            case InfoListItem.TYPE_ITEM:
                InfoItem contentItem = (InfoItem) items.get(position);

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // A recycled holder still holds the previous item's sub-views; without this clear,
                // rows would pile up on each rebind.
                itemViewHolder.container.removeAllViews();

                // This local shadows the items field, so below it means the content strings, not
                // the adapter list.
                final List<String> items = contentItem.getItems();
                final List<String> subTitles = contentItem.getSubTitles();

                // For example, items [a, b, c] with null subtitles inflates three
                // recommendation_item views with subtitles hidden; with subtitles [x, y, z], each
                // row shows its own subtitle.
                for (int i = 0; i < items.size(); i++) {
                    View item = LayoutInflater.from(holder.itemView.getContext())
                            .inflate(R.layout.recommendation_item, itemViewHolder.container, false);

                    TextView title = item.findViewById(R.id.title);
                    TextView subTitle = item.findViewById(R.id.subTitle);

                    title.setText(items.get(i));

                    // A null or empty list hides every subtitle. A non-empty list is indexed by i,
                    // so it must be at least as long as items.
                    if (subTitles == null || subTitles.isEmpty()) {
                        subTitle.setVisibility(View.GONE);
                    } else {
                        subTitle.setVisibility(View.VISIBLE);
                        subTitle.setText(subTitles.get(i));
                    }

                    itemViewHolder.container.addView(item);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's own type, which onCreateViewHolder then receives as viewType.
        return items.get(position).getType();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.infoListHeader_title)
        TextView tv_title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills tv_title before onBindViewHolder first reads it.
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contentContainer)
        ViewGroup container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills container before onBindViewHolder clears and
            // refills it.
            ButterKnife.bind(this, itemView);
        }
    }
}
