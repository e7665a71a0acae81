/*
 * Shows the achievements screen. onCreateView inflates the fragment layout, makes a button open a
 * store page through a market: link, and fills the current column from achievementsList.
 * addSoonAchievements then appends two fixed upcoming entries, each followed by a divider. Each
 * entry is an AchievementView built from a name and a drawable resource. achievementsList starts
 * empty and nothing in this class adds to it, so the current column shows the single fallback
 * entry.
 */
package com.welrizo.donor.profile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.welrizo.donor.R;
import com.welrizo.util.itsbeta.Achievement;

import java.util.ArrayList;

public class AchievementsFragment extends Fragment {

    private ArrayList<Achievement> achievementsList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View aView = inflater.inflate(R.layout.fragment_achievements,
                container, false);

        View downloadItsBetaButton = aView.findViewById(R.id.download_itsbeta_button);
        downloadItsBetaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=ru.welrizo.itsbeta"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app on the device handles the market: scheme.
                }
            }
        });


        // An empty list yields one entry with a fixed name and the achive_donor_unavailible
        // drawable. Otherwise every stored achievement gets its own tile with the achive_donor
        // drawable, in list order.
        if (achievementsList.size() == 0) {
            Achievement achievement = new Achievement();
            achievement.setDisplayName("Друг донора");
            AchievementView achievementView = new AchievementView(getActivity(), achievement, R.drawable.achive_donor_unavailible);
            ((LinearLayout) aView.findViewById(R.id.achievements_current_layout)).addView(achievementView);
        } else {
            for (int i = 0; i < achievementsList.size(); ++i) {
                AchievementView achievementView = new AchievementView(getActivity(), achievementsList.get(i),
                        R.drawable.achive_donor);
                ((LinearLayout) aView.findViewById(R.id.achievements_current_layout)).addView(achievementView);
            }
        }
        // Runs after the current column is filled but touches only achievements_soon_layout, so
        // the two columns do not depend on each other.
        addSoonAchievements(inflater, aView);
        return aView;
    }

    /**
     * Appends four children to achievements_soon_layout in a fixed order: first entry, divider,
     * second entry, divider. The column therefore always ends with a divider.
     */
    private void addSoonAchievements(LayoutInflater inflater, View aView) {
        Achievement achievement = new Achievement();
        achievement.setDisplayName("Первая кровь");
        AchievementView achievementView = new AchievementView(getActivity(), achievement, R.drawable.achive_donor_first_blood_unavailible);
        ((LinearLayout) aView.findViewById(R.id.achievements_soon_layout)).addView(achievementView);

        LinearLayout devider;
        // Passing the container as parent with attachToRoot false gives the divider the
        // container's layout params without attaching it; the addView below does the attaching.
        // Each divider is inflated fresh because a view can have only one parent.
        devider = (LinearLayout) inflater.inflate(R.layout.form_divider_template,
                (LinearLayout) aView.findViewById(R.id.achievements_soon_layout), false);
        ((LinearLayout) aView.findViewById(R.id.achievements_soon_layout)).addView(devider);


        achievement = new Achievement();
        achievement.setDisplayName("Вторая кровь");
        achievementView = new AchievementView(getActivity(), achievement, R.drawable.achive_donor_second_blood_unavailible);
        ((LinearLayout) aView.findViewById(R.id.achievements_soon_layout)).addView(achievementView);

        devider = (LinearLayout) inflater.inflate(R.layout.form_divider_template,
                (LinearLayout) aView.findViewById(R.id.achievements_soon_layout), false);
        ((LinearLayout) aView.findViewById(R.id.achievements_soon_layout)).addView(devider);

    }
}
