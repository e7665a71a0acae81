/*
 * Shows a filter screen for offers: a category list built from the locally stored open and active
 * offers, and a town line that opens a multi-select town picker. The picker replies through
 * onActivityResult. That method writes the chosen region and district ids into the shared stations
 * filter and preferences, then sets a flag. The next onViewCreated sees the flag, fetches offers
 * for those regions from the server, stores them and rebuilds the categories. On each pause the
 * selected category is saved into the stored offers filter and the target fragment is told
 * RESULT_OK.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data.Offer;
import com.welrizo.donor.data.OffersFilter;
import com.welrizo.donor.data.OfferCategory;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.donor.data2.ActionsList;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.pickTown.PickTownFragment;
import com.welrizo.donor.features.stationsAndOffers.offers.adapter.OffersFilterCategoryAdapter;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.realm.OffersRepository;
import com.welrizo.util.UiStateController;
import com.welrizo.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class OffersFilterFragment extends BaseFragment {

    /**
     * Request code given to the town picker through setTargetFragment; onActivityResult checks it
     * to recognise the picker's reply.
     */
    private static final int PICK_TOWN_REQUEST = 1;

    private OffersFilterCategoryAdapter adapter;
    private final OffersRepository offersRepository = new OffersRepository();

    @BindView(R.id.categoryContainer)
    ViewGroup categoryContainer;

    @BindView(R.id.filter_townTitle)
    TextView tv_townTitle;

    @BindView(R.id.offerCategorysRecyclerView)
    RecyclerView rv_offersCategory;

    /**
     * Current region and district selections. They stay null until onViewCreated fills them from
     * stored data, or until the picker replaces them, and they are passed back into the picker so
     * it opens with them.
     */
    private ArrayList<RegionCityTreeData> selectedRegionData;
    private ArrayList<RegionCityTreeDataCityList> selectedRegionCityTreeData;

    /**
     * Set by onActivityResult after a town pick and cleared by onViewCreated when it acts on it,
     * so each pick leads to one server fetch.
     */
    private boolean loadDataFromServer;
    private UiStateController uiStateController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate rather than with the view, so the adapter and its selected category
        // belong to the fragment instance and not to one view.
        adapter = new OffersFilterCategoryAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity2)getActivity()).hideMenu();

        // The content view is the category list; loading, empty and error views are found in the
        // inflated layout.
        uiStateController = new UiStateController.Builder()
                .withErrorUi(view.findViewById(R.id.error_ui))
                .withLoadingUi(view.findViewById(R.id.loading_ui))
                .withEmptyUi(view.findViewById(R.id.empty_ui))
                .withContentUi(rv_offersCategory)
                .build();

        rv_offersCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_offersCategory.setAdapter(adapter);
        // Preselects the category that onPause last saved into the offers filter.
        adapter.setSelectedCategory(offersRepository.getOffersFilter().getCategory());


        String region = Utils.getUserRegionOnAuth(getActivity());
        String city = Utils.getUserCityOnAuth(getActivity());

        // If a city was chosen at sign-in, regions are parsed from the stored JSON; otherwise one
        // placeholder with the saved region id and an empty name is used. The null checks keep a
        // selection already returned by the picker.
        if (this.selectedRegionData == null && Utils.checkIfCityChoosen(getActivity())) {
            this.selectedRegionData = Utils.regionFromJson(region);
        } else if ((this.selectedRegionData == null)) {
            Integer regionId = Utils.getRegionIdFromSharedPref(getContext());
            this.selectedRegionData = new ArrayList<>();
            RegionCityTreeData temp = new RegionCityTreeData();
            temp.setId(regionId);
            temp.setName("");
            this.selectedRegionData.add(temp);
        }

        if (this.selectedRegionCityTreeData == null && Utils.checkIfCityChoosen(getActivity())) {
            this.selectedRegionCityTreeData = Utils.cityFromJson(city);
        } else if (this.selectedRegionCityTreeData == null) {
            Integer districtId = Utils.getDistrictIdFromSharedPref(getContext());
            String districtName = Utils.getDistrictNameFromSharedPref(getContext());
            this.selectedRegionCityTreeData = new ArrayList<>();
            RegionCityTreeDataCityList temp = new RegionCityTreeDataCityList();
            temp.setId(districtId);
            temp.setName(districtName);
            this.selectedRegionCityTreeData.add(temp);
        }

        // Comma-joined city line, which onActivityResult rewrites after every pick.
        String line = Utils.getCityLineFromSharedPref(getContext());
        tv_townTitle.setText(line);


        // Server fetch only right after a new town pick; otherwise categories come from offers
        // already stored.
        if (loadDataFromServer) {
            loadDataFromServer = false;
            loadOffersFromServer();
        } else {
            prepareCategoryList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        OffersFilter offersFilter = offersRepository.getOffersFilter();
        // Stored so the next onViewCreated can preselect it.
        offersFilter.setCategory(adapter.getSelectedCategory());
        offersRepository.saveOffersFilter(offersFilter);

        // Runs on every pause, not only on close, and passes no data; the opener only learns that
        // the filter may have changed.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }


    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK reply from the town picker is handled; anything else leaves selections
        // and the filter as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_TOWN_REQUEST) {

            selectedRegionData = (ArrayList<RegionCityTreeData>) data.getSerializableExtra("multiselectregion");
            selectedRegionCityTreeData = (ArrayList<RegionCityTreeDataCityList>) data.getSerializableExtra("multiselectdistrict");


            StationsFilter filter = StationsDataSource.getStationsFilter();

            // Region ids go through a HashSet before joining, so two districts in one region give
            // that region once; e.g. ids 5, 5, 7 give "5,7", in the set's iteration order rather
            // than pick order.
            Set<Integer> uniqueList = new HashSet<>();
            String ids = "";
            for (Integer i = 0; i < selectedRegionData.size(); i++) {
                uniqueList.add(selectedRegionData.get(i).getId());
            }

            String regionId = "";
            for (Integer id : uniqueList) {
                if (regionId.length() > 0) {
                    regionId += ",";
                }
                regionId += id.toString();
            }

            filter.setRegionIds(regionId);

            String cityLine = "";
            ids = "";
            // District ids and names are joined in pick order with bare commas; e.g. (3, "A") and
            // (9, "B") give ids "3,9" and line "A,B".
            for (Integer i = 0; i < selectedRegionCityTreeData.size(); i++) {
                RegionCityTreeDataCityList cityTown = selectedRegionCityTreeData.get(i);

                if (i != 0) {
                    ids += ",";
                    cityLine += ",";
                }

                ids += cityTown.getId().toString();
                cityLine += cityTown.getName();
            }

            filter.setDistrictIds(ids);
            filter.setCityLine(cityLine);

            // Kept in preferences so onViewCreated can show the new line and rebuild the district
            // placeholder later.
            Utils.setCityLineToSharedPref(cityLine, getActivity());
            Utils.setDistrictIdLineToSharedPref(ids, getActivity());

            // The fetch waits for the next onViewCreated, which reads and clears this flag.
            loadDataFromServer = true;
        }
    }

    @OnClick(R.id.filter_pickTown)
    protected void pickTownClicked() {
        Log.i("myLog", "OffersFilterFragment pickTownClicked");
        // The picker receives the current selections and this fragment as its target, so its
        // result comes back to onActivityResult under PICK_TOWN_REQUEST.
        PickTownFragment f = new PickTownFragment();
        f.setSelectedRegionData(this.selectedRegionData);
        f.setSelectedRegionCityTreeData(this.selectedRegionCityTreeData);
        f.setIsMultipleSelect(true);
        f.setTargetFragment(this, PICK_TOWN_REQUEST);
        ((MainActivity2)getActivity()).showFragment(f);
   }

    @OnClick(R.id.filter_close)
    protected void closeButtonClicked() {
        getActivity().onBackPressed();
    }

    private void loadBarCodeForOpenOffers() {
    }

    /**
     * With no stored offers the category block is hidden and the adapter keeps its previous list.
     */
    private void prepareCategoryList() {
        List<Offer> offers = new OffersRepository().getOpenAndActiveOffers();

        if (offers == null || offers.isEmpty()) {

            // unbind sets this field to null, and this method can also run from the network
            // callback after that.
            if (categoryContainer != null) {
                categoryContainer.setVisibility(View.GONE);
            }

            return;
        }

        if (categoryContainer != null) {
            categoryContainer.setVisibility(View.VISIBLE);
        }

        // Offers are mapped to category/color pairs; the HashSet merges duplicates according to
        // OfferCategory's equals and hashCode.
        Set<OfferCategory> offerCategories = new HashSet<>();

        for (Offer offer : offers) {
            OfferCategory offerCategory = new OfferCategory();
            offerCategory.setColor(offer.getColorCode());
            offerCategory.setCategory(offer.getOfferCategory());
            offerCategories.add(offerCategory);
        }

        List<OfferCategory> categories = new ArrayList<>(offerCategories);

        // Sorted ascending by category before the catch-all entry is added.
        Collections.sort(categories, new Comparator<OfferCategory>() {
            @Override
            public int compare(OfferCategory o1, OfferCategory o2) {
                return o1.getCategory().compareTo(o2.getCategory());
            }
        });

        // Catch-all entry with a null color, inserted at index 0 after sorting so it always stays
        // first.
        OfferCategory allOfferCategory = new OfferCategory();
        allOfferCategory.setCategory("Все категории");
        allOfferCategory.setColor(null);
        categories.add(0, allOfferCategory);

        adapter.setCategoryList(categories);
    }

    /**
     * Requests offers for the region ids held in the shared stations filter, which
     * onActivityResult sets. A 200 response with a body stores the returned offers; any other
     * response marks all stored offers invisible. In both cases the progress dialog is hidden, the
     * load time is saved and categories are rebuilt from storage.
     */
    public void loadOffersFromServer() {
        StationsFilter stationsFilter = StationsDataSource.getStationsFilter();

        String regionIds = stationsFilter.getRegionIds();

        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);

        Call<ActionsList> actionsListCall = donorAPI2.getActionsList(regionIds);

        DonorCallback<ActionsList> callback = new DonorCallback<ActionsList>() {
            @Override
            public void onResponse(Call<ActionsList> call, Response<ActionsList> response) {

                if (response.body() != null && response.code() == 200) {
                    List<Offer> offers = response.body().getData();
                    new OffersRepository().saveOffers(offers);
                    loadBarCodeForOpenOffers();
                } else {
                    new OffersRepository().saveAllVisiblse(false);
                }

                hideProgressDialog();
                Utils.saveOfferLoadedTime(getActivity(), System.currentTimeMillis());

                prepareCategoryList();
            }
        };

        // The callback receives an error message and this fragment.
        callback.setErrorMessage("Не удалось получить список акций");
        callback.setBaseFragment(this);

        actionsListCall.enqueue(callback);
    }
}
