/*
 * Lets the user pick cities (districts) from a region/city tree fetched from the server, in either
 * single or multiple selection mode. onResume shows a progress dialog and loads the tree, filtered
 * by the typed search text when that text is non-empty. processData sorts the regions, and
 * fillAdapterWithoutFilter builds one list section per region. In single mode a district tap sends
 * REGION and DISTRICT to the target fragment through onActivityResult and goes back. In multi mode
 * taps move districts between a leading selected section and their region sections, and
 * setChoosenData writes the selection to preferences and the shared stations filter.
 */
package com.welrizo.donor.features.pickTown;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrizo.donor.R;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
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

public class PickCityFragment extends BaseFragment {

    /**
     * Extra keys under which the picked region and district are put into the result intent in
     * single-selection mode.
     */
    public static final String REGION = "region";
    public static final String DISTRICT = "district";
    public static final String MULTISELECT_REGION = "multiselectregion";
    public static final String MULTISELECT_DISTRICT = "multiselectdistrict";

    @BindView(R.id.townsRecyclerList)
    ListView lv_towns;
    @BindView(R.id.menuButton)
    ImageButton menuButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Read in onResume to show the done button and in fillAdapterWithoutFilter to add the selected
     * section, so it must be set before the fragment resumes.
     */
    private Boolean isMultipleSelect = false;

    @BindView(R.id.multiselect_button_done)
    Button multiselectButtonDone;
    /**
     * Parallel lists: index i of selectedRegionData is the region of the district at index i of
     * selectedRegionCityTreeData, and the deselect branch removes both at the same index.
     */
    private ArrayList<RegionCityTreeData> selectedRegionData = new ArrayList<>();
    private ArrayList<RegionCityTreeDataCityList> selectedRegionCityTreeData = new ArrayList<>();

    public void setIsMultipleSelect(Boolean isMultipleSelect) {
        this.isMultipleSelect = isMultipleSelect;
    }

    /**
     * Stores a shallow clone, so later edits here leave the caller's list unchanged; the log reads
     * element 0, so an empty list throws IndexOutOfBoundsException.
     */
    public void setSelectedRegionData(ArrayList<RegionCityTreeData> byId) {
        Log.i("myLog", "setSelectedRegionData " + byId.get(0).getName());
        selectedRegionData = (ArrayList<RegionCityTreeData>) byId.clone();
    }

    public void setSelectedRegionCityTreeData(ArrayList<RegionCityTreeDataCityList> byId) {
        Log.i("myLog", "setSelectedRegionCityTreeData " + byId.get(0).getName());
        selectedRegionCityTreeData = (ArrayList<RegionCityTreeDataCityList>) byId.clone();
    }

    /**
     * Sorted tree from the last successful load; null until then, which the refresh receiver
     * checks before rebuilding.
     */
    private List<RegionCityTreeData> regionCityTreeData;
    private SelectRegionRegionAdapter regionAndDistrictAdapter;
    /**
     * Maps each region to the districts shown in its section; recreated by processData and
     * refilled by fillAdapterWithoutFilter.
     */
    Map<RegionCityTreeData, List<RegionCityTreeDataCityList>> districts;
    private String searchText;
    /**
     * Handler on the thread that built the fragment, used only to delay and cancel search reloads.
     */
    private final Handler searchHandler = new Handler();


    private Boolean isShowMenuButton = true;

    public void setIsShowMenuButton(Boolean isShowMenuButton) {
        this.isShowMenuButton = isShowMenuButton;
    }

    /**
     * Rebuilds the list on a local "refreshStations" broadcast, but only while attached and after
     * data has loaded, because fillAdapterWithoutFilter dereferences regionCityTreeData and
     * districts.
     */
    private final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refreshStations")) {
                if (!isAdded()) return;
                if (regionCityTreeData == null || districts == null) return;

