/*
 * The landing screen, built on the station list. It shows the stored district name on the city
 * button. It opens a town picker whose result is saved to shared preferences. Other buttons open
 * AuthActivity for login or registration, a station map, or a plain station list, each pushed as a
 * child fragment or activity.
 */
package com.welrizo.donor.features.firstview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.donor.features.auth.AuthActivity;
import com.welrizo.donor.features.base.BaseFragmentActivity;
import com.welrizo.donor.features.pickTown.PickTownFragment;
import com.welrizo.donor.features.stationsAndOffers.stations.StationListFragment;
import com.welrizo.donor.features.stationsAndOffers.stations.StationsMapFragment;
import com.welrizo.util.Utils;

public class FirstViewBaseFragment extends StationListFragment {

    @BindView(R.id.cityButton)
    TextView tv_cityButton;
    protected String regionName;

    /**
     * Matched in onActivityResult to recognise the town picker's reply.
     */
    private static final int PICK_TOWN_REQUEST = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inherited flags, turned off for this screen on every view creation.
        isShowFavoriteButton = false;
        isShowScheduleDonationButton = false;

        // Read once per view creation and shown in onResume. onActivityResult saves a new district
        // without updating this field, so the button shows the change only when the view is
        // created again.
        regionName = Utils.getDistrictNameFromSharedPref(getContext());
        return inflater.inflate(R.layout.fragment_first_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        tv_cityButton.setText(regionName);
    }

    @OnClick(R.id.cityButton)
    @SuppressWarnings("unused")
    protected void townClciked() {
        PickTownFragment pickTownFragment = new PickTownFragment();
        pickTownFragment.setIsShowMenuButton(false);
        // With this fragment as the target, the picker's reply arrives in onActivityResult under
        // PICK_TOWN_REQUEST.
        pickTownFragment.setTargetFragment(this, PICK_TOWN_REQUEST);
        ((BaseFragmentActivity) getActivity()).setFragmentChild(pickTownFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_TOWN_REQUEST) {
                RegionCityTreeData regionCityTreeData = (RegionCityTreeData) data.getSerializableExtra("region");
                RegionCityTreeDataCityList regionCityTreeDataCityList = (RegionCityTreeDataCityList) data.getSerializableExtra("district");

                // The region and the district are each saved only when the object, its id and its
                // name are all non-null. One can therefore be saved without the other.
                if (regionCityTreeData != null && regionCityTreeData.getId() != null && regionCityTreeData.getName() != null) {
                    Utils.setRegionIdFromSharedPref(regionCityTreeData.getId(), regionCityTreeData.getName(), getContext());
                }
                if (regionCityTreeDataCityList != null && regionCityTreeDataCityList.getId() != null && regionCityTreeDataCityList.getName() != null) {
                    Utils.setDistrictFromSharedPref(regionCityTreeDataCityList.getId(), regionCityTreeDataCityList.getName(), getContext());
                }

            }
        }
    }


    @OnClick(R.id.login_button)
    @SuppressWarnings("unused")
    protected void loginButtonClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AuthActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.registerButton)
    @SuppressWarnings("unused")
    protected void regButtonClick() {
        Intent intent = new Intent();
        // The "register" extra set to true is what sets registration apart from loginButtonClick,
        // whose intent has no extras.
        intent.putExtra("register", true);
        intent.setClass(getActivity(), AuthActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.mapButton)
    @SuppressWarnings("unused")
    protected void mapButtonClick() {
        ((BaseFragmentActivity) getActivity()).setFragmentChild(new StationsMapFragment());

    }

    @OnClick(R.id.buttonSearchStation)
    @SuppressWarnings("unused")
    protected void searchStationButtonClick() {
        // A new list with the same two buttons turned off as this screen.
        StationListFragment stationListFragment = new StationListFragment();
        stationListFragment.setIsShowFavoriteButton(false);
        stationListFragment.setIsShowScheduleDonationButton(false);
        ((BaseFragmentActivity) getActivity()).setFragmentChild(stationListFragment);
    }
}
