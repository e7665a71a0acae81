/*
 * Shows the blood stations for the user's stored city, fetched from the server with filter flags
 * read from shared preferences and an optional search text. Both onResume and a debounced text
 * watcher call loadData, which picks one of eight API endpoints depending on whether search text
 * is present and which honor flags are set. A successful response goes to processData. It builds a
 * fresh adapter, pushes locally stored favorites to the server, fills the header labels and, once,
 * opens a station id passed through newInstance. Row clicks load a station by id and push a detail
 * fragment, favorite clicks add or remove it on the server before updating the row, and the city
 * label opens a multi-select city picker.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.welrizo.donor.R;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.favorite.Data;
import com.welrizo.donor.data2.favorite.FavoriteStations;
import com.welrizo.donor.data2.favorite.FavoriteStationsItem;
import com.welrizo.donor.data2.favorite.StationToFavoriteBody;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.base.BaseFragmentActivity;
import com.welrizo.donor.features.pickTown.PickCityFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.realm.StationsRepository;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;
import com.welrizo.util.bugfender.BugfenderUtil;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * The host activity must be a MainActivity2. onViewCreated casts getActivity() to it and would
 * throw ClassCastException otherwise. cityDataClicked casts again to call showFragment.
 */
public class StationListFragment extends BaseFragment {

    /**
     * searchField, stationCount and stationCity are null-checked before every use, so this code
     * tolerates layouts that lack those views. rv_stations is used without a check and must be
     * present.
     */
    @BindView(R.id.stationRecyclerList)
    RecyclerView rv_stations;
    @BindView(R.id.stations_city)
    TextView stationCity;
    @BindView(R.id.stations_count)
    TextView stationCount;
    @BindView(R.id.searchStationFiled)
    EditText searchField;
    /**
     * Only its text is read here, to prefill the search field when the view is created.
     */
    protected StationsFilter filter;
    protected StationsAdapter adapter;
    /**
     * Latest contents of the search field. Null or empty selects the endpoints that take no search
     * text.
     */
    protected String searchText;
    /**
     * Holds the pending debounced reload. loadData clears it first, so a reload still queued from
     * typing never fires right after an explicit load.
     */
    protected Handler searchHandler = new Handler();
    private final static int PICK_TOWN_REQUEST = 1;

    /**
     * Both lists start null and are filled lazily by getCityData. They are then kept across clicks
     * and handed as-is to each PickCityFragment.
     */
    private ArrayList<RegionCityTreeData> selectedRegionData;
    private ArrayList<RegionCityTreeDataCityList> selectedRegionCityTreeData;

