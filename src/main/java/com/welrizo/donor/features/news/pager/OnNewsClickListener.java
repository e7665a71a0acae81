/*
 * Click callback that receives the id of a tapped news row; FederalNewsFragment's handler opens
 * the detail screen with it.
 */
package com.welrizo.donor.features.news.pager;

public interface OnNewsClickListener {
    void onNewsClick(int newsId);
}
