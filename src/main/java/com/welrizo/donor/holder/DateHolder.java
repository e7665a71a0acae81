/*
 * Shows one Date as a RecyclerView row: the constructor binds textView to the row layout through
 * ButterKnife, and bind writes the date's text into it each time the row is reused.
 */
package com.welrizo.donor.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.entity.Date;

public class DateHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_view)
    TextView textView;

    public DateHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(Date date){

        textView.setText(date.getText());
    }
}
