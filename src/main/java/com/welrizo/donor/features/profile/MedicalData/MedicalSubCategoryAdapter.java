/*
 * Shows the donation analyses of one medical category in a RecyclerView, one row per analysis with
 * a title and a value. setData keeps only the analyses whose group id matches the category, sorts
 * them by test type id for category 1, and replaces the adapter's list. Each bound row colours its
 * value against the test's min/max range and passes taps to the listener given at construction.
 */
package com.welrizo.donor.features.profile.MedicalData;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationAnalysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedicalSubCategoryAdapter extends RecyclerView.Adapter<MedicalSubCategoryAdapter.ViewHolder> {
    /**
     * Backing list for the rows; setData refills this same object in place rather than replacing
     * the reference.
     */
    List<DonationAnalysis> donationAnalyses = new ArrayList<>();
    OnAnalysisClickListener onAnalysisClickListener;

    public MedicalSubCategoryAdapter(OnAnalysisClickListener onAnalysisClickListener) {
        this.onAnalysisClickListener = onAnalysisClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medical_subcategory, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DonationAnalysis dataItem = donationAnalyses.get(position);
        String title;
        if (TextUtils.isEmpty(dataItem.getTestType().getName())) {
            title = "Не указано";
        } else {
            title = dataItem.getTestType().getName();
        }
        // Reset to the layout's colour first, because a recycled holder may still carry the
        // in-range or out-of-range colour set for an earlier row.
        holder.tvValue.setTextColor(holder.defaultValueColors);
        // The range suffix and the colouring apply only when both bounds exist; min 4 and max 9
        // give a title like "Name (min 4 max 9)".
        if (((dataItem.getTestType().getMinValue() != null )&&(dataItem.getTestType().getMaxValue() != null))){
            title = title + " (min "+dataItem.getTestType().getMinValue()+" max "+dataItem.getTestType().getMaxValue()+")";

            // -1 marks a value that did not parse. A failure on one parse skips the later ones, so
            // they stay -1 too. A genuine -1 also falls back to the default colour.
            int minValue = -1;
            int maxValue = -1;
            int userValue = -1;

            // Values that are not whole numbers keep the default colour
            try {
                minValue = Integer.parseInt(dataItem.getTestType().getMinValue());
                maxValue = Integer.parseInt(dataItem.getTestType().getMaxValue());
                userValue = Integer.parseInt(dataItem.getTestValue());
            } catch (NumberFormatException ignored){}

            if (!((minValue == -1)||(maxValue == -1)||(userValue == -1))){
                // Both bounds are inclusive: with min 4 and max 9, a value of 9 gets
                // R.color.dorado and 10 gets R.color.redColor.
                if ((userValue >= minValue) && (userValue <= maxValue)){
                    holder.tvValue.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.dorado));
                } else {
                    holder.tvValue.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.redColor));
                }
            }



        }
        holder.tvTitle.setText(title);


        String testValue = dataItem.getTestValue();

        // A missing value counts as empty. Only empty and non-empty are told apart here.
        if (TextUtils.isEmpty(testValue)) {
            // For group 5, an empty value shows a fixed text; other groups show a dash.
            if (dataItem.getGroup().getId() == 5) {
                holder.tvValue.setText("Отрицательно");
            } else {
                holder.tvValue.setText("-");
            }
        } else {
            // For group 5, a stored dash is replaced by the same fixed text, and no measure unit
            // is appended.
            if (dataItem.getGroup().getId() == 5) {
                if (testValue.equals("-")) {
                    holder.tvValue.setText("Отрицательно");

                } else {
                    holder.tvValue.setText(testValue);
                }
            } else {
                // Other groups add the unit after a space, so "5" with unit "g/l" shows "5 g/l".
                if (dataItem.getTestType().getMeasureUnit() != null) {
                    testValue += " "+ dataItem.getTestType().getMeasureUnit();
                }
                holder.tvValue.setText(testValue);
            }


        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataItem is captured at bind time, so a tap reports the analysis this row was
                // last bound to.
                onAnalysisClickListener.onClick(dataItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return donationAnalyses.size();
    }

    public void setData(List<DonationAnalysis> donationAnalyses, Medical medical) {
        // getListForRv builds a new list, so the sort below never reorders the caller's list.
        List<DonationAnalysis> list = getListForRv(donationAnalyses, medical);

        if (medical.getId() == 1) {
            // Sorting descending and then reversing gives ascending ids: 3, 1, 2 become 3, 2, 1
            // and then 1, 2, 3. Equal ids end up in reverse of their filtered order, because the
            // sort is stable and the reverse flips them.
            Collections.sort(list, new Comparator<DonationAnalysis>() {
                @Override
                public int compare(DonationAnalysis t1, DonationAnalysis t2) {
                    return t2.getTestType().getId().compareTo(t1.getTestType().getId());
                }
            });
            Collections.reverse(list);
        }

        // Clearing and refilling keep the same list object; notifyDataSetChanged then rebinds
        // every row.
        this.donationAnalyses.clear();
        this.donationAnalyses.addAll(list);
        notifyDataSetChanged();
    }

    private List<DonationAnalysis> getListForRv(List<DonationAnalysis> donationAnalyses, Medical medical) {
        List<DonationAnalysis> mylist = new ArrayList<>();

        for (DonationAnalysis item : donationAnalyses) {


            // Analyses with no group are skipped, and the group id is unboxed before it is
            // compared with the category id.
            if (item.getGroup() != null && item.getGroup().getId().intValue() == medical.getId()) {
                mylist.add(item);
            }
        }
        return mylist;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_value)
        TextView tvValue;

        /**
         * Text colours of the inflated layout, read once after binding so that onBindViewHolder
         * can restore them.
         */
        final ColorStateList defaultValueColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
            defaultValueColors = tvValue.getTextColors();


        }
    }
}
