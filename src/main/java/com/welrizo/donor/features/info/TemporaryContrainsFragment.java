/*
 * Builds the temporary contraindications screen. After the layout inflates, it hides the host
 * activity's menu and sets up a transparent toolbar whose back arrow steps back. It then flattens
 * ContrasData's groups into header and item rows and hands them to a RecommendationAdapter on a
 * vertical RecyclerView. Each group yields at most one header row, followed by exactly one
 * InfoItem.
 */
package com.welrizo.donor.features.info;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.welrizo.donor.data.ContrasData;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the temporary contraindications, each with the period it lasts as its subtitle. Same
 * design as AbsoluteContrainsFragment.
 */
public class TemporaryContrainsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contraindications, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2) getActivity()).hideMenu();
        initToolbar(view);

        List<InfoListItem> items = new ArrayList<>();
        // The false flag is passed to all three ContrasData calls, so titles, children and
        // subtitles are looked up in the same set.
        for (String header : ContrasData.getContrasTitles(false)) {
            // The first temporary group has no title, so it gets no header row.
            if (!TextUtils.isEmpty(header)) {
                items.add(new InfoHeaderItem(header));
            }
            // One InfoItem per group, added even when its header row was skipped; it pairs the
            // child names with their subtitles, the period each one lasts.
            items.add(new InfoItem(ContrasData.getContrasChildForAdapter(false, header),
                    ContrasData.getContrasSubTitleChildForAdapter(false, header)));
        }

        RecommendationAdapter adapter = new RecommendationAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
    }

    private void initToolbar(View view) {
        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText("Временные");
        // Title text is fixed here rather than read from resources; only its color comes from a
        // resource.
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.lochmara));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // A transparent background lets the fragment's own layout show behind the title and arrow.
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_left_blue_two));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation goes through the activity, so it follows the same path as the
                // system back key.
                getActivity().onBackPressed();
            }
        });
    }
}
