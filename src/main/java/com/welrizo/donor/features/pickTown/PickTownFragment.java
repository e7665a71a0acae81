/*
 * Lets the user pick a district within a region from a region/city tree, in single-select or
 * multi-select mode. Each resume calls loadData, which fetches the full tree or a tree filtered by
 * the search text. A successful response goes through processData, which sorts the regions and
 * rebuilds the sectioned list via fillAdapterWithoutFilter. In single mode a district click
 * returns that region and district to the target fragment and pops back. In multi mode clicks move
 * districts between a leading "selected" section and their region sections, keeping two parallel
 * selection lists aligned, which setChoosenData later returns. The setters must be called before
 * the view is created, because onViewCreated and onResume read the flags they set.
 */
package com.welrizo.donor.features.pickTown;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrizo.donor.R;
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
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

@Deprecated
public class PickTownFragment extends BaseFragment {
    /**
     * Gets the sectioned region adapter again each time processData runs, that is, after every
     * successful load.
     */
    @BindView(R.id.townsRecyclerList)
    ListView lv_towns;

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.menuButton)
    ImageButton menuButton;

    @BindView(R.id.multiselect_button_done)
    Button multiselectButtonDone;

    /**
     * Built once in onViewCreated, before any load can finish. It holds one section per region,
     * and in multi mode a leading section of the chosen districts.
     */
    private SelectRegionRegionAdapter regionAndDistrictAdapter;

    /**
     * Read in onResume, in the click listener and in fillAdapterWithoutFilter, so it changes the
     * done button, the click behaviour and the section layout together.
     */
    private Boolean isMultipleSelect = false;
    /**
     * Kept index-aligned with selectedRegionCityTreeData: entry i is the region of selected
     * district i. Removal reads both lists at the same i, and the add path inserts the region at
     * the position the district got in the selected section.
     */
    private ArrayList<RegionCityTreeData> selectedRegionData = new ArrayList<>();
    private ArrayList<RegionCityTreeDataCityList> selectedRegionCityTreeData = new ArrayList<>();

    private List<RegionCityTreeData> regionCityTreeData;
    /**
     * Maps each region header to the cities shown under it, without those already selected. It
     * stays null until the first processData, and the refresh receiver checks that.
     */
    Map<RegionCityTreeData, List<RegionCityTreeDataCityList>> districts;

    /**
     * Lowercased text of the search field. When it is empty, loadData asks for the unfiltered
     * tree.
     */
    private String searchText;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. It is used only to delay search reloads.
     */
    private final Handler searchHandler = new Handler();

    /**
     * Extra keys for the single-select result intent.
     */
    public final static String REGION = "region";
    public final static String DISTRICT = "district";

    /**
     * Extra keys for the multi-select result, which carries both whole selection lists.
     */
    public final static String MULTISELECT_REGION = "multiselectregion";
    public final static String MULTISELECT_DISTRICT = "multiselectdistrict";

    public void setIsMultipleSelect(Boolean isMultipleSelect) {
        this.isMultipleSelect = isMultipleSelect;
    }

    public void setSelectedRegionData(ArrayList<RegionCityTreeData> selectedRegionData) {
        // Expects at least one element, because the first one is read for the log line.
        Log.i("myLog", "setSelectedRegionData " + selectedRegionData.get(0).getName());
        // ArrayList.clone is shallow: the fragment gets its own list to reorder, but the element
        // objects are shared with the caller.
        this.selectedRegionData = (ArrayList<RegionCityTreeData>) selectedRegionData.clone();
    }

    public void setSelectedRegionCityTreeData(ArrayList<RegionCityTreeDataCityList> selectedRegionCityTreeData) {
        // Same non-empty expectation as setSelectedRegionData. The clone becomes the backing list
        // of the selected section in multi mode.
        Log.i("myLog", "setSelectedRegionCityTreeData " + selectedRegionCityTreeData.get(0).getName());
        this.selectedRegionCityTreeData = (ArrayList<RegionCityTreeDataCityList>) selectedRegionCityTreeData.clone();
    }

    /**
     * Read once in onViewCreated to show or hide the menu button.
     */
    private Boolean isShowMenuButton = true;

    public void setIsShowMenuButton(Boolean isShowMenuButton) {
        this.isShowMenuButton = isShowMenuButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and undone in onDestroy, so refresh broadcasts
        // arrive even while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((bReceiver),
                new IntentFilter("refreshStations"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The done button appears only in multi mode, because only that mode collects a selection
        // before returning.
        multiselectButtonDone.setVisibility(isMultipleSelect ? View.VISIBLE : View.GONE);

        // Every resume reloads, including a return from another screen. The request callbacks hide
        // this dialog.
        showProgressDialog("Загрузка городов", false);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_town, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initToolbar looks up the title through getView(), which is only set after onCreateView
        // returns, so it has to run here.
        initToolbar();
        menuButton.setVisibility(isShowMenuButton ? View.VISIBLE : View.GONE);
        // The adapter exists before onResume starts a load, so processData always has one to fill.
        regionAndDistrictAdapter = new SelectRegionRegionAdapter(getActivity());

        regionAndDistrictAdapter.setOnReginsListListener(new SelectRegionRegionAdapter.OnReginsListListener() {

            @Override
            public void onRegionClicked(RegionCityTreeData region, RegionCityTreeDataCityList district) {
                // A null district means nothing was picked, so the click is ignored.
                if (district != null) {
                    if (!isMultipleSelect) {
                        Intent intent = new Intent();
                        intent.putExtra(REGION, region);
                        intent.putExtra(DISTRICT, district);
                        // Delivers the result by calling the target fragment directly, so a target
                        // fragment must have been set.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        getActivity().onBackPressed();
                    } else {
                        // Multi mode toggles: a district already in the selection (matched by id)
                        // goes back to its region section; otherwise it moves into the selected
                        // section.
                        Boolean wasSearch = false;
                        for (Integer i = 0; i < selectedRegionCityTreeData.size(); ++i) {
                            if (selectedRegionCityTreeData.get(i).getId() == district.getId()) {
                                // The last remaining selection cannot be removed, so at least one
                                // district always stays selected.
                                if (selectedRegionCityTreeData.size() == 1) {
                                    return;
                                }
                                // The region is read at the same index as the matching district,
                                // which relies on the two selection lists staying aligned.
                                RegionCityTreeData delegionDataBackChange = selectedRegionData.get(i);
                                selectedRegionData.remove(i.intValue());
                                selectedRegionCityTreeData.remove(selectedRegionCityTreeData.get(i));

                                // Header 0 is the selected section, because
                                // fillAdapterWithoutFilter adds it before any region.
                                RegionCityTreeData selectedRegion = regionAndDistrictAdapter.headers.getItem(0);
                                SelectRegionDistrictAdapter selectedRegionDistrictAdapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(selectedRegion);

                                selectedRegionDistrictAdapter.remove(district);

                                SelectRegionDistrictAdapter regionDistrictAdapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(delegionDataBackChange);

                                // the section key may be another instance of the same region, so match by id
                                if (regionDistrictAdapter == null) {
                                    for (RegionCityTreeData delegionDataBackChange1 : regionAndDistrictAdapter.sections.keySet()) {
                                        if (delegionDataBackChange1.getId() == delegionDataBackChange.getId()) {
                                            regionDistrictAdapter =
                                                    (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(delegionDataBackChange1);
                                            break;
                                        }
                                    }
                                }

                                // If no section matches the region by key or by id, the district
                                // only leaves the selection and appears nowhere in the list.
                                if (regionDistrictAdapter != null) {
                                    // Finds the sorted slot by counting leading names that are not
                                    // greater. For example, for "Azov", "Bor", "Kursk" and the
                                    // district "Donskoy", it counts 2 and stops at "Kursk", so the
                                    // district goes in at 2. Equal names count too, so a duplicate
                                    // lands after its twin.
                                    Integer insertNewDistrictPosition = 0;
                                    for (Integer j = 0; j < regionDistrictAdapter.getCount(); ++j) {
                                        if (regionDistrictAdapter.getItem(j).getName()
                                                .compareTo(district.getName()) > 0) {
                                            break;
                                        }
                                        ++insertNewDistrictPosition;
                                    }
                                    regionDistrictAdapter.insert(district, insertNewDistrictPosition);
                                }

                                regionAndDistrictAdapter.notifyDataSetChanged();

                                wasSearch = true;
                            }
                        }

                        if (!wasSearch) {
                            // Not yet selected, so the district is inserted in name order into the
                            // selected section. Its position there also decides where its region
                            // goes in selectedRegionData.
                            RegionCityTreeData selectedRegion = regionAndDistrictAdapter.headers.getItem(0);
                            SelectRegionDistrictAdapter selectedRegionDistrictAdapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(selectedRegion);

                            Integer insertNewDistrictPosition = 0;
                            for (Integer i = 0; i < selectedRegionDistrictAdapter.getCount(); ++i) {
                                if (selectedRegionDistrictAdapter.getItem(i).getName()
                                        .compareTo(district.getName()) > 0) {
                                    break;
                                }
                                ++insertNewDistrictPosition;
                            }
                            selectedRegionDistrictAdapter.insert(district, insertNewDistrictPosition);

                            // Inserting the region at the district's new index keeps the two
                            // selection lists aligned.
                            selectedRegionData.add(insertNewDistrictPosition, region);
                            // Each region section was created with its own header as its region,
                            // so the clicked region is the same key and finds its section.
                            SelectRegionDistrictAdapter regionDistrictAdapter = (SelectRegionDistrictAdapter) regionAndDistrictAdapter.sections.get(region);
                            regionDistrictAdapter.remove(district);

                            regionAndDistrictAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the tree from a bundled raw JSON resource with Gson instead of the network, then
     * handles it like a server response.
     */
    private void loadDebugData() {
        List<RegionCityTreeData> debugData = null;
        InputStream regions = getResources().openRawResource(R.raw.regioncitytree);

        try {
            InputStreamReader reader = new InputStreamReader(regions, StandardCharsets.UTF_8);
            Type regionCityTreeDataType = new TypeToken<List<RegionCityTreeData>>() {
            }.getType();
            debugData = new Gson().fromJson(reader, regionCityTreeDataType);
        } finally {
            try {
                regions.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        processData(debugData);
        hideProgressDialog();
    }

    private void loadData() {
        // An empty search means the whole tree; any other text goes to the filtered request.
        if (StringsUtil.isEmpty(searchText)) {
            requestData();
        } else {
            requestDataWithFilter();
        }
    }

    /**
     * Sorts the regions in place by name, ignoring case, so "orel" and "Kursk" come out as Kursk,
     * orel. It then keeps the list, resets districts and rebuilds every section.
     */
    private void processData(List<RegionCityTreeData> regionCityTreeData) {
        Collections.sort(regionCityTreeData, new Comparator<RegionCityTreeData>() {
            @Override
            public int compare(RegionCityTreeData o1, RegionCityTreeData o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        // Kept so that refresh broadcasts can rebuild the sections later without a new request.
        this.regionCityTreeData = regionCityTreeData;

        districts = new HashMap<>();

        fillAdapterWithoutFilter();

        lv_towns.setAdapter(regionAndDistrictAdapter);
        // A height of zero removes the dividers between rows.
        lv_towns.setDividerHeight(0);
    }

    /**
     * Fetches the whole tree asynchronously. On Android, Retrofit runs these callbacks on the main
     * thread, so they can touch views.
     */
    private void requestData() {
        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        Call<List<RegionCityTreeData>> call = donorAPI2.getRegionCityTree();
        call.enqueue(new Callback<List<RegionCityTreeData>>() {
            @Override
            public void onResponse(Call<List<RegionCityTreeData>> call, Response<List<RegionCityTreeData>> response) {
                // The dialog is hidden before the resume check, so a late response still clears it
                // even though its data is then dropped.
                hideProgressDialog();
                if (!isResumed()) {
                    return;
                }

                // Only HTTP 200 with a body counts as data. Every other response goes to the error
                // path.
                if (response.body() != null && response.code() == 200) {
                    processData(response.body());

                } else {
                    // Decodes the error body into DonorErrorData and replaces the default message
                    // with its first error text. Any failure (no body, a parse error, an empty
                    // list) leaves the default message.
                    Converter<ResponseBody, DonorErrorData> converter =
                            ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String error = "Не удалось загрузить список городов";

                    try {
                        DonorErrorData errors = converter.convert(response.errorBody());
                        error = (String) errors.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                        // keep the default message
                    }
                    AlertDialogUtils.showAlertDialog(getContext(), error);
                }
            }

            @Override
            public void onFailure(Call<List<RegionCityTreeData>> call, Throwable t) {
                // A transport failure shows the default message. This branch does not check
                // isResumed.
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить список городов");
                t.printStackTrace();
            }
        });
    }

    /**
     * Same flow as requestData, but the current search text goes to the filtered endpoint. Its
     * results are sorted and shown the same way.
     */
    private void requestDataWithFilter() {
        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        Call<List<RegionCityTreeData>> call = donorAPI2.getRegionCityTreeWithFilter(searchText);
        call.enqueue(new Callback<List<RegionCityTreeData>>() {
            @Override
            public void onResponse(Call<List<RegionCityTreeData>> call, Response<List<RegionCityTreeData>> response) {
                hideProgressDialog();
                if (!isResumed()) {
                    return;
                }

                if (response.body() != null && response.code() == 200) {
                    processData(response.body());

                } else {
                    Converter<ResponseBody, DonorErrorData> converter =
                            ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String error = "Не удалось загрузить список городов";

                    try {
                        DonorErrorData errors = converter.convert(response.errorBody());
                        error = (String) errors.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                        // keep the default message
                    }
                    AlertDialogUtils.showAlertDialog(getContext(), error);
                }
            }

            @Override
            public void onFailure(Call<List<RegionCityTreeData>> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить список городов");
                t.printStackTrace();
            }
        });
    }

    /**
     * Debounces the search field. Each change stores the lowercased text, cancels any pending
     * reload and schedules one for a second later. Typing "Mos" quickly therefore sends one
     * request, for "mos".
     */
    @OnTextChanged(R.id.searchTownField)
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
     * Sets the title, a transparent background and a tinted back arrow.
     */
    public void initToolbar() {
        ((TextView) getView().findViewById(R.id.toolbar_title)).setText("Выберите регион");
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        final Drawable upArrow = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);

        // The toolbar arrow hands the current selection back to the target fragment before
        // popping, like the done button, and it does so in single mode too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChoosenData();
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Rebuilds every section from the last loaded tree. In multi mode the selected section comes
     * first, and its districts are left out of their region sections.
     */
    private void fillAdapterWithoutFilter() {
        regionAndDistrictAdapter.clear();
        districts.clear();

        //DEFAULT SELECTED REGIONS

        Set<Integer> defaultSelectedDistricts = new HashSet<>();

        //putting default item
        if (isMultipleSelect) {
            SelectRegionRegionAdapter.MultiSelectRegionCityTreeData selectedRegionHeader = new SelectRegionRegionAdapter.MultiSelectRegionCityTreeData();
            // The selected section is given the selection list itself, not a copy, so edits made
            // through that section land in selectedRegionCityTreeData.
            ArrayList<RegionCityTreeDataCityList> selectedRegionCityList = selectedRegionCityTreeData;
            SelectRegionDistrictAdapter selectedRegionDistrictAdapter = new SelectRegionDistrictAdapter2(getActivity(), selectedRegionCityList, selectedRegionHeader);
            regionAndDistrictAdapter.addSection(selectedRegionHeader, selectedRegionDistrictAdapter);

            for (RegionCityTreeDataCityList c : selectedRegionCityTreeData) {
                // Ids of the selected districts, used below to skip them. Matching is by id, not
                // by object.
                defaultSelectedDistricts.add(c.getId());
            }
        }

        // OTHER REGIONS

        for (RegionCityTreeData header : regionCityTreeData) {
            // Each region gets a fresh list, so inserts and removals in its section leave the
            // region's own city list untouched.
            List<RegionCityTreeDataCityList> defaultCityList = new LinkedList<>();
            List<RegionCityTreeDataCityList> regionCityList = header.getCityList();

            // Sorts the region's own city list in place, ignoring case. For example, with selected
            // ids {5} and cities id7 "bor", id5 "Azov", the order becomes Azov, bor and only bor
            // is shown.
            Collections.sort(regionCityList, new Comparator<RegionCityTreeDataCityList>() {
                @Override
                public int compare(RegionCityTreeDataCityList o1, RegionCityTreeDataCityList o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });

            for (RegionCityTreeDataCityList c : regionCityList) {
                if (isMultipleSelect && defaultSelectedDistricts.contains(c.getId())) {
                    continue;
                }
                defaultCityList.add(c);
            }
            // Keyed by the same header object that becomes the section key.
            districts.put(header, defaultCityList);

            SelectRegionDistrictAdapter regionDistrictAdapter = new SelectRegionDistrictAdapter(getActivity(), defaultCityList, header);
            regionAndDistrictAdapter.addSection(header, regionDistrictAdapter);
        }
        regionAndDistrictAdapter.notifyDataSetChanged();
    }

    private void fillAdapterWithFilter(String filter_text) {
        regionAndDistrictAdapter.clear();
    }

    /**
     * On "refreshStations" it rebuilds the sections from the cached tree and the current
     * selection, without a new request.
     */
    private final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshStations")) {
                // A broadcast can arrive after the fragment is detached, or before the first load
                // filled the tree. In those cases there is nothing to update, so it is ignored.
                if (isAdded() && districts != null) {
                    fillAdapterWithoutFilter();
                }
            }
        }
    };

    /**
     * Bound to the done button. It returns the multi-select result and pops the fragment.
     */
    @OnClick(R.id.multiselect_button_done)
    public void onMultiselectButtonDoneClick() {
        setChoosenData();
        getActivity().onBackPressed();
    }

    private void setChoosenData() {
        // Stores the selection as JSON through Utils before returning it to the target fragment.
        Utils.setUserCityOnAuth(
                getActivity(),
                Utils.regionToJson(selectedRegionData),
                Utils.cityToJson(selectedRegionCityTreeData)
        );
        Intent intent = new Intent();
        intent.putExtra(MULTISELECT_REGION, selectedRegionData);
        intent.putExtra(MULTISELECT_DISTRICT, selectedRegionCityTreeData);
        // Called directly on the target fragment, so a target must be set. The intent carries both
        // lists under the multi-select keys.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
