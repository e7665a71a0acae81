/*
 * Shows a searchable list of offer regions and hands the tapped region back to the fragment that
 * opened this screen. onCreate builds the RegionAdapter and marks the region already stored in the
 * offers filter. onViewCreated sets up the toolbar, the state controller, the list and the tap
 * listener. Text typed in the search field goes straight to the adapter's filter. A tap delivers
 * the region to the target fragment's onActivityResult under REGION and then closes the screen
 * with a back press.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.pickTown;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welrizo.donor.R;
import com.welrizo.donor.data.OfferRegion;
import com.welrizo.donor.data.OffersFilter;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.realm.OffersRepository;
import com.welrizo.util.UiStateController;

public class PickRegionForFilter extends BaseFragment {

    /**
     * Extra key for the picked OfferRegion in the result Intent; the receiving fragment must read
     * it with the same key.
     */
    public static final String REGION = "region";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.regionRecyclerView) RecyclerView rv_region;

    private UiStateController uiStateController;

    /**
     * Created in onCreate, not with the view, so the adapter and its selected region stay on the
     * fragment instance when its view is destroyed and rebuilt.
     */
    private RegionAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new RegionAdapter();
        final OffersFilter offersFilter = new OffersRepository().getOffersFilter();
        // Seeds the highlight with the region saved in the current offers filter, so that row is
        // marked when the list first shows.
        adapter.setSelectedRegion(offersFilter.getRegion());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_town_for_offers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();


        // Collects the error, loading, empty and content views of this layout into one controller;
        // the ids must exist in fragment_pick_town_for_offers.
        uiStateController = new UiStateController.Builder()
                .withErrorUi(view.findViewById(R.id.error_ui))
                .withLoadingUi(view.findViewById(R.id.loading_ui))
                .withEmptyUi(view.findViewById(R.id.empty_ui))
                .withContentUi(view.findViewById(R.id.content))
                .build();

        rv_region.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_region.setAdapter(adapter);
        adapter.setOnRegionListener(new RegionAdapter.OnRegionListener() {
            @Override
            public void onRegionClick(OfferRegion region) {
                final Intent data = new Intent();
                data.putExtra(REGION, region);
                // The result goes directly to the target fragment with RESULT_OK rather than
                // through the activity, so whoever opens this screen must set a target fragment
                // and request code; with no target, getTargetFragment returns null here.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);

                // Closes the picker after the result is delivered, the same way the toolbar back
                // arrow does.
                getActivity().onBackPressed();
            }
        });

        loadTowns();
    }

    @OnTextChanged(R.id.searchRegionField)
    protected void onSearchTextChanged(final CharSequence text) {
        // Android's Filter runs the matching off the UI thread and publishes the result later, so
        // the list changes shortly after the text does, not within this call.
        adapter.getFilter().filter(text);
    }

    private void loadTowns() {
    }

    /**
     * Retry button on the error view re-runs the same load as onViewCreated.
     */
    @OnClick(R.id.error_ui_try_again_button)
    protected void tryAgainClicked() {
        loadTowns();
    }

    /**
     * Reads getView(), so it can only run once the view exists, as it does from onViewCreated; the
     * title view is optional in the layout, hence the null check.
     */
    public void initToolbar() {
        TextView toolbarTitle = (TextView) getView().findViewById(R.id.toolbar_title);
        if(toolbarTitle != null) toolbarTitle.setText("Выберите город");
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(),
                android.R.color.transparent));

        final Drawable backIcon = ContextCompat.getDrawable(getActivity(),
                R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with the backIcon colour.
        backIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon),
                PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(backIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
}
