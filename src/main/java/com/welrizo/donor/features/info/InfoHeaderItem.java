/*
 * Immutable header item whose only data is its title, and it reports TYPE_HEADER as its row type.
 */
package com.welrizo.donor.features.info;

/**
 * Header row of RecommendationAdapter.
 */
public class InfoHeaderItem extends InfoListItem {

    private final String title;

    public InfoHeaderItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
