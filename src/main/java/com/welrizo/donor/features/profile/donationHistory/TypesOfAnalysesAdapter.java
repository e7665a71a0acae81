/*
 * Shows analysis titles in a RecyclerView, one row each from item_types_of_analyses, and reports a
 * tapped row to the listener given at construction. It starts with the five AnalyseType titles in
 * enum order. addItemsToAdapter swaps in other titles and redraws every row. A tap is turned into
 * an AnalyseType by row position, not by the text shown.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypesOfAnalysesAdapter extends RecyclerView.Adapter<TypesOfAnalysesAdapter.Holder> {

    // Mutable copy so that addItemsToAdapter can replace the items
    List<String> list = new ArrayList<>(Arrays.asList(AnalyseType.ALT.getTitle(),
            AnalyseType.HEMOGLOBIN.getTitle(),
            AnalyseType.SYSTOLIC_BP.getTitle(),
            AnalyseType.DIASTOLIC_BP.getTitle(),
            AnalyseType.PLATELETS.getTitle()
    ));

    /**
     * Called on every row tap without a null check, so it must be non-null before the first tap.
     */
    OnAnalyseTypeClickListener onAnalyseTypeClickListener;

    public TypesOfAnalysesAdapter(OnAnalyseTypeClickListener onAnalyseTypeClickListener) {
        this.onAnalyseTypeClickListener = onAnalyseTypeClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and the parent only
        // supplies layout parameters.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_types_of_analyses,
                parent, false);
        return new Holder(convertView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvType.setText(list.get(position));

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured at bind time. For example, row 2 reports
                        // SYSTOLIC_BP whatever title it now shows, and rows at 5 or above match no
                        // case, so they call nothing.
                        switch (position) {
                            case 0:
                                onAnalyseTypeClickListener.onClick(AnalyseType.ALT);
                                break;
                            case 1:
                                onAnalyseTypeClickListener.onClick(AnalyseType.HEMOGLOBIN);
                                break;
                            case 2:
                                onAnalyseTypeClickListener.onClick(AnalyseType.SYSTOLIC_BP);
                                break;
                            case 3:
                                onAnalyseTypeClickListener.onClick(AnalyseType.DIASTOLIC_BP);
                                break;
                            case 4:
                                onAnalyseTypeClickListener.onClick(AnalyseType.PLATELETS);
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears and refills the same list instance rather than keeping the caller's list, then
     * rebinds all rows.
     */
    public void addItemsToAdapter(List<String> analyseTitleList) {
        this.list.clear();
        this.list.addAll(analyseTitleList);
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type)
        TextView tvType;

        public Holder(View itemView) {
            super(itemView);
            // Fills tvType from itemView through TypesOfAnalysesAdapter$Holder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Each id equals the constant's ordinal and its row position in the default list.
     */
    public enum AnalyseType {
        ALT(0, "АЛТ"),
        HEMOGLOBIN(1, "Гемоглобин"),
        SYSTOLIC_BP(2, "Систолическое АД"),
        DIASTOLIC_BP(3, "Диастолическое АД"),
        PLATELETS(4, "Тромбоциты");

        int id;
        String title;

        AnalyseType(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
