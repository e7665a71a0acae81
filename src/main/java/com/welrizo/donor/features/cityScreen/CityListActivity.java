/*
 * Lets the user pick districts, grouped by region, from a tree loaded from the server, and returns
 * the choice as a filter. onResume shows a progress dialog and loads the tree, either in full or
 * filtered by the search text. processData sorts the tree, and fillAdapterWithoutFilter builds a
 * section of chosen districts followed by one section per region holding the rest. Clicking a
 * district moves it between its region section and the chosen section, and two parallel lists
 * record the choice. Apply joins those lists into a StationsFilter, caches it and returns them; a
 * local "refreshStations" broadcast rebuilds the sections from the last loaded data.
 */
package com.welrizo.donor.features.cityScreen;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.welrizo.donor.BaseActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.donor.features.pickTown.SelectRegionDistrictAdapter;
import com.welrizo.donor.features.pickTown.SelectRegionDistrictAdapter2;
import com.welrizo.donor.features.pickTown.SelectRegionRegionAdapter;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.Utils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class CityListActivity extends BaseActivity {

    @BindView(R.id.toolbarCityList)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.townsRecyclerList)
    ListView lv_towns;
    @BindView(R.id.searchCityField)
    EditText search;
    private ProgressDialog progressDialog;
    /**
     * Initial search text from the starting Intent; it is written into the search field once setUp
     * has wired everything.
     */
    String searchRequest;

    /**
     * Maps each region to the districts shown under it, leaving out chosen ones. It stays null
     * until the first successful load, and the broadcast receiver checks for that before
     * rebuilding.
     */
    Map<RegionCityTreeData, List<RegionCityTreeDataCityList>> districts;
    private List<RegionCityTreeData> regionCityTreeData;
    private SelectRegionRegionAdapter regionAndDistrictAdapter;

    private final Handler searchHandler = new Handler();
    /**
     * Lowercased content of the search field. Empty or null means the unfiltered tree is
     * requested.
     */
    private String searchText;
    /**
     * Most recent tree request. Starting a new request cancels it, so only the latest response
     * reaches processData.
     */
    private Call<List<RegionCityTreeData>> currentCall;

    @BindView(R.id.tv_apply)
    TextView tvApply;


    public static final String REGION = "region";
    public static final String DISTRICT = "district";
    public static final String MULTISELECT_REGION = "multiselectregion";
    public static final String MULTISELECT_DISTRICT = "multiselectdistrict";

    private final Boolean isMultipleSelect = true;
    /**
     * Chosen districts, index-aligned with selectedRegionData. The click handler removes entry i
     * from both lists together, so every add or remove must touch both lists at the same position.
     */
    private ArrayList<RegionCityTreeDataCityList> selectedRegionCityTreeData = new ArrayList<>();
    private ArrayList<RegionCityTreeData> selectedRegionData = new ArrayList<>();

    private final String EMPTY_STR = "";


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view. It
        // is set before super.onCreate so it is in force before the layout appears.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);

        // Extras are read before setUp because setUp ends by writing the search request into the
        // field.
        getExtras();
        initToolbar();
        setUp();
    }

    private void getExtras() {
        if (getIntent().getExtras() != null) {
            searchRequest = getIntent().getExtras().getString("searchRequest", "");
        }
    }

    private void setSearchRequest() {
        // An empty request is skipped, so the field's text listener does not fire and no filtered
        // load is scheduled.
        if (searchRequest != null && !searchRequest.equals("")) {
            search.setText(searchRequest);
        }
    }

    private void setUp() {
        regionAndDistrictAdapter = new SelectRegionRegionAdapter(this);

        // Apply starts disabled and is enabled only once a district is added to the selection.
        tvApply.setEnabled(false);

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        progressDialog = new ProgressDialog(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshStations");
        // Released again in onDestroy.
        manager.registerReceiver(bReceiver, intentFilter);

        regionAndDistrictAdapter.setOnReginsListListener(
                new SelectRegionRegionAdapter
                        .OnReginsListListener() {
                    @Override
                    public void onRegionClicked(
                            RegionCityTreeData region,
                            RegionCityTreeDataCityList district) {
                        // Clicks that carry no district are ignored.
                        if (district != null) {
                            if (isMultipleSelect) {
                                Boolean districtIsChecked = false;//флаг того, что выбранный район уже выбран

                                // Looks for the clicked district by id among the chosen ones; a
                                // match means this click deselects it.
                                for (Integer i = 0; i < selectedRegionCityTreeData.size(); i++) {
                                    if (Objects.equals(selectedRegionCityTreeData.get(i).getId(), district.getId())) {
                                        districtIsChecked = true;

                                        if (selectedRegionCityTreeData.size() == 1) return;//если выбран один район, то ничего не случится при клике на него

                                        // The region is read from the parallel list at the same
                                        // index before both entries are removed.
                                        RegionCityTreeData regionToRemoveId = selectedRegionData.get(i);
                                        selectedRegionData.remove(i.intValue());
                                        selectedRegionCityTreeData.remove(selectedRegionCityTreeData.get(i));

                                        // Headers item 0 is taken as the chosen-districts section,
                                        // which fillAdapterWithoutFilter adds before any region.
                                        SelectRegionDistrictAdapter favoritesSection = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(regionAndDistrictAdapter.headers.getItem(0));

                                        favoritesSection.remove(district);

                                        SelectRegionDistrictAdapter adapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(regionToRemoveId);

                                        // When the region object does not match a section key, the
                                        // sections are scanned for a header with the same id.
                                        if (adapter == null) {
                                            for (RegionCityTreeData head : regionAndDistrictAdapter.sections.keySet()) {
                                                if (Objects.equals(head.getId(), regionToRemoveId.getId())) {
                                                    adapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(head);
                                                    break;
                                                }
                                            }
                                        }

                                        if (adapter != null) {
                                            Integer addPosition = 0;

                                            // Counts the leading entries whose name sorts at or
                                            // before the district, ignoring case as the sort in
                                            // fillAdapterWithoutFilter does, so the district
                                            // returns to its region in order. Example: names Alpha
                                            // and Gamma with district Beta give addPosition 1, so
                                            // Beta lands between them.
                                            for (Integer j = 0; j < adapter.getCount(); j++) {
                                                if (adapter.getItem(j).getName().compareToIgnoreCase(district.getName()) <= 0)
                                                    addPosition++;
                                                else break;
                                            }

                                            adapter.insert(district, addPosition);
                                        }

                                        regionAndDistrictAdapter.notifyDataSetChanged();
                                    }
                                }

                                // No match, so the district is newly chosen and moves from its
                                // region section into the chosen section.
                                if (!districtIsChecked) {
                                    Integer addPosition = 0;
                                    SelectRegionDistrictAdapter favoritesSection = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(regionAndDistrictAdapter.headers.getItem(0));

                                    // Same position count as above, but case-sensitive. The region
                                    // goes into selectedRegionData at that same index, so the
                                    // selection lists follow the chosen section's order.
                                    for (Integer i = 0; i < favoritesSection.getCount(); i++) {
                                        if (favoritesSection.getItem(i).getName().compareTo(district.getName()) <= 0)
                                            addPosition++;
                                        else break;
                                    }

                                    favoritesSection.insert(district, addPosition);

                                    selectedRegionData.add(addPosition, region);

                                    // Looked up by the clicked region object only, without the id
                                    // fallback used when deselecting.
                                    SelectRegionDistrictAdapter adapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(region);

                                    adapter.remove(district);

                                    tvApply.setEnabled(true);
                                    regionAndDistrictAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Builds an Intent with the clicked region and district, then
                                // leaves through onBackPressed.
                                Intent returnIntent = new Intent();

                                returnIntent.putExtra(REGION, region);
                                returnIntent.putExtra(DISTRICT, district);

                                onBackPressed();
                            }
                        }
                    }
                });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String areasIds = EMPTY_STR;
                String districtsIds = EMPTY_STR;
                String districtsNames = EMPTY_STR;

                // Region ids go through a set, so a region with several chosen districts is listed
                // once. HashSet iteration order is unspecified: regions 5, 5, 7 give "5,7" or
                // "7,5".
                Set<Integer> areasIdsSet = new HashSet<>();
                for (Integer i = 0; i < selectedRegionData.size(); i++) {
                    areasIdsSet.add(selectedRegionData.get(i).getId());
                }
                for (Integer areaId : areasIdsSet) {
                    if (areasIds.length() > 0)
                        areasIds += ",";

                    areasIds += areaId.toString();
                }

                StationsFilter s = new StationsFilter();
                s.setRegionIds(areasIds);

                // District ids and names are joined in selection order, with a comma before every
                // entry but the first. Districts 12 Alpha and 40 Beta give "12,40" and
                // "Alpha,Beta".
                for (Integer i = 0; i < selectedRegionCityTreeData.size(); i++) {
                    RegionCityTreeDataCityList t = selectedRegionCityTreeData.get(i);
                    if (i != 0) {
                        districtsIds += ",";
                        districtsNames += ",";
                    }
                    districtsIds += t.getId().toString();
                    districtsNames += t.getName();
                }

                s.setDistrictIds(districtsIds);
                s.setCityLine(districtsNames);
                // The filter is cached, and the two selection lists also travel back in the result
                // Intent.
                s.saveToCache();

                Intent returnIntent = new Intent();
                returnIntent.putExtra(MULTISELECT_REGION, selectedRegionData);
                returnIntent.putExtra(MULTISELECT_DISTRICT, selectedRegionCityTreeData);
                setResult(RESULT_OK, returnIntent);

                finishActivity();
            }
        });

        setSearchRequest();
    }

    public void finishActivity() {
        finishAfterTransition();
    }

    /**
     * Tints the back arrow with the backIcon colour over a transparent toolbar; tapping it acts
     * like the system back button.
     */
    @SuppressWarnings("deprecation")
    public void initToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds every section from regionCityTreeData and the current selection, so processData
     * must have set both regionCityTreeData and districts first. The chosen section is added
     * first, then one section per region in list order.
     */
    private void fillAdapterWithoutFilter() {
        regionAndDistrictAdapter.clear();
        districts.clear();

        // Holds the id of each chosen district; region sections skip any district found here.
        Set<Integer> addedRegionsIdSet = new HashSet<>();
        if (isMultipleSelect) {
            SelectRegionRegionAdapter.MultiSelectRegionCityTreeData multiSelectRegion = new SelectRegionRegionAdapter.MultiSelectRegionCityTreeData();
            ArrayList<RegionCityTreeDataCityList> multiSelectDistricts = selectedRegionCityTreeData;
            // The chosen section is given selectedRegionCityTreeData as its items, under a
            // MultiSelectRegionCityTreeData header.
            regionAndDistrictAdapter.addSection(multiSelectRegion, new SelectRegionDistrictAdapter2(this, multiSelectDistricts, multiSelectRegion));

            for (Iterator<RegionCityTreeDataCityList> iterator = selectedRegionCityTreeData.iterator(); iterator.hasNext(); ) {
                RegionCityTreeDataCityList district = iterator.next();

                addedRegionsIdSet.add(district.getId());
            }
        }

        for (Iterator<RegionCityTreeData> iterator = regionCityTreeData.iterator(); iterator.hasNext(); ) {
            RegionCityTreeData region = iterator.next();

            List<RegionCityTreeDataCityList> districtsByRegion = new LinkedList<>();
            List<RegionCityTreeDataCityList> listForSort = region.getCityList();

            // Each region's city list is sorted in place by name, ignoring case, and the deselect
            // insertion in the click handler relies on that order.
            Collections.sort(listForSort, new Comparator<RegionCityTreeDataCityList>() {
                @Override
                public int compare(RegionCityTreeDataCityList o1, RegionCityTreeDataCityList o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });

            for (Iterator<RegionCityTreeDataCityList> iterator1 = listForSort.iterator(); iterator1.hasNext(); ) {
                RegionCityTreeDataCityList district = iterator1.next();

                if (!addedRegionsIdSet.contains(district.getId()))
                    districtsByRegion.add(district);
            }

            // Stores the filtered list for this region; the map was cleared at the start, so no
            // stale entries remain.
            districts.put(region, districtsByRegion);

            regionAndDistrictAdapter.addSection(region, new SelectRegionDistrictAdapter(this, districtsByRegion, region));
        }

        regionAndDistrictAdapter.notifyDataSetChanged();

    }

    private void processData(List<RegionCityTreeData> regionCityTreeData) {
        // Regions are sorted by name, ignoring case, which fixes the order of the region sections.
        Collections.sort(regionCityTreeData, new Comparator<RegionCityTreeData>() {
            @Override
            public int compare(RegionCityTreeData o1, RegionCityTreeData o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        this.regionCityTreeData = regionCityTreeData;
        // A fresh map is made on each load, so districts is non-null only from the first
        // successful load on.
        districts = new HashMap<>();

        fillAdapterWithoutFilter();

        // The adapter is attached again on every load, and list dividers are hidden.
        if (lv_towns != null && regionAndDistrictAdapter != null) {
            lv_towns.setAdapter(regionAndDistrictAdapter);
            lv_towns.setDividerHeight(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending debounced search and cancels the in-flight request, so no callback
        // touches the finished screen. Then the dialog is dismissed and the receiver registered in
        // setUp is released.
        searchHandler.removeCallbacksAndMessages(null);
        if (currentCall != null) currentCall.cancel();
        hideProgressDialog();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(bReceiver);
    }

    final private BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Rebuilds only after a load has filled districts; before that there is nothing to
            // rebuild from.
            if (action.equals("refreshStations") && districts != null) {
                CityListActivity.this.fillAdapterWithoutFilter();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows the non-cancelable dialog and reloads, so returning to this screen
        // refreshes the tree for the current search text.
        showProgressDialog("Загрузка городов", false);
        loadData();
    }

    private void loadData() {
        // Empty or null search text selects the full tree; any other text selects the filtered
        // request.
        if (StringsUtil.isEmpty(searchText)) {
            requestData();
        } else {
            requestDataWithFilter();
        }
    }

    private void requestData() {
        DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
        // Cancelling first means a slower, earlier response cannot overwrite a newer one.
        if (currentCall != null) currentCall.cancel();
        currentCall = api.getRegionCityTree();
        currentCall
                .enqueue(new Callback<List<RegionCityTreeData>>() {
                    @Override
                    public void onResponse(Call<List<RegionCityTreeData>> call, Response<List<RegionCityTreeData>> response) {

                        hideProgressDialog();
                        // Only a 200 with a parsed body is accepted; any other status goes to the
                        // error branch.
                        if (response.body() != null && response.code() == 200) {
                            processData(response.body());
                        } else {
                            // The error body is converted to DonorErrorData with the Retrofit
                            // builder's converters, and its first message is shown. If conversion
                            // or any lookup throws, the default message stays.
                            Converter<ResponseBody, DonorErrorData> conv
                                    = ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);

                            String errorMessage = "Не удалось загрузить список городов";

                            try {
                                DonorErrorData errorData = conv.convert(response.errorBody());
                                errorMessage = (String) errorData.getErrors().getErrors().get(0);
                            } catch (Exception ignored) {
                            }

                            AlertDialogUtils.showAlertDialog(CityListActivity.this, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RegionCityTreeData>> call, Throwable t) {
                        // A cancelled call has been replaced by a newer one or the screen is gone,
                        // so the dialog is left to the newer call and no toast appears.
                        if (call.isCanceled()) return;
                        hideProgressDialog();

                        Toast.makeText(CityListActivity.this, "Не удалось загрузить список городов", Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Same as requestData, but sends searchText to the filtered request; its failure toast stays
     * up longer.
     */
    private void requestDataWithFilter() {
        DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
        if (currentCall != null) currentCall.cancel();
        currentCall = api.getRegionCityTreeWithFilter(searchText);
        currentCall
                .enqueue(new Callback<List<RegionCityTreeData>>() {
                    @Override
                    public void onResponse(Call<List<RegionCityTreeData>> call, Response<List<RegionCityTreeData>> response) {

                        hideProgressDialog();
                        if (response.body() != null && response.code() == 200) {
                            processData(response.body());
                        } else {
                            Converter<ResponseBody, DonorErrorData> conv
                                    = ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);

                            String errorMessage = "Не удалось загрузить список городов";

                            try {
                                DonorErrorData errorData = conv.convert(response.errorBody());
                                errorMessage = (String) errorData.getErrors().getErrors().get(0);
                            } catch (Exception ignored) {
                            }

                            AlertDialogUtils.showAlertDialog(CityListActivity.this, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RegionCityTreeData>> call, Throwable t) {
                        if (call.isCanceled()) return;
                        hideProgressDialog();

                        Toast.makeText(CityListActivity.this, "Не удалось загрузить список городов", Toast.LENGTH_LONG).show();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * progressDialog is created in setUp, so this must not run before onCreate has reached that
     * point.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }


    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Debounces typing. Each change lowercases the text, drops the pending load and posts a new
     * one a second later, so only the last change within a second sends a request. Example: three
     * letters typed 200 ms apart cause one load, a second after the third letter.
     */
    @OnTextChanged(R.id.searchCityField)
    protected void searchStatinByName(CharSequence text) {
        searchText = text.toString().toLowerCase();
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
        }
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1000);
    }

    /**
     * Replaces the region selection with one region holding the id from shared preferences and an
     * empty name.
     */
    public void setSelectedRegionData() {
        Integer regionId = Utils.getRegionIdFromSharedPref(this);

        selectedRegionData = new ArrayList<>();
        RegionCityTreeData regionCityTreeData = new RegionCityTreeData();
        regionCityTreeData.setId(regionId);
        regionCityTreeData.setName(EMPTY_STR);
        selectedRegionData.add(regionCityTreeData);
    }

    /**
     * Replaces the district selection with one district built from the id and name in shared
     * preferences. Called together with setSelectedRegionData, it leaves both selection lists one
     * entry long and aligned.
     */
    public void setSelectedRegionCityTreeData() {
        Integer districtId = Utils.getDistrictIdFromSharedPref(this);
        String districtName = Utils.getDistrictNameFromSharedPref(this);

        selectedRegionCityTreeData = new ArrayList<>();
        RegionCityTreeDataCityList regionCityTreeD = new RegionCityTreeDataCityList();
        regionCityTreeD.setId(districtId);
        regionCityTreeD.setName(districtName);
        selectedRegionCityTreeData.add(regionCityTreeD);
    }

}