                fillAdapterWithoutFilter();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the fragment instance.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("refreshStations");
        mLocalBroadcastManager.registerReceiver(bReceiver, mIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        multiselectButtonDone.setVisibility(isMultipleSelect ? View.VISIBLE : View.GONE);

        // Reloads on every resume with the current search text; the request callbacks are what
        // hide this dialog.
        showProgressDialog("Загрузка городов", false);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_town, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();

        menuButton.setVisibility(isShowMenuButton ? View.VISIBLE : View.GONE);

        // Created before any data exists; processData attaches it to the list once the tree
        // arrives.
        regionAndDistrictAdapter = new SelectRegionRegionAdapter(getActivity());
        regionAndDistrictAdapter.setOnReginsListListener(new SelectRegionRegionAdapter.OnReginsListListener() {
            @Override
            public void onRegionClicked(RegionCityTreeData region, RegionCityTreeDataCityList district) {
                // Only taps that carry a district act; a null district does nothing.
                if (district != null) {
                    if (!isMultipleSelect) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(REGION, region);
                        returnIntent.putExtra(DISTRICT, district);
                        // Delivers the result by calling the target fragment directly and then
                        // pops this screen, so the caller must have set a target fragment and
                        // request code.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                        getActivity().onBackPressed();
                    } else {

                        Boolean isAdd = true;
                        // Scans the selected districts by id to decide whether this tap selects or
                        // deselects.
                        for (Integer i = 0; i < selectedRegionCityTreeData.size(); ++i) {

                            // Already selected: deselect it and put it back into its region section
                            if (Objects.equals(selectedRegionCityTreeData.get(i).getId(), district.getId())) {


                                // The last selected district cannot be deselected: with one left
                                // the tap returns with nothing changed.
                                if (selectedRegionCityTreeData.size() == 1) return;
                                // The region is read at the same index before both entries are
                                // removed, so the district can be returned to its region section.
                                RegionCityTreeData oldRegion = selectedRegionData.get(i);
                                selectedRegionData.remove((int) i);
                                selectedRegionCityTreeData.remove(selectedRegionCityTreeData.get(i));


                                // Section 0 is the selected-cities section that
                                // fillAdapterWithoutFilter adds first in multi-select mode.
                                RegionCityTreeData cityHeader = regionAndDistrictAdapter.headers.getItem(0);

                                SelectRegionDistrictAdapter adapterCITY = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(cityHeader);

                                adapterCITY.remove(district);

                                // When looking the stored region up as a key returns null, the
                                // section keys are scanned for one with the same id instead.
                                SelectRegionDistrictAdapter adapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(oldRegion);

                                if (adapter == null) {
                                    for (RegionCityTreeData r : regionAndDistrictAdapter.sections.keySet()) {
                                        if (r.getId() == oldRegion.getId()) {
                                            adapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(r);
                                            break;
                                        }
                                    }
                                }
                                if (adapter != null) {
                                    // Counts leading items whose name sorts at or before the
                                    // district's name to find the insert point; with A, C, E and
                                    // district D the count stops at E, giving 2, so D lands
                                    // between C and E.
                                    Integer positionActual = 0;
                                    for (Integer iAdapter = 0; iAdapter < adapter.getCount(); iAdapter++) {

                                        if (adapter.getItem(iAdapter).getName().compareTo(district.getName()) <= 0) {
                                            positionActual++;
                                        } else break;
                                    }
                                    adapter.insert(district, positionActual);
                                }
                                regionAndDistrictAdapter.notifyDataSetChanged();
                                // Marks the tap as a deselect so the add branch below is skipped.
                                isAdd = false;
                            }
                        }

                        // Not selected yet: move it into the selected section, keeping alphabetical order
                        if (isAdd) {
                            RegionCityTreeData header = regionAndDistrictAdapter.headers.getItem(0);
                            SelectRegionDistrictAdapter adapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(header);
                            // Same ordered insert as in the deselect branch, here into the
                            // selected section at the top.
                            Integer positionActual = 0;
                            for (Integer i = 0; i < adapter.getCount(); i++) {

                                if (adapter.getItem(i).getName().compareTo(district.getName()) <= 0) {
                                    positionActual++;
                                } else break;
                            }
                            adapter.insert(district, positionActual);


                            // The region goes in at the same index the district took, which keeps
                            // selectedRegionData aligned with the selected section's order.
                            selectedRegionData.add(positionActual, region);
                            // Removes the district from its own region's section, so it is shown
                            // only in the selected section.
                            adapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(region);
                            adapter.remove(district);
                            regionAndDistrictAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });


    }

    /**
     * Parses the bundled raw JSON tree with Gson instead of calling the network, then feeds it
     * through the same processData path; the stream is closed in finally even if parsing throws.
     */
    private void loadDebugData() {

        Resources resources = getResources();
        InputStream inputStream = resources.openRawResource(R.raw.regioncitytree);
        List<RegionCityTreeData> regionCityTreeData;
        try {
            Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            final Type type = new TypeToken<List<RegionCityTreeData>>() {
            }.getType();
            regionCityTreeData = new Gson().fromJson(reader, type);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        processData(regionCityTreeData);

        hideProgressDialog();
    }

    private void loadData() {
        // A null or empty search text loads the whole tree, and any other text asks the server for
        // a filtered one.
        if (StringsUtil.isEmpty(searchText)) {
            requestData();
        } else {
            requestDataWithFilter();
        }
    }

    /**
     * Sorts the regions in place by name, ignoring case, then stores them with a fresh districts
     * map, rebuilds every section and attaches the adapter to the list.
     */
    private void processData(List<RegionCityTreeData> repositories) {

        Collections.sort(repositories, new Comparator<RegionCityTreeData>() {
            public int compare(RegionCityTreeData o1, RegionCityTreeData o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        this.regionCityTreeData = repositories;
        districts = new HashMap<>();
        fillAdapterWithoutFilter();
        lv_towns.setAdapter(regionAndDistrictAdapter);
        lv_towns.setDividerHeight(0);
    }

    private void requestData() {

        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        Call<List<RegionCityTreeData>> call = donorAPI2.getRegionCityTree();

        call.enqueue(new Callback<List<RegionCityTreeData>>() {
            @Override
            public void onResponse(Call<List<RegionCityTreeData>> call, Response<List<RegionCityTreeData>> response) {
                hideProgressDialog();
                // The dialog is hidden before this check so it never stays up, and the response is
                // dropped when the fragment is no longer resumed, because processData touches
                // views.
                if (!isResumed()) return;
                // Only HTTP 200 with a body counts as success; any other code goes to the error
                // path.
                if (response.body() != null && response.code() == 200) {
                    processData(response.body());
                } else {
                    // Parses the error body as DonorErrorData with the service's converter and
                    // takes the first message; a null field, an empty list or a parse failure is
                    // caught, leaving errorText empty so the generic message is shown.
                    Converter<ResponseBody, DonorErrorData> errorConverter =
                            ServiceGenerator2
                                    .builder2
                                    .build()
                                    .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String errorText = "";
                    try {
                        DonorErrorData errorResponseData = errorConverter.convert(response.errorBody());
                        List<String> errors = errorResponseData.getErrors().getErrors();
                        errorText = errors.get(0);
                    } catch (Exception ignored) {
                    }
                    if (StringsUtil.isEmpty(errorText)) errorText = "Не удалось загрузить список городов";
                    AlertDialogUtils.showAlertDialog(requireActivity(), errorText);
                }
            }

            @Override
            public void onFailure(Call<List<RegionCityTreeData>> call, Throwable t) {
                hideProgressDialog();
                // Checks attachment rather than resumed state, because requireActivity throws when
                // the fragment is detached.
                if (!isAdded()) return;
                AlertDialogUtils.showAlertDialog(requireActivity(), "Не удалось загрузить список городов");
                t.printStackTrace();
            }
        });
    }

    private void requestDataWithFilter() {

        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        // Same flow as requestData, but the server filters the tree by the lowercased search text.
        Call<List<RegionCityTreeData>> call = donorAPI2.getRegionCityTreeWithFilter(searchText);

        call.enqueue(new Callback<List<RegionCityTreeData>>() {
            @Override
            public void onResponse(Call<List<RegionCityTreeData>> call, Response<List<RegionCityTreeData>> response) {
                hideProgressDialog();
                if (!isResumed()) return;
                if (response.body() != null && response.code() == 200) {
                    processData(response.body());
                } else {
                    Converter<ResponseBody, DonorErrorData> errorConverter =
                            ServiceGenerator2
                                    .builder2
                                    .build()
                                    .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String errorText = "";
                    try {
                        DonorErrorData errorResponseData = errorConverter.convert(response.errorBody());
                        List<String> errors = errorResponseData.getErrors().getErrors();
                        errorText = errors.get(0);
                    } catch (Exception ignored) {
                    }
                    if (StringsUtil.isEmpty(errorText)) errorText = "Не удалось загрузить список городов";
                    AlertDialogUtils.showAlertDialog(requireActivity(), errorText);
                }
            }

            @Override
            public void onFailure(Call<List<RegionCityTreeData>> call, Throwable t) {
                hideProgressDialog();
                if (!isAdded()) return;
                AlertDialogUtils.showAlertDialog(requireActivity(), "Не удалось загрузить список городов");
                t.printStackTrace();
            }
        });
    }

    @OnTextChanged(R.id.searchTownField)
    protected void searchStatinByName(CharSequence text) {
        // Lowercased here, before it is sent to the server as the filter.
        searchText = text.toString().toLowerCase();


        // Each keystroke cancels any pending load and schedules a new one 1 s later, so typing
        // "abc" quickly ends in a single request for "abc".
        if (searchHandler != null)
            searchHandler.removeCallbacksAndMessages(null);
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1000L);
    }

    public void initToolbar() {
        // Uses getView, so it only works once the view exists; it is called from onViewCreated.
        TextView titleTextView = getView().findViewById(R.id.toolbar_title);
        titleTextView.setText("Выберите регион");

        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        Drawable backIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        backIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        // The toolbar's back arrow saves the current selection through setChoosenData, just like
        // the done button, before leaving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChoosenData();
            }
        });
    }

    /**
     * Rebuilds every section from regionCityTreeData, sorting each region's city list in place by
     * name and ignoring case, and updates districts to match.
     */
    private void fillAdapterWithoutFilter() {
        regionAndDistrictAdapter.clear();
        districts.clear();

        // Ids of already-selected cities; they are left out of their region sections so each
        // appears only in the selected section.
        Set<Integer> idCity = new HashSet<Integer>();

        if (isMultipleSelect) {
            SelectRegionRegionAdapter.MultiSelectRegionCityTreeData headerSelectedCityData = new SelectRegionRegionAdapter.MultiSelectRegionCityTreeData();
            // The section wraps the selected list itself rather than a copy.
            ArrayList<RegionCityTreeDataCityList> citiesSelectedData = selectedRegionCityTreeData;
            regionAndDistrictAdapter.addSection(headerSelectedCityData, new SelectRegionDistrictAdapter2(getActivity(), citiesSelectedData, headerSelectedCityData));

            for (RegionCityTreeDataCityList city : selectedRegionCityTreeData) {
                idCity.add(city.getId());
            }
        }

        // One section per region, keyed by the region object and kept in the sorted order
        // processData produced.
        for (RegionCityTreeData wholeRegionElement : regionCityTreeData) {
            List<RegionCityTreeDataCityList> districtList = new LinkedList<RegionCityTreeDataCityList>();
            List<RegionCityTreeDataCityList> city = wholeRegionElement.getCityList();

            Collections.sort(city, new Comparator<RegionCityTreeDataCityList>() {
                public int compare(RegionCityTreeDataCityList o1, RegionCityTreeDataCityList o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });

            for (RegionCityTreeDataCityList cityDistrict : city) {


                if (!idCity.contains(cityDistrict.getId())) {
                    districtList.add(cityDistrict);
                }
            }
            districts.put(wholeRegionElement, districtList);
            regionAndDistrictAdapter.addSection(wholeRegionElement, new SelectRegionDistrictAdapter(getActivity(), districtList, wholeRegionElement));
        }

        regionAndDistrictAdapter.notifyDataSetChanged();
    }

    private void fillAdapterWithFilter(String filter) {
        regionAndDistrictAdapter.clear();
    }

    @OnClick(R.id.multiselect_button_done)
    public void onMultiselectButtonDoneClick() {
        setChoosenData();
    }

    private void setChoosenData() {
        // Persists the selection as region and city JSON before building the filter strings below.
        Utils.setUserCityOnAuth(requireActivity(), Utils.regionToJson(selectedRegionData), Utils.cityToJson(selectedRegionCityTreeData));

        Integer i;

        // A set, so each region id appears once even when several selected districts share a
        // region; the order of the joined ids follows the set's iteration.
        Set<Integer> idRegion = new HashSet<>();

        for (i = 0; i < selectedRegionData.size(); ++i) {
            idRegion.add(selectedRegionData.get(i).getId());
        }
        String districtIdLine = "";
        String cityLine = "";
        String regionLine = "";

        for (Integer idForSearh : idRegion) {
            if (regionLine.length() > 0) regionLine += ",";
            regionLine += idForSearh.toString();
        }

        // District ids and names are joined in selection order with a comma before every item
        // except the first, so districts 5 "A" and 9 "B" give "5,9" and "A,B".
        for (i = 0; i < selectedRegionCityTreeData.size(); ++i) {
            RegionCityTreeDataCityList city = selectedRegionCityTreeData.get(i);
            if (i != 0) {
                districtIdLine += ",";
                cityLine += ",";
            }

            districtIdLine += city.getId().toString();
            cityLine += city.getName();
        }

        Log.i("myghythyLog", "StationsFilterFragmentonActivityResult districtIds " + districtIdLine);
        Log.i("myghythyLog", "StationsFilterFragmentonActivityResult cityLine " + cityLine);


        Utils.setCityLineToSharedPref(cityLine, requireActivity());
        Utils.setDistrictIdLineToSharedPref(districtIdLine, requireActivity());
        // Updates the shared stations filter and saves it to its cache before going back.
        StationsFilter filter = StationsDataSource.getStationsFilter();
        filter.setRegionIds(regionLine);
        filter.setDistrictIds(districtIdLine);
        filter.setCityLine(cityLine);
        filter.saveToCache();
        getActivity().onBackPressed();
    }
}
