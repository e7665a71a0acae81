/*
 * Builds the title list from donation counts set before the view is created and shares a tapped
 * title as plain text through a chooser. When no counts or no total count was set, it returns
 * before any adapter is attached, so the list stays empty.
 */
package com.welrizo.donor.features.donationstatus.pagerFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.donationstatus.adapters.DonationTitlesAdapter;
import com.welrizo.donor.features.donationstatus.adapters.OnClick;

/**
 * "Звания" page of the donation status screen: the seven donor titles, the current one with its
 * progress and a share button.
 */
public class MyTitlesFragment extends BaseFragment {

    private DonationsCountsData donationsCountsData;

    public void setDonationsCountsData(DonationsCountsData donationsCountsData) {
        this.donationsCountsData = donationsCountsData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_titles, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the total count is checked here; the adapter receives the whole counts object.
        if (donationsCountsData == null || donationsCountsData.getAllDonationCount() == null) {
            return;
        }
        DonationTitlesAdapter adapter = new DonationTitlesAdapter(donationsCountsData);
        adapter.setOnClickListener(new OnClick() {
            @Override
            public void click(String title) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The title is wrapped in guillemets, so title X is shared as "Моё донорское
                // звание — «X»".
                intent.putExtra(Intent.EXTRA_TEXT, "Моё донорское звание — «" + title + "»");
                // The chooser lets the user pick the receiving app on every share.
                startActivity(Intent.createChooser(intent, "Поделиться"));
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.titles_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
