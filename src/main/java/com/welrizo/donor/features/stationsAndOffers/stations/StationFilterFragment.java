/*
 * Loads the StationsFilter from StationsDataSource in onCreate and overlays six of its flags with
 * values stored in shared preferences. Each toggle row flips one flag, redraws the indicator icons
 * and, except for the loyalty flag, writes the new value back to preferences. The town row opens
 * PickTownFragment as a target fragment, and onActivityResult uses its answer to rebuild the
 * region ids, district ids and city line in the filter, saving the line and district ids to
 * preferences. onViewCreated draws the title and the Moscow and St Petersburg honor rows from that
 * stored line, and onPause writes the whole filter to its cache.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.pickTown.PickTownFragment;
import com.welrizo.util.Utils;
import com.welrizo.util.globals.Globals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class StationFilterFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores whereFrom; onCreate reads it back.
     */
    private static final String WHERE_FROM = "WHERE_FROM";
    @BindView(R.id.filter_townTitle) TextView tv_townTitle;
    @BindView(R.id.filter_inLoyaltyIndicator) ImageView inLoyaltyIndicator;
    @BindView(R.id.filter_favoritesIndicator) ImageView favoritesIndicator;
    @BindView(R.id.filter_mygroupIndicator) ImageView mygroupIndicator;
    @BindView(R.id.filter_saturdayIndicator) ImageView saturdayIndicator;

    @BindView(R.id.filter_giveCodesIndicator) ImageView giveCodesIndicator;

    @BindView(R.id.filter_moscowHonorIndicator) ImageView moscowHonorIndicator;
    @BindView(R.id.filter_spbHonorIndicator) ImageView spbHonorIndicator;

    @BindView(R.id.filter_moscow_honor) RelativeLayout filterMoscowHonor;
    @BindView(R.id.filter_pickTown) RelativeLayout filterPickTown;


    @BindView(R.id.ln_filter_moscow_honor) LinearLayout lnFilterMoscowHonor;
    @BindView(R.id.ln_filter_spb_honor) LinearLayout lnFilterSpbHonor;

    /**
     * Set in onCreate before any view exists; every click handler, updateIndicators and onPause
     * act on this object.
     */
    private StationsFilter stationsFilter;

    /**
     * Current region and district selections. They stay null until onViewCreated fills them, and
     * they are loaded there only while null, so a selection set by onActivityResult is not
     * overwritten by stored values on a later onViewCreated.
     */
    private ArrayList<RegionCityTreeData> selectedRegionData;
    private ArrayList<RegionCityTreeDataCityList> selectedRegionCityTreeData;

    /**
     * Request code passed with setTargetFragment in pickTownClicked and matched in
     * onActivityResult; any other code is ignored there.
     */
    private final static int PICK_TOWN_REQUEST = 1;

    /**
     * Caller tag from the arguments, compared with Globals constants to decide whether the
     * pick-town row is shown.
     */
    private String whereFrom = null;

    /**
     * whereFrom goes into the arguments bundle rather than a field, so it is available again when
     * the system recreates the fragment from its arguments.
     */
    public static StationFilterFragment newInstance(String whereFrom){
        Bundle args = new Bundle();

        StationFilterFragment fragment = new StationFilterFragment();
        args.putString(WHERE_FROM, whereFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args!= null){
            whereFrom = args.getString(WHERE_FROM);
        }

        // The six flags below are re-read from preferences on each creation and override what the
        // filter held. The loyalty flag has no preference here, so it keeps its value in the
        // filter.
        stationsFilter = StationsDataSource.getStationsFilter();
        stationsFilter.setOnlyFavorites(Utils.getUseFavoriteSharedPref(getContext()));
        stationsFilter.setOnlyMyGroup(Utils.getUseMyGroupFilterSharedPref(getContext()));
        stationsFilter.setOnlySaturday(Utils.getUseSaturdayFilterSharedPref(getContext()));
        stationsFilter.setGiveCodes(Utils.getUseGiveCodesFilterSharedPref(getContext()));
        stationsFilter.setHonorDonorMoscow(Utils.getUseHonorMoscowFilterSharedPref(getContext()));
        stationsFilter.setHonorDonorSpb(Utils.getUseHonorSpbFilterSharedPref(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_station_filter, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The cast means the fragment must be hosted by MainActivity2; hideMenu runs on each view
        // creation.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2)getActivity()).hideMenu();

        // Indicators are drawn from the flags loaded in onCreate before any click can change them.
        updateIndicators();

        String regionsJsonString = Utils.getUserRegionOnAuth(getActivity());
        String townsJsonString = Utils.getUserCityOnAuth(getActivity());


        // If a city was chosen at sign-in, regions are parsed from the stored JSON. Otherwise a
        // single entry is built from the stored region id with an empty name. A non-null selection
        // from an earlier pass is left as it is.
        if (selectedRegionData == null && Utils.checkIfCityChoosen(getActivity())) {
            selectedRegionData = Utils.regionFromJson(regionsJsonString);
        }else if(selectedRegionData == null){
            Integer id = Utils.getRegionIdFromSharedPref(getContext());
            selectedRegionData = new ArrayList<>();
            RegionCityTreeData r = new RegionCityTreeData();
            r.setId(id);
            r.setName("");
            selectedRegionData.add(r);
        }

        // The pick-town row follows whereFrom on both branches.
        if(whereFrom != null){
            // Only these two constants change the row; a null whereFrom or any other value leaves
            // the visibility set by the layout.
            if(whereFrom.equals(Globals.FILTER_FROM_STATION_LIST)){
                filterPickTown.setVisibility(View.GONE);
            }else if(whereFrom.equals(Globals.FILTER_FROM_PICK_STATION)){
                filterPickTown.setVisibility(View.VISIBLE);
            }
        }
        // Districts use the same fallback, but the single fallback entry takes both its id and its
        // name from preferences.
        if (selectedRegionCityTreeData == null && Utils.checkIfCityChoosen(getActivity())) {
            selectedRegionCityTreeData = Utils.cityFromJson(townsJsonString);
        }else if(selectedRegionCityTreeData == null){
            Integer id = Utils.getDistrictIdFromSharedPref(getContext());
            String name = Utils.getDistrictNameFromSharedPref(getContext());
            selectedRegionCityTreeData = new ArrayList<>();
            RegionCityTreeDataCityList r = new RegionCityTreeDataCityList();
            r.setId(id);
            r.setName(name);
            selectedRegionCityTreeData.add(r);
        }

        String townTitle = "";
        // With an empty or null district list nothing below runs, so the title text and both honor
        // rows keep their layout state.
        if(selectedRegionCityTreeData != null && selectedRegionCityTreeData.size() > 0){
            for (Integer j = 0; j < selectedRegionCityTreeData.size(); j++) {
                RegionCityTreeDataCityList rctd =  selectedRegionCityTreeData.get(j);
                if(j != 0){
                    townTitle += ", ";
                }
                townTitle += rctd.getName();
            }


            // The shown title is the city line stored by onActivityResult, and the same line
            // drives both honor rows.
            String cityLine = Utils.getCityLineFromSharedPref(requireActivity());
            tv_townTitle.setText(cityLine);
            setMoscowHonorVisibility(cityLine);
            setSpbHonorVisibility(cityLine);
        }
    }

    /**
     * Shows the Moscow honor row when any of three strings contains the lowercase Moscow
     * substring: the given line, the user's city or the donation city stored for this honor. A
     * null line counts as a match. Example: the line "Химки,Москва" lowercases to "химки,москва",
     * which contains the substring, so the row is visible whatever the other two strings hold.
     */
    private void setMoscowHonorVisibility(String cityLine) {
        final String moscow = "москва";
        boolean showDueToCityLine = cityLine == null || cityLine.toLowerCase().contains(moscow);
        boolean showDueToUserCity = Utils.getUserCityFromSharedPref(getActivity()).toLowerCase().contains(moscow);
        boolean showDueToDonationCity = Utils.getDonationCityForHonorMoscowFromSharedPref(getActivity()).toLowerCase().contains(moscow);

        if(showDueToCityLine || showDueToUserCity || showDueToDonationCity){
            lnFilterMoscowHonor.setVisibility(View.VISIBLE);
        }else{
            lnFilterMoscowHonor.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rule as setMoscowHonorVisibility, using the St Petersburg substring and its
     * own donation-city preference.
     */
    private void setSpbHonorVisibility(String cityLine) {
        final String spb = "петербург";
        boolean showDueToCityLine = cityLine == null || cityLine.toLowerCase().contains(spb);
        boolean showDueToUserCity = Utils.getUserCityFromSharedPref(getActivity()).toLowerCase().contains(spb);
        boolean showDueToDonationCity = Utils.getDonationCityForHonorSpbFromSharedPref(getActivity()).toLowerCase().contains(spb);

        if(showDueToCityLine || showDueToUserCity || showDueToDonationCity){
            lnFilterSpbHonor.setVisibility(View.VISIBLE);
        }else{
            lnFilterSpbHonor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply carrying PICK_TOWN_REQUEST does anything; other results leave the
        // filter and the selections untouched.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case PICK_TOWN_REQUEST:
                    //region set region ids
                    selectedRegionData = (ArrayList)data.getSerializableExtra("multiselectregion");
                    //district
                    selectedRegionCityTreeData = (ArrayList)data.getSerializableExtra("multiselectdistrict");

                    // Region ids pass through a HashSet, so duplicates are dropped and the joined
                    // string follows set order, not selection order. For example, regions with ids
                    // 7, 3, 7 give a string holding 3 and 7 once each, separated by a comma.
                    Set<Integer> regionIds = new HashSet<>();
                    String regionIdsStr = "";
                    String districtEdsStr = "";
                    String cityLine = "";
                    for (Integer j = 0; j < selectedRegionData.size(); j++) {
                        RegionCityTreeData rd = selectedRegionData.get(j);
                        regionIds.add(rd.getId());
                    }
                    //region fill string
                    for (Integer id : regionIds) {
                        if (regionIdsStr.length() > 0) regionIdsStr += ",";
                        regionIdsStr += id.toString();
                    }
                    stationsFilter.setRegionIds(regionIdsStr);

                    //district fill string
                    for (Integer j = 0; j < selectedRegionCityTreeData.size(); j++) {
                        // Districts are not de-duplicated. Ids and names are joined in list order
                        // with bare commas, so districts (12, "A") and (30, "B") give "12,30" and
                        // "A,B".
                        RegionCityTreeDataCityList rctd =  selectedRegionCityTreeData.get(j);
                        if(j != 0){
                            districtEdsStr += ",";
                            cityLine += ",";
                        }
                        districtEdsStr += rctd.getId().toString();
                        cityLine += rctd.getName();
                    }
                    stationsFilter.setDistrictIds(districtEdsStr);
                    stationsFilter.setCityLine(cityLine);
                    Log.i("myLog", "StationsFilterFragmentonActivityResult districtIds " + districtEdsStr);
                    Log.i("myLog", "StationsFilterFragmentonActivityResult cityLine " + cityLine);
                    // Storing the line and the id string lets onViewCreated read the new line the
                    // next time the view is built.
                    Utils.setCityLineToSharedPref(cityLine, getActivity());
                    Utils.setDistrictIdLineToSharedPref(districtEdsStr, getActivity());
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause stores the whole filter, including the loyalty flag and the picked ids,
        // whenever the screen is left.
        stationsFilter.saveToCache();
    }

    @OnClick(R.id.filter_inLoyalty)
    protected void inLoyaltyFilterClicked(){
        // The loyalty toggle only changes the filter. With no preference write, it persists
        // through saveToCache alone, and onCreate does not reload it from preferences.
        stationsFilter.setOnlyInLoyalty(!stationsFilter.isOnlyInLoyalty());
        updateIndicators();
    }

    @OnClick(R.id.filter_favorites)
    protected void favoritesFilterClicked(){
        // Each of the other toggles follows the same order: flip the flag, redraw every indicator,
        // then store the new value in its preference so the next onCreate restores it.
        stationsFilter.setOnlyFavorites(!stationsFilter.isOnlyFavorites());
        updateIndicators();
        Utils.setUseFavoriteSharedPref(stationsFilter.isOnlyFavorites(), getContext());
    }

    @OnClick(R.id.filter_mygroup)
    protected void mygroupFilterClicked(){
        stationsFilter.setOnlyMyGroup(!stationsFilter.isOnlyMyGroup());
        updateIndicators();
        Utils.setUseMyGroupFilterSharedPref(stationsFilter.isOnlyMyGroup(), getContext());
    }
    @OnClick(R.id.filter_saturday)
    protected void saturdayFilterClicked(){
        stationsFilter.setOnlySaturday(!stationsFilter.isOnlySaturday());
        updateIndicators();
        Utils.setUseSaturdayFilterSharedPref(stationsFilter.isOnlySaturday(), getContext());
    }

    @OnClick(R.id.filter_giv_codes)
    protected void giveCodesFilterClicked(){
        stationsFilter.setGiveCodes(!stationsFilter.isGiveCodes());
        updateIndicators();
        Utils.setUseGiveGodesFilterSharedPref(stationsFilter.isGiveCodes(), getContext());
    }

    @OnClick(R.id.filter_moscow_honor)
    protected void giveMoscowHonorFilterClicked(){
        stationsFilter.setHonorDonorMoscow(!stationsFilter.isHonorDonorMoscow());
        updateIndicators();
        Utils.setUseHonorMoscowFilterSharedPref(stationsFilter.isHonorDonorMoscow(), getContext());
    }

    @OnClick(R.id.filter_spb_honor)
    protected void giveSpbHonorFilterClicked(){
        stationsFilter.setHonorDonorSpb(!stationsFilter.isHonorDonorSpb());
        updateIndicators();
        Utils.setUseHonorSpbFilterSharedPref(stationsFilter.isHonorDonorSpb(), getContext());
    }





    @OnClick(R.id.filter_pickTown)
    protected void pickTownClicked(){
        Log.i("myLog", "StationFilterFragment pickTownClicked");
        // Hands the current selections to PickTownFragment in multi-select mode; setTargetFragment
        // with PICK_TOWN_REQUEST routes its answer back to onActivityResult.
        PickTownFragment fragment = new PickTownFragment();
        fragment.setSelectedRegionData(selectedRegionData);
        fragment.setSelectedRegionCityTreeData(selectedRegionCityTreeData);
        fragment.setIsMultipleSelect(true);
        fragment.setTargetFragment(this, PICK_TOWN_REQUEST);

        ((MainActivity2)getActivity()).showFragment(fragment);
    }

    @OnClick(R.id.filter_close)
    protected void closeButtonClicked(){
        // Leaves through the activity's back handling; the filter is saved in onPause, not here.
        getActivity().onBackPressed();
    }

    /**
     * Clear resets the region ids, district ids, city line and four flags in the filter, and writes
     * the preferences of the favorites, my-group and Saturday flags, so the list and the next
     * onCreate follow it.
     */
    @OnClick(R.id.filter_clear)
    protected void clearButtonClicked(){
        stationsFilter.setDistrictIds(null);
        stationsFilter.setRegionIds(null);
        stationsFilter.setCityLine(null);
        stationsFilter.setOnlyFavorites(false);
        stationsFilter.setOnlyInLoyalty(false);
        stationsFilter.setOnlyMyGroup(false);
        stationsFilter.setOnlySaturday(false);
        Utils.setUseFavoriteSharedPref(false, getContext());
        Utils.setUseMyGroupFilterSharedPref(false, getContext());
        Utils.setUseSaturdayFilterSharedPref(false, getContext());

        // Only the title text is updated here; the visibility of the honor rows is left as it was.
        tv_townTitle.setText("Все регионы");

        updateIndicators();
    }

    /**
     * Maps each of the seven flags to its icon, VISIBLE when set and GONE otherwise. It needs the
     * bound views, so it is called only from onViewCreated and the click handlers.
     */
    private void updateIndicators(){
        if (stationsFilter.isOnlyInLoyalty()) {
            inLoyaltyIndicator.setVisibility(View.VISIBLE);
        } else {
            inLoyaltyIndicator.setVisibility(View.GONE);
        }

        if (stationsFilter.isOnlyFavorites()) {
            favoritesIndicator.setVisibility(View.VISIBLE);
        } else {
            favoritesIndicator.setVisibility(View.GONE);
        }

        if (stationsFilter.isOnlyMyGroup()) {
            mygroupIndicator.setVisibility(View.VISIBLE);
        } else {
            mygroupIndicator.setVisibility(View.GONE);
        }

        if (stationsFilter.isOnlySaturday()) {
            saturdayIndicator.setVisibility(View.VISIBLE);
        } else {
            saturdayIndicator.setVisibility(View.GONE);
        }

        if (stationsFilter.isGiveCodes()) {
            giveCodesIndicator.setVisibility(View.VISIBLE);
        } else {
            giveCodesIndicator.setVisibility(View.GONE);
        }

        if (stationsFilter.isHonorDonorMoscow()) {
            moscowHonorIndicator.setVisibility(View.VISIBLE);
        } else {
            moscowHonorIndicator.setVisibility(View.GONE);
        }

        if (stationsFilter.isHonorDonorSpb()) {
            spbHonorIndicator.setVisibility(View.VISIBLE);
        } else {
            spbHonorIndicator.setVisibility(View.GONE);
        }
    }
}
