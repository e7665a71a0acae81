/*
 * Builds a fixed list of six items, each header followed by one group made from the superclass's
 * conditions, beforeRecs or afterRecs array, and gives it to a RecommendationAdapter. Both the
 * navigation icon and its click action depend on isShowBackButton. That flag must be set before
 * onViewCreated and defaults to the back arrow.
 */
package com.welrizo.donor.features.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.info.RecommendationFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recommendations for donors: the conditions for donating and what to do before and after, taken
 * from RecommendationFragment and shown in the contraindications list design. Opened from the
 * drawer it shows the menu button; opened from another screen it shows a back arrow.
 */
public class RecommendationDetail extends RecommendationFragment {

    /**
     * Read in initToolbar to choose the icon and again at click time: true calls onBackPressed,
     * false calls openMenu.
     */
    private boolean isShowBackButton = true;

    public void setIsShowBackButton(boolean isShowBackButton) {
        this.isShowBackButton = isShowBackButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contraindications, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2) getActivity()).hideMenu();
        initToolbar(view);

        // Three header and group pairs in a fixed order; each InfoItem takes a whole array as one
        // list, with null as its second argument.
        List<InfoListItem> items = new ArrayList<>();
        items.add(new InfoHeaderItem("Вы можете сдать кровь, если"));
        items.add(new InfoItem(Arrays.asList(conditions), null));
        items.add(new InfoHeaderItem("Перед донацией"));
        items.add(new InfoItem(Arrays.asList(beforeRecs), null));
        items.add(new InfoHeaderItem("После донации"));
        items.add(new InfoItem(Arrays.asList(afterRecs), null));

        RecommendationAdapter adapter = new RecommendationAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The items are given to the adapter after it is attached to the list.
        adapter.setItems(items);
    }

    private void initToolbar(View view) {
        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText("Рекомендации донорам");
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.lochmara));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar is transparent, with the title colored lochmara, to fit the
        // contraindications layout.
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // The icon and the click handler below read the same flag, so the arrow always goes back
        // and the menu icon always opens the menu.
        toolbar.setNavigationIcon(ContextCompat.getDrawable(getActivity(),
                isShowBackButton ? R.drawable.ic_arrow_left_blue_two : R.drawable.menu_options));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowBackButton) {
                    getActivity().onBackPressed();
                } else {
                    ((MainActivity2) getActivity()).openMenu();
                }
            }
        });
    }
}
