/*
 * Base for info list entries; getType tells RecommendationAdapter which layout to use.
 */
package com.welrizo.donor.features.info;

public abstract class InfoListItem {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public abstract int getType();
}
