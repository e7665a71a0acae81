/*
 * Shows a flat list of analyses, each as a name and a value. When both bounds of the test are
 * present, the name gets the range appended. The value is coloured when it and both bounds parse
 * as whole numbers. The list passed to setMedicalDataItemList is kept as a reference rather than
 * copied, and getDonationAnalysisByIndex reads from that same list.
 */
package com.welrizo.donor.features.profile.MedicalData;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationAnalysis;

import java.util.ArrayList;
import java.util.List;

public class MedicalDataAdapter extends RecyclerView.Adapter<MedicalDataAdapter.ViewHolder> {

    private List<? extends DonationAnalysis> medicalDataItemList = new ArrayList<>();
    private View.OnClickListener mOnClickListener;

    public DonationAnalysis getDonationAnalysisByIndex(Integer index) {
        return medicalDataItemList.get(index);
    }

    /**
     * The listener is attached only when a row view is created, so rows created earlier keep the
     * previous one.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public MedicalDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View employeeView = layoutInflater.inflate(R.layout.layout_item_medical_data, parent, false);
        employeeView.setOnClickListener(mOnClickListener);

        return new ViewHolder(employeeView);
    }

    @Override
    public void onBindViewHolder(final MedicalDataAdapter.ViewHolder holder,
                                 int position) {
        // getTestType() is dereferenced without a check, so each analysis must carry a test type.
        DonationAnalysis medicalDataItem = medicalDataItemList.get(position);

        String title = (TextUtils.isEmpty(medicalDataItem.getTestType().getName()) ? "Не указано" : medicalDataItem.getTestType().getName());
        // Restores the colour captured when the holder was created, since a recycled holder may
        // still show the previous row's colour.
        holder.tv_value.setTextColor(holder.defaultValueColors);

        if(medicalDataItem.getTestType().getMinValue() != null && medicalDataItem.getTestType().getMaxValue() != null) {
            title += " (min " + medicalDataItem.getTestType().getMinValue() + " max " + medicalDataItem.getTestType().getMaxValue() + ")";

            // -1 marks "not parsed". If any parse fails, later numbers stay -1 and no colour is
            // applied; a real value of -1 is treated the same way.
            int minNumber = -1;
            int maxNumber = -1;
            int currentNumber = -1;
            try{
                minNumber = Integer.parseInt(medicalDataItem.getTestType().getMinValue());
                maxNumber = Integer.parseInt(medicalDataItem.getTestType().getMaxValue());
                currentNumber = Integer.parseInt(medicalDataItem.getTestValue());
            }catch (NumberFormatException nfe){
                // non-numeric values keep the default colour
            }

            if(minNumber != -1 && maxNumber != -1 && currentNumber != -1)
            {
                // Inclusive range. For example, with min 10 and max 20, a value of 15 gets the
                // donation_Plasma colour, 25 gets redColor, and "12.5" fails to parse and keeps
                // the default colour.
                if(currentNumber >= minNumber && currentNumber<= maxNumber){
                    holder.tv_value.setTextColor( ContextCompat.getColor(holder.itemView.getContext(),R.color.donation_Plasma));
                }
                else{
                    holder.tv_value.setTextColor( ContextCompat.getColor(holder.itemView.getContext(),R.color.redColor));
                }
            }
        }

        holder.tv_title.setText(title);
        // An empty or null test value is shown as "-".
        holder.tv_value.setText(TextUtils.isEmpty(medicalDataItem.getTestValue()) ? "-" : medicalDataItem.getTestValue());
    }

    @Override
    public int getItemCount() {
        return medicalDataItemList.size();
    }

    public void setMedicalDataItemList(List<? extends DonationAnalysis> medicalDataItemList) {
        this.medicalDataItemList = medicalDataItemList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView tv_title;
        @BindView(R.id.value)
        TextView tv_value;
        /**
         * Captured once after binding, so onBindViewHolder can reset the value colour on reuse.
         */
        final ColorStateList defaultValueColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultValueColors = tv_value.getTextColors();
        }
    }
}
