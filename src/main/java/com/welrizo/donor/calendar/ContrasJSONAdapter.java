/*
 * Shows contraindication entries in a single list with two row layouts. Entries that have children
 * become header rows showing only the title, and the others become rows showing the title and the
 * rehabilitation text.
 */
package com.welrizo.donor.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.ContrasData;

import java.util.List;

public class ContrasJSONAdapter extends ArrayAdapter<ContrasData.ContrasJSONObject> {
    protected Context context;

    public ContrasJSONAdapter(Context _context, List<ContrasData.ContrasJSONObject> items) {
        super(_context, R.layout.view_timed_contras_item, items);
        this.context = _context;
    }

    @Override
    public int getCount() {
        // If the base count throws, the exception is printed and the list shows no rows.
        try {
            return super.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertrView, ViewGroup parent) {
        // get item for selected view
        ContrasData.ContrasJSONObject item = getItem(position);
        // The recycled view is never reused: a fresh row is inflated on each call, so the header
        // and child layouts cannot be swapped into the wrong row.
        View v = null;

        // if item has childs so render header
        // otherwise render child element
        if (item.hasChildren) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.view_contras_header_item, null);
            TextView title = (TextView) v.findViewById(R.id.contras_item_text);
            title.setText(item.title);
        } else {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.view_timed_contras_item, null);
            TextView title = (TextView) v.findViewById(R.id.contras_item_text);
            title.setText(item.title);
            // The same variable is reused for the second text field, which holds the
            // rehabilitation text.
            title = (TextView) v.findViewById(R.id.timed_contras_item_text);
            title.setText(item.rehabilitation);
        }

        return v;
    }
}