    /**
     * The id is stored under the "stationIdFromPush" key, read back in onCreate, and opened by
     * processData after the first successful list load. A null id means nothing is opened.
     */
    public static StationListFragment newInstance(String stationId) {
        Bundle args = new Bundle();
        StationListFragment fragment = new StationListFragment();
        args.putString("stationIdFromPush", stationId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set from the arguments in onCreate and cleared in processData once it has been used.
     */
    String stationIdFromPush;

    /**
     * Each new adapter gets isShowFavoriteButton, and each StationDetailFragment opened from here
     * gets isShowScheduleDonationButton. Set them before the next load or click for the change to
     * take effect.
     */
    protected Boolean isShowFavoriteButton = true;
    protected Boolean isShowScheduleDonationButton = true;

    public void setIsShowFavoriteButton(Boolean showFavoriteButton) {
        isShowFavoriteButton = showFavoriteButton;
    }

    /**
     * Sets the schedule-donation flag, whatever the parameter is called.
     */
    public void setIsShowScheduleDonationButton(Boolean showFavoriteButton) {
        isShowScheduleDonationButton = showFavoriteButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built with its constructor rather than
        // newInstance, and then stationIdFromPush stays null.
        Bundle args = getArguments();
        if (args != null) {
            stationIdFromPush = args.getString("stationIdFromPush");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stations_list, container, false);
    }

    MainActivity2 mActivity;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stored before anything else so processData and the click listener can read and write
        // stationLastClickedPosition on the activity.
        mActivity = (MainActivity2) getActivity();
        super.onViewCreated(view, savedInstanceState);
        Log.i("myghythyLog", "onViewCreated");

        // Falls back to an empty filter so filter.getText() below is never called on null.
        filter = StationsDataSource.getStationsFilter();
        if (filter == null) {
            filter = new StationsFilter();
        }

        if (searchField != null) {
            // The hint embeds the stored city line, so it reflects the city at view creation and
            // is not refreshed after a later city change.
            String city = Utils.getCityLineFromSharedPref(requireActivity());
            searchField.setHint("Учреждения службы крови (" + city + ")");

            // The saved text is copied into searchText too, so the first loadData from onResume
            // already searches with it. It is set before the watcher is attached, so restoring the
            // text does not queue an extra debounced reload.
            if (!TextUtils.isEmpty(filter.getText())) {
                searchText = filter.getText();
                searchField.setText(filter.getText());
            }
        }

        rv_stations.setLayoutManager(new LinearLayoutManager(getContext()));
        if (searchField != null) {
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change cancels the previous pending reload and posts a new one. For
                    // example, three letters typed 300 ms apart produce a single load about 1000
                    // ms after the third.
                    searchText = s.toString();
                    if (searchHandler != null) {
                        // removeCallbacksAndMessages(null) drops every pending runnable on this
                        // handler, not just the last one posted.
                        searchHandler.removeCallbacksAndMessages(null);
                    }
                    // Debounce: reload one second after the last keystroke
                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 1000);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("myghythyLog", "onResume");
        // Reloads on every resume, including return from the detail screen or the city picker, so
        // filter or city changes made there are picked up.
        loadData();
    }

    private void loadFavorites() {
        showProgressDialog("Загрузка избранного...", false);
        ServiceGenerator2.createService(DonorAPI2.class)
                .getFavoritesStations(Utils.getToken(getContext()))
                .enqueue(new Callback<FavoriteStations>() {
                    @Override
                    public void onResponse(Call<FavoriteStations> call, Response<FavoriteStations> response) {
                        hideProgressDialog();
                        if (response.body() == null || response.code() != 200) {
                            Converter<ResponseBody, DonorErrorData> converter =
                                    ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                            String errorMessage = "Не удалось загрузить избранные станции";
                            try {
                                DonorErrorData errorData = converter.convert(response.errorBody());
                                errorMessage = errorData.getErrors().getErrors().get(0);
                            } catch (Exception e) {
                            }
                            AlertDialogUtils.showAlertDialog(getContext(), errorMessage);

                        }
                    }

                    @Override
                    public void onFailure(Call<FavoriteStations> call, Throwable t) {
                        hideProgressDialog();
                        AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить станцию");
                        t.printStackTrace();
                    }

                });
    }

    /**
     * Reads the token, city id and filter flags fresh on each call, chooses the matching endpoint,
     * and hands a 200 response with a body to processData. Any other response or a network failure
     * shows an alert instead.
     */
    protected void loadData() {
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
        }
        // Returns before showing progress when detached, since the preference reads below need an
        // activity.
        if (getActivity() == null) {
            return;
        }

        showProgressDialog("Загрузка станций...", false);

        DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);

        String token = Utils.getToken(getActivity());

        String cityId = Utils.getDistrictIdLineFromSharedPref(requireActivity());
        // When no district id is stored, a fixed default id is sent.
        if (cityId == null) {
            cityId = "113";
        }

        // These flags are read from preferences at each load, so toggling a filter elsewhere
        // affects the next call rather than the current list.
        Boolean IsMygroup = Utils.getUseMyGroupFilterSharedPref(getContext());
        Boolean IsSaturday = Utils.getUseSaturdayFilterSharedPref(getContext());
        Boolean IsGiveCodes = Utils.getUseGiveCodesFilterSharedPref(getContext());
        Boolean IsHonorMoscow = Utils.getUseHonorMoscowFilterSharedPref(getContext());
        Boolean IsHonorSpb = Utils.getUseHonorSpbFilterSharedPref(getContext());
        // The favorite flag is sent as the string "1" when enabled and as an empty string
        // otherwise, not as 0/1 like the other flags.
        String isFavorite = "";
        if (Utils.getUseFavoriteSharedPref(getContext())) {
            isFavorite = "1";
        } else {
            isFavorite = "";
        }

