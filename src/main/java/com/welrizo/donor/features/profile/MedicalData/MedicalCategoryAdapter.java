/*
 * Lists medical categories, each with a nested list of analyses built by
 * MedicalSubCategoryAdapter. setData takes all analyses and the category list, and each bound row
 * passes both to a fresh sub-adapter for its category. Clicks in the nested lists are forwarded to
 * the listener given to the constructor.
 */
package com.welrizo.donor.features.profile.MedicalData;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationAnalysis;

import java.util.ArrayList;
import java.util.List;

public class MedicalCategoryAdapter extends RecyclerView.Adapter<MedicalCategoryAdapter.ViewHolder> {

    /**
     * Owned copy of the analyses, refilled on each setData. The category list, by contrast, is
     * kept as the reference passed in.
     */
    List<DonationAnalysis> donationAnalyses = new ArrayList<>();
    List<Medical> medical;
    OnAnalysisClickListener onAnalysisClickListener;

    public MedicalCategoryAdapter(OnAnalysisClickListener onAnalysisClickListener) {
        this.onAnalysisClickListener = onAnalysisClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_medical_category, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are only bound after setData; while the category list is null, getItemCount is 0.
        if (medical != null) {

            // Category id 5 hides its nested list and shows the placeholder when any infection
            // analysis is positive. Both visibilities are set on every path because recycled rows
            // keep the previous row's state.
            if (medical.get(position).getId() == 5) {
                boolean isPositive = isInfection();
                if (isPositive) {
                    holder.rvData.setVisibility(View.GONE);
                    holder.tvPlaceholder.setVisibility(View.VISIBLE);
                } else {
                    holder.rvData.setVisibility(View.VISIBLE);
                    holder.tvPlaceholder.setVisibility(View.GONE);
                }
            } else {
                holder.rvData.setVisibility(View.VISIBLE);
                holder.tvPlaceholder.setVisibility(View.GONE);
            }


            Medical medicalItem = medical.get(position);
            holder.tvTitle.setText(medicalItem.getCategory());
            // A new sub-adapter and layout manager are created on every bind; the wrapper passes
            // each click to the outer listener.
            MedicalSubCategoryAdapter medicalSubCategoryAdapter = new MedicalSubCategoryAdapter(new OnAnalysisClickListener() {
                @Override
                public void onClick(DonationAnalysis donationAnalys) {
                    onAnalysisClickListener.onClick(donationAnalys);
                }
            });
            holder.rvData.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            holder.rvData.setAdapter(medicalSubCategoryAdapter);
            // Passes all analyses together with this row's category, leaving the filtering to the
            // sub-adapter.
            medicalSubCategoryAdapter.setData(donationAnalyses, medicalItem);
        }
    }

    @Override
    public int getItemCount() {
        return medical == null ? 0 : medical.size();
    }

    public void setData(List<DonationAnalysis> donationAnalyses, List<Medical> medical) {
        this.donationAnalyses.clear();
        this.donationAnalyses.addAll(donationAnalyses);
        this.medical = medical;
        notifyDataSetChanged();
    }

    /**
     * True as soon as an analysis in group 5 has a test value equal to either of the two literal
     * markers; analyses without a group are skipped. Returns false for an empty list.
     */
    private boolean isInfection() {
        for (DonationAnalysis donationAnalysis : donationAnalyses) {
            if (donationAnalysis.getGroup() != null && donationAnalysis.getGroup().getId() == 5) {
                if ("Положительно".equals(donationAnalysis.getTestValue()) || "+".equals(donationAnalysis.getTestValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_placeholder)
        TextView tvPlaceholder;

        @BindView(R.id.rv_data)
        RecyclerView rvData;

        @BindView(R.id.cv_category)
        CardView cvCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
