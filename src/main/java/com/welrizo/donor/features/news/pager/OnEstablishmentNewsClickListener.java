/*
 * Click callback that reports a news item's link string rather than a numeric id.
 */
package com.welrizo.donor.features.news.pager;

public interface OnEstablishmentNewsClickListener {
    void onNewsClick(String link);
}
