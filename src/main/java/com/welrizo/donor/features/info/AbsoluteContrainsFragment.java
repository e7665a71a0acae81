/*
 * Shows a scrolling list of contraindications built from ContrasData (flag true), under a
 * transparent toolbar with a back arrow. The adapter is created once in onCreate and outlives view
 * recreation, while onViewCreated gives it a fresh header/content list each time the view is
 * built. The bound recyclerView and toolbar fields are read only after super.onViewCreated
 * returns. The host must be a MainActivity2, because getActivity() is cast to it to hide the menu.
 */
package com.welrizo.donor.features.info;

import android.graphics.drawable.Drawable;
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

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.ContrasData;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AbsoluteContrainsFragment extends BaseFragment {
    /**
     * Created in onCreate rather than onViewCreated, so one adapter instance lives as long as the
     * fragment while its list is replaced on each view rebuild.
     */
    private RecommendationAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RecommendationAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contraindications, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2) getActivity()).hideMenu();
        initToolbar();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Entries alternate header then content: titles A and B give [header A, item A, header B,
        // item B], so each even position is a header and the next position holds its content
        // block.
        List<InfoListItem> items = new ArrayList<>();

        for (String header : ContrasData.getContrasTitles(true)) {
            items.add(new InfoHeaderItem(header));
            // Subtitles are passed as null, so RecommendationAdapter hides every subtitle view in
            // these rows.
            items.add(new InfoItem(ContrasData.getContrasChildForAdapter(true, header), null));
        }

        // setItems replaces the adapter's list and notifies, so a rebuilt view shows this new list
        // instead of appending to the old one.
        adapter.setItems(items);
    }

    public void initToolbar() {
        TextView title = (TextView) getView().findViewById(R.id.toolbar_title);
        // The fixed title text is tinted lochmara, and the toolbar background is made transparent
        // so the layout behind it shows through.
        title.setText("Постоянные");
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.lochmara));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_left_blue_two);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegating to the activity's back handling makes the arrow act exactly like the
                // system back key.
                getActivity().onBackPressed();
            }
        });
    }
}
