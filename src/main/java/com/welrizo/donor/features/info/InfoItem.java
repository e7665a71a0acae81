/*
 * Content entry of the info list: a list of row titles and an optional parallel list of subtitles,
 * which RecommendationAdapter turns into one row per title.
 */
package com.welrizo.donor.features.info;

import java.util.List;

public class InfoItem extends InfoListItem {

    private final List<String> items;
    /**
     * May be null or empty to hide all subtitles. Otherwise it is indexed by the same position as
     * items, so it needs at least as many entries.
     */
    private final List<String> subTitles;

    public InfoItem(List<String> items, List<String> subTitles) {
        this.items = items;
        this.subTitles = subTitles;
    }

    public List<String> getItems() {
        return items;
    }

    public List<String> getSubTitles() {
        return subTitles;
    }

    @Override
    public int getType() {
        return TYPE_ITEM;
    }
}