        // The last-donation flag comes from StationsDataSource, not shared preferences, and is
        // sent as 1 or 0.
        int isLastDonationNumber = (StationsDataSource.isIsLastDonation()) ? 1 : 0;
        Boolean isLastDonation = isLastDonationNumber != 0;

        Call<List<BloodstationData>> call;

        // Two branches by search text, each with four cases by honor flags, give eight endpoints.
        // Example: text "abc" with Moscow on and Spb off calls
        // getBloodstationByCityWithFilterMoscow with its honor argument 1, and no Spb argument is
        // sent.
        if (searchText != null && searchText.length() != 0) {
            // Both honor flags on takes precedence. The single-flag branches below are reached
            // only when exactly one is on, so each honor argument they pass is always 1.
            if (IsHonorMoscow && IsHonorSpb) {
                call = api.getBloodstationByCityWithFilterMoscowAndSpb(
                        token,
                        cityId,
                        searchText,
                        IsMygroup ? 1 : 0,
                        IsSaturday ? 1 : 0,
                        IsGiveCodes ? 1 : 0,
                        IsHonorMoscow ? 1 : 0,
                        IsHonorSpb ? 1 : 0,
                        isLastDonationNumber,
                        isFavorite
                );
            } else {
                if (IsHonorMoscow) {
                    call = api.getBloodstationByCityWithFilterMoscow(
                            token,
                            cityId,
                            searchText,
                            IsMygroup ? 1 : 0,
                            IsSaturday ? 1 : 0,
                            IsGiveCodes ? 1 : 0,
                            IsHonorMoscow ? 1 : 0,
                            isLastDonationNumber,
                            isFavorite
                    );
                } else {
                    if (IsHonorSpb) {
                        call = api.getBloodstationByCityWithFilterSpb(
                                token,
                                cityId,
                                searchText,
                                IsMygroup ? 1 : 0,
                                IsSaturday ? 1 : 0,
                                IsGiveCodes ? 1 : 0,
                                IsHonorSpb ? 1 : 0,
                                isLastDonationNumber,
                                isFavorite
                        );
                    } else {
                        call = api.getBloodstationByCityWithFilter(
                                token,
                                cityId,
                                searchText,
                                IsMygroup ? 1 : 0,
                                IsSaturday ? 1 : 0,
                                IsGiveCodes ? 1 : 0,
                                isLastDonationNumber,
                                isFavorite
                        );
                    }
                }
            }
        } else {
            // Mirrors the search branch with the same four honor cases, minus the text argument.
            if (IsHonorMoscow && IsHonorSpb) {
                call = api.getBloodstationByCityNoFilterWithMoscowAndSpb(
                        token,
                        cityId,
                        IsMygroup ? 1 : 0,
                        IsSaturday ? 1 : 0,
                        IsGiveCodes ? 1 : 0,
                        IsHonorMoscow ? 1 : 0,
                        IsHonorSpb ? 1 : 0,
                        isLastDonationNumber,
                        isFavorite
                );
            } else {
                if (IsHonorMoscow) {
                    call = api.getBloodstationByCityNoFilterWithMoscow(
                            token,
                            cityId,
                            IsMygroup ? 1 : 0,
                            IsSaturday ? 1 : 0,
                            IsGiveCodes ? 1 : 0,
                            IsHonorMoscow ? 1 : 0,
                            isLastDonationNumber,
                            isFavorite
                    );
                } else {
                    if (IsHonorSpb) {
                        call = api.getBloodstationByCityNoFilterWithSpb(
                                token,
                                cityId,
                                IsMygroup ? 1 : 0,
                                IsSaturday ? 1 : 0,
                                IsGiveCodes ? 1 : 0,
                                IsHonorSpb ? 1 : 0,
                                isLastDonationNumber,
                                isFavorite
                        );
                    } else {
                        call = api.getBloodstationByCityNoFilter(
                                token,
                                cityId,
                                IsMygroup ? 1 : 0,
                                IsSaturday ? 1 : 0,
                                IsGiveCodes ? 1 : 0,
                                isLastDonationNumber,
                                isFavorite
                        );
                    }
                }
            }
        }

