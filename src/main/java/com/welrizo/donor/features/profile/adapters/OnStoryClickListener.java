/*
 * Callback for a tapped story: its id and its current list position.
 */
package com.welrizo.donor.features.profile.adapters;

public interface OnStoryClickListener {
    void click(int id, int currentStoriesIndex);
}
