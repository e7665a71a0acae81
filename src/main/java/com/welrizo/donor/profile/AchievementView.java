/*
 * Builds one achievement tile: the constructor inflates view_achievement_layout into this
 * LinearLayout, then sets the achievement's display name as the text and the given drawable
 * resource as the picture. Any exception thrown during this is caught and dropped, so a tile is
 * still returned, left partly or wholly unfilled.
 */
package com.welrizo.donor.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.util.itsbeta.Achievement;

public class AchievementView extends LinearLayout {

    private ImageView achievementPicture;

    public AchievementView(Context context, Achievement achievement, int imageRes) {
        super(context);
        try {
            LayoutInflater li = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true the layout becomes this view's child and v is this view
            // itself, so the lookups below search only this tile's children.
            View v = li.inflate(R.layout.view_achievement_layout, this, true);

            achievementPicture = (ImageView) v.findViewById(R.id.achievement_picture);

            TextView achievementDisplayName = (TextView) v.findViewById(R.id.achievement_display_name);
            achievementDisplayName.setText(achievement.getDisplayName());

            achievementPicture.setImageResource(imageRes);
        } catch (Exception e) {
        }
    }
}