        call.enqueue(new Callback<List<BloodstationData>>() {
            @Override
            public void onResponse(Call<List<BloodstationData>> call, Response<List<BloodstationData>> response) {
                // Progress is hidden before the isResumed check, so the dialog is dismissed even
                // when the result is then discarded.
                hideProgressDialog();

                // Results that arrive while the fragment is paused are dropped. The next onResume
                // reloads anyway.
                if (!isResumed()) {
                    return;
                }

                if (response.body() != null && response.code() == 200) {
                    processData(response.body());
                } else {
                    // The error body is parsed into DonorErrorData and its first message is shown.
                    // A missing body, an unparsable body or an empty message list throws inside
                    // the try, which keeps the default text.
                    Converter<ResponseBody, DonorErrorData> converter =
                            ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String errorMessage = "Не удалось загрузить список станций";
                    try {
                        DonorErrorData errorData = converter.convert(response.errorBody());
                        errorMessage = errorData.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                    }
                    AlertDialogUtils.showAlertDialog(getContext(), errorMessage);
                }
            }

            @Override
            public void onFailure(Call<List<BloodstationData>> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить список станций");
                t.printStackTrace();
            }
        });

    }

    /**
     * Used both for row clicks and for the station id from newInstance. On success it opens a
     * StationDetailFragment with a slide animation.
     */
    private void loadStationById(String stationId) {
        showProgressDialog("Загрузка станции...", false);

        ServiceGenerator2.createService(DonorAPI2.class)
                .getBloodstationByPushId(
                        stationId,
                        Utils.getToken(getContext())
                )
                .enqueue(new Callback<BloodstationData>() {
                    @Override
                    public void onResponse(Call<BloodstationData> call, Response<BloodstationData> response) {
                        hideProgressDialog();
                        if (response.body() != null && response.code() == 200) {
                            BloodstationData donorStation = response.body();
                            // The detail fragment is configured before the activity check. If the
                            // fragment has detached by the time the response arrives, it is simply
                            // not shown.
                            StationDetailFragment fragment = new StationDetailFragment();
                            fragment.setIsShowScheduleDonationButton(isShowScheduleDonationButton);
                            fragment.setDonorStation(donorStation);
                            if (getActivity() == null) {
                                return;
                            }
                            ((BaseFragmentActivity) getActivity()).
                                    setFragmentChildWithAnimation(fragment, R.anim.slide_up, R.anim.slide_down);
                        } else {
                            Converter<ResponseBody, DonorErrorData> converter =
                                    ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                            String errorMessage = "Не удалось загрузить станцию";
                            try {
                                DonorErrorData errorData = converter.convert(response.errorBody());
                                errorMessage = errorData.getErrors().getErrors().get(0);
                            } catch (Exception e) {
                            }
                            // Logs the endpoint label together with the parsed or default message,
                            // with an empty error code, before alerting.
                            BugfenderUtil.INSTANCE.sendLog("refs/StationInfo/{id}.json",
                                    errorMessage, "");
                            AlertDialogUtils.showAlertDialog(getContext(), errorMessage);

                        }
                    }

                    @Override
                    public void onFailure(Call<BloodstationData> call, Throwable t) {
                        hideProgressDialog();
                        // On network failure the log carries an error code derived from the
                        // throwable.
                        BugfenderUtil.INSTANCE.sendLog("refs/StationInfo/{id}.json",
                                "Не удалось загрузить станцию",
                                BugfenderUtil.INSTANCE.getErrorCode(t));
                        AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить станцию");
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Runs on the main thread from the list callback, so the progress dialog shown here is hidden
     * again at the end of the same call.
     */
    private void processData(List<BloodstationData> stationList) {
        showProgressDialog("Обработка данных...", false);

        if (getContext() != null) {
            // A new adapter is created on each load so that it picks up the current
            // isShowFavoriteButton and a click listener bound to this fragment instance.
            adapter = getStationsAdapter();
            rv_stations.setAdapter(adapter);
            // Restores the scroll position last stored on the activity by a row click, so
            // returning from a detail screen keeps the list near the clicked row.
            if (mActivity != null)
                rv_stations.getLayoutManager().scrollToPosition(mActivity.stationLastClickedPosition);

            ArrayList<BloodstationData> stations = new ArrayList<>();
            StationsRepository stationsRepository = new StationsRepository();
            // Stations saved as favorites locally are moved to the server-side favorites
            for (BloodstationData station : stationList){
                // Each station found in the local favorites store is marked as favorite at once,
                // so the row shows it before the server confirms. The local entry is removed only
                // when the server answers 200, so a failed upload is retried on the next load.
                if (stationsRepository.isContainsInFavorete(String.valueOf(station.getId()))) {
                    station.setInFavorites(true);
                    addToFavoriteFromDb(station.getId());
                }
                stations.add(station);
            }
            adapter.setDonorStationList(stations);

            setupCityData(stations);
        }

        // The push station is opened after the list is shown and then forgotten, so later reloads
        // from onResume or search don't reopen it.
        if (stationIdFromPush != null) {
            loadStationById(stationIdFromPush);
            stationIdFromPush = null;
        }

        hideProgressDialog();
    }

    /**
     * Fills the count header with a plural word chosen by Utils for the count, then shows the
     * stored city line with a space added after each comma.
     */
    private void setupCityData(ArrayList<BloodstationData> stations) {
        String plurals = Utils.stationsStringForCount(stations.size());
        String header = "Найдено " + stations.size() + " " + plurals + " в";
        if (stationCount != null)
            stationCount.setText(header);

        String line = Utils.getCityLineFromSharedPref(requireActivity());
        char[] city = line.toCharArray();
        String cityName = "";
        // Example: "Region,City" becomes "Region, City". Characters other than commas are copied
        // unchanged.
        for (char c : city) {
            cityName += c;
            if (c == ',') {
                cityName += " ";
            }
        }
        if (stationCity != null)
            stationCity.setText(cityName);
    }

    @Optional
    @OnClick(R.id.stations_city)
    protected void cityDataClicked() {
        // Must run before the picker is built, since it fills the two lists the picker receives.
        getCityData();
        PickCityFragment fragment = new PickCityFragment();

        fragment.setSelectedRegionData(selectedRegionData);
        fragment.setSelectedRegionCityTreeData(selectedRegionCityTreeData);
        fragment.setIsMultipleSelect(true);
        ((MainActivity2) getActivity()).showFragment(fragment);
    }

    /**
     * Each list is filled only while it is still null. When a city was chosen at sign-in, both
     * lists are parsed from the stored JSON. Otherwise each becomes a single entry built from
     * stored ids, with an empty region name and the stored district name.
     */
    private void getCityData() {
        String regionJson = Utils.getUserRegionOnAuth(getActivity());
        String cityJson = Utils.getUserCityOnAuth(getActivity());
        if (selectedRegionData == null && Utils.checkIfCityChoosen(getActivity())) {
            selectedRegionData = Utils.regionFromJson(regionJson);
        } else if (selectedRegionData == null) {
            Integer id = Utils.getRegionIdFromSharedPref(requireActivity());
            selectedRegionData = new ArrayList<>();
            RegionCityTreeData regionCityTreeData = new RegionCityTreeData();
            regionCityTreeData.setId(id);
            regionCityTreeData.setName("");
            selectedRegionData.add(regionCityTreeData);
        }

        if (selectedRegionCityTreeData == null && Utils.checkIfCityChoosen(getActivity())) {
            selectedRegionCityTreeData = Utils.cityFromJson(cityJson);
        } else if (selectedRegionCityTreeData == null) {
            Integer id = Utils.getDistrictIdFromSharedPref(requireActivity());
            String name = Utils.getDistrictNameFromSharedPref(requireActivity());
            selectedRegionCityTreeData = new ArrayList<>();
            RegionCityTreeDataCityList regionCityTreeDataCityList = new RegionCityTreeDataCityList();
            regionCityTreeDataCityList.setId(id);
            regionCityTreeDataCityList.setName(name);
            selectedRegionCityTreeData.add(regionCityTreeDataCityList);
        }
    }

    /**
     * Collects the blood_station id of each favorite item, in iteration order. An empty
     * FavoriteStations gives an empty list.
     */
    ArrayList<Integer> mapFavorites(FavoriteStations data) {

        ArrayList<Integer> list = new ArrayList<>();

        for (FavoriteStationsItem fs : data) {
            list.add(fs.getBlood_station());
        }
        return list;
    }

    /**
     * Protected so subclasses can supply their own adapter. processData calls it on every
     * successful load.
     */
    protected StationsAdapter getStationsAdapter() {
        StationsAdapter adapter = new StationsAdapter(getContext());
        adapter.setIsShowFavoriteButton(isShowFavoriteButton);
        adapter.setOnStationClickListener(new StationsAdapter.OnStationClickListener() {
            @Override
            public void onStationClick(BloodstationData bloodstationData, int position) {
                // Remembers the clicked index on the activity so the next processData can scroll
                // back to it.
                if (mActivity != null)
                    mActivity.stationLastClickedPosition = position;
                loadStationById(bloodstationData.getId().toString());

            }

            @Override
            public void addToFavoriteClick(BloodstationData bloodstationData, int position) {
                // A null inFavorites counts as not favorite, so the click adds the station.
                if (bloodstationData.getInFavorites() != null && bloodstationData.getInFavorites()) {
                    removeFromFavourite(bloodstationData.getId(), position);
                } else {
                    addToFavorite(bloodstationData.getId(), position);
                }
            }
        });
        return adapter;
    }

    /**
     * position is the row index at click time. The adapter marks that row only on a 200 response
     * with a body, and otherwise hands the error body, endpoint label and code to
     * processErrorData.
     */
    private void addToFavorite(Integer stationId, Integer position) {
        Call<ResponseBody> call = ServiceGenerator2.createService(DonorAPI2.class).addStationToFavorites(
                Utils.getToken(getContext()),
                new StationToFavoriteBody(new Data(stationId))
        );
        DonorCallback<ResponseBody> callback = new DonorCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response arriving after the fragment paused is ignored, and the list reload on
                // resume shows the server state.
                if (!isResumed()) {
                    return;
                }
                if (response.body() != null && response.code() == 200) {
                    StationListFragment.this.adapter.addToFavorite(position);
                } else {
                    processErrorData(response.errorBody(), "sapiens/AddStationToFavorite", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось добавить в избранное");
        callback.setBaseFragment(this);
        call.enqueue(callback);

    }

    /**
     * Uploads one locally stored favorite. There is no adapter update, because processData has
     * already marked the row, and success only removes the local record.
     */
    private void addToFavoriteFromDb(Integer stationId) {
        Call<ResponseBody> call = ServiceGenerator2.createService(DonorAPI2.class).addStationToFavorites(
                Utils.getToken(getContext()),
                new StationToFavoriteBody(new Data(stationId))
        );
        DonorCallback<ResponseBody> callback = new DonorCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The local record is removed before the lifecycle check, so the store stays in
                // step with the server even if the fragment has paused.
                if (response.body() != null && response.code() == 200) {
                    new StationsRepository().removeFromFavorite(String.valueOf(stationId));
                }
                if (!isResumed()) {
                    return;
                }
            }
        };
        callback.setErrorMessage("Не удалось добавить в избранное");
        callback.setBaseFragment(this);
        call.enqueue(callback);

    }

    /**
     * Mirror of addToFavorite: the row is unmarked only after a 200 response with a body, and
     * other responses go to processErrorData with the removal endpoint label.
     */
    private void removeFromFavourite(Integer stationId, Integer position) {
        Call<ResponseBody> call = ServiceGenerator2.createService(DonorAPI2.class).removeStationFromFavorites(
                Utils.getToken(getContext()),
                   stationId
        );
        DonorCallback<ResponseBody> callback = new DonorCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isResumed()) {
                    return;
                }
                if (response.body() != null && response.code() == 200) {
                    StationListFragment.this.adapter.removeFromFavorite(position);
                } else {
                    processErrorData(response.errorBody(), "sapiens/removeStationFromFavorites/{stationId}", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось удалить из избранного");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }
}
