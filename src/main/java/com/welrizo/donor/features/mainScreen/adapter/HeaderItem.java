/*
 * A row that carries no data of its own; getType reports TYPE_HEADER.
 */
package com.welrizo.donor.features.mainScreen.adapter;

public class HeaderItem extends ListItem {

    @Override
    public int getType() {
        return TYPE_HEADER;
    }


}
