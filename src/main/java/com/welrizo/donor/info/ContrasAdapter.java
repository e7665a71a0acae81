/*
 * Turns ContrasObject items into list rows of three kinds. An item without a parent id is a
 * section header. A child is drawn either as an absolute contra showing its title, or as a timed
 * one showing its title plus its time conditions.
 */
package com.welrizo.donor.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.ContrasData;

import java.util.List;

public class ContrasAdapter extends ArrayAdapter<ContrasData.ContrasObject> {

    protected Context context;
    
    public ContrasAdapter(Context context, List<ContrasData.ContrasObject> contras) {
        super(context, R.layout.view_review_item, contras);
        this.context = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContrasData.ContrasObject contrasObj = getItem(position);
        
        LayoutInflater li = LayoutInflater.from(context);
        // convertView is ignored, so every call inflates a new row of the kind this item needs.
        View view = null;
        // A null parent id is what marks a header; isAbsolute is consulted only for children.
        if(contrasObj.getParentId() == null){
            view = li.inflate(R.layout.view_contras_header_item, null);
            TextView text = (TextView) view.findViewById(R.id.contras_item_text);
            text.setText(contrasObj.getTitle());
        } else {
            if(contrasObj.isAbsolute()){
                view = li.inflate(R.layout.view_contras_item, null);
                TextView text = (TextView) view.findViewById(R.id.contras_item_text);
                text.setText(contrasObj.getTitle());
            } else {
                view = li.inflate(R.layout.view_timed_contras_item, null);
                TextView text = (TextView) view.findViewById(R.id.contras_item_text);
                text.setText(contrasObj.getTitle());
                text = (TextView) view.findViewById(R.id.timed_contras_item_text);
                text.setText(contrasObj.getTimeConditions());
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        // If the base count throws, the list shows 0 rows instead of the exception reaching the
        // ListView.
        try{
            return super.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
