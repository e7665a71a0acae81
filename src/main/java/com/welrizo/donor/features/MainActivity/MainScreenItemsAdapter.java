/*
 * Builds the rows of the navigation drawer list from DonorMenuItem objects. Each item becomes
 * either a version row or an icon-and-name row, with the name in red or black depending on the
 * item's red flag.
 */
package com.welrizo.donor.features.MainActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrizo.donor.R;

import java.util.ArrayList;

public class MainScreenItemsAdapter extends ArrayAdapter<DonorMenuItem> {
    boolean isMoscow = false;
    public MainScreenItemsAdapter(Context context, ArrayList<DonorMenuItem> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DonorMenuItem item = getItem(position);
        // Rows are told apart by icon id alone, so any item using this drawable becomes a version
        // row and its name is not shown.
        if(item.getIconId() == R.drawable.qr2){
            // The item with this icon shows the app version instead of a menu entry
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_version, parent, false);
            TextView tvVersion = convertView.findViewById(R.id.nav_tv_version);
            // The version text is fixed here, not read from the package.
            tvVersion.setText("Версия приложения 2.17.5");

        }else{
            // A new row is inflated on every call, whatever convertView holds.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu, parent, false);
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            ivIcon.setImageResource(item.getIconId());

            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvName.setText(item.getName());
            // For example, an item whose getRed() returns true gets redColor; every other item
            // gets black.
            tvName.setTextColor(getContext().getResources().getColor(item.getRed()
                    ? R.color.redColor : R.color.black));

        }

        return convertView;
    }
}
