/*
 * Lists offer categories as a multi-select filter in which the first item stands for all
 * categories. selectedCategory holds the picked categories, and an empty selection shows the first
 * item as picked. Each tap edits selectedCategory in place, redraws every row and then reports the
 * tapped category to the listener, which can read the new selection through getSelectedCategory.
 * setSelectedCategory makes the caller's own list the selection, so later taps modify that list.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data.OfferCategory;

import java.util.ArrayList;
import java.util.List;

public class OffersFilterCategoryAdapter extends RecyclerView.Adapter<OffersFilterCategoryAdapter.ViewHolder> {

    private List<OfferCategory> categoryList = new ArrayList<>();
    private List<OfferCategory> selectedCategory = new ArrayList<>();
    private OnOfferFilterCategoryListener onOfferFilterCategoryListener;

    public OffersFilterCategoryAdapter() {
    }

    @NonNull
    @Override
    public OffersFilterCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_filter_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OffersFilterCategoryAdapter.ViewHolder holder, int position) {
        OfferCategory offerCategory = categoryList.get(position);

        holder.tv_offerCategory.setText(offerCategory.getCategory());

        // The marker is reset first because rows are recycled; it is then shown only on rows that
        // count as picked.
        holder.pickedOfferIndicator.setVisibility(View.GONE);

        // For example, with nothing selected only row 0 shows the marker. With [B] selected only
        // the row whose category equals B does; the match uses OfferCategory.equals.
        if (selectedCategory.isEmpty()) {
            if (position == 0) {
                holder.pickedOfferIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectedCategory.contains(offerCategory)) {
                holder.pickedOfferIndicator.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(offerCategory.getColor())) {
            holder.offerCategoryIndicator.setVisibility(View.VISIBLE);
            // The tint works as on the offer cards: mutate keeps it to this row, and the stored
            // colour has no leading '#'.
            Drawable circle = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.category_circle_indicator).mutate();
            DrawableCompat.setTint(circle, Color.parseColor("#" + offerCategory.getColor()));
            DrawableCompat.setTintMode(circle, PorterDuff.Mode.SRC_IN);
            holder.offerCategoryIndicator.setBackground(circle);
        } else {
            holder.offerCategoryIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public void setCategoryList(List<OfferCategory> categoryList) {
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    public void setSelectedCategory(List<OfferCategory> selectedCategory) {
        // A null argument is ignored, so the current selection and rows stay unchanged.
        if (selectedCategory != null) {
            this.selectedCategory = selectedCategory;
            notifyDataSetChanged();
        }
    }

    public List<OfferCategory> getSelectedCategory() {
        // Returns the live list itself, so later taps change what the caller holds.
        return selectedCategory;
    }

    public void setOnOfferFilterCategoryListener(OnOfferFilterCategoryListener onOfferFilterCategoryListener) {
        this.onOfferFilterCategoryListener = onOfferFilterCategoryListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.offerCategory)
        TextView tv_offerCategory;
        @BindView(R.id.pickedOfferIndicator)
        View pickedOfferIndicator;
        @BindView(R.id.offerCategoryIndicator)
        View offerCategoryIndicator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    OfferCategory selectedOfferCategory = categoryList.get(pos);

                    // The first item means "all categories": picking it clears the selection
                    if (pos == 0) {
                        selectedCategory.clear();
                    } else {
                        // Picking a real category first drops the all-categories item if it was
                        // selected, then toggles the tapped one. For example, from [] tapping B
                        // gives [B], tapping C gives [B, C], and tapping B again gives [C].
                        // Tapping C again gives [], and row 0 then shows as picked.
                        OfferCategory zeroItem = categoryList.get(0);
                        selectedCategory.remove(zeroItem);

                        if (selectedCategory.contains(selectedOfferCategory)) {
                            selectedCategory.remove(selectedOfferCategory);
                        } else {
                            selectedCategory.add(selectedOfferCategory);
                        }
                    }

                    // Every row is redrawn because one tap can change the marker on row 0 as well
                    // as on the tapped row.
                    notifyDataSetChanged();

                    if (onOfferFilterCategoryListener != null) {
                        // The listener gets the tapped category even when the tap removed it, so
                        // the current state must be read from getSelectedCategory.
                        onOfferFilterCategoryListener.onCategoryClicked(selectedOfferCategory);
                    }
                }
            });
        }
    }

    public interface OnOfferFilterCategoryListener {
        void onCategoryClicked(OfferCategory selectedOfferCategory);
    }
}
