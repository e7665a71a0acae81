/*
 * Shows a searchable list of blood stations for a support request; tapping a station remembers it
 * and passes it, with the profile given through setProfileData, to openMailApp. On each resume,
 * onResume reads the region ids from shared preferences, sets the search hint and calls loadData.
 * loadData picks one of eight DonorAPI2 calls from the search text and the stored filter flags,
 * then enqueues it. A successful response replaces originalDonorStationList, and sortStationList
 * then gives the adapter either that list or its favorites subset. Typing restarts a one-second
 * timer on searchHandler, so only the last keystroke in a burst reloads, while the favorites
 * toggle only refilters the list already loaded.
 */
package com.welrizo.donor.features.support;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welrizo.donor.R;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.realm.StationsRepository;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class PickStationForSupportFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.stationRecyclerView)
    RecyclerView rv_stations;
    @BindView(R.id.favoriteIcon)
    ImageView favoriteIcon;
    @BindView(R.id.searchStationFiled)
    EditText searchField;


    /**
     * Holds the favorites-only toggle and the city line used for the hint; it is made once in
     * onCreate, so its state outlives each recreated view.
     */
    private StationsFilter filter;
    /**
     * Last list the server returned, kept unfiltered so the favorites toggle can switch between it
     * and its subset without a new request; null until the first successful load.
     */
    private List<BloodstationData> originalDonorStationList;

    private SupportStationsAdapter adapter;
    private String searchText;
    /**
     * Region id line reread from shared preferences on every onResume and sent unchanged as the
     * region argument of each request.
     */
    private String regionIds;
    private Integer regionId;
    /**
     * Set on each station tap; when the view is rebuilt, onViewCreated gives it back to the
     * adapter.
     */
    private BloodstationData selectedDonorStation;
    private ProfileData profileData;


    private SupportStationsAdapter.OnStationClickListener onStationClickListener;

    /**
     * Handler on the thread that creates the fragment, used only as the search debounce timer;
     * loadData and onDestroyView clear every pending callback on it.
     */
    private final Handler searchHandler = new Handler();


    public PickStationForSupportFragment() {
    }

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapter and filter are made once per fragment instance, so a recreated view reuses them
        // along with the list and favorites state they already hold.
        adapter = new SupportStationsAdapter();
        filter = new StationsFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support_pick_station, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2) getActivity()).hideMenu();
        initToolbar();
        updateFavoriteIconUI();

        rv_stations.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_stations.setAdapter(adapter);

        if (selectedDonorStation != null) {
            adapter.setSelectedDonorStation(selectedDonorStation);
        }
        adapter.setOnStationClickListener(new SupportStationsAdapter.OnStationClickListener() {
            @Override
            public void onStationClick(BloodstationData bloodstationData, int position) {
                selectedDonorStation = bloodstationData;
                openMailApp(bloodstationData, profileData);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText = s.toString();
                if (searchHandler != null) {
                    // Each keystroke cancels the pending reload before posting a new one, e.g.
                    // three letters typed within a second give a single loadData call, one second
                    // after the third.
                    searchHandler.removeCallbacksAndMessages(null);
                }
                // Debounce: reload only after the user stops typing for a second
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

    @Override
    public void onResume() {
        super.onResume();
        // Region ids and hint are reread on every resume, so settings changed elsewhere apply when
        // the user comes back, and each resume also sends a full reload.
        regionIds = Utils.getDistrictIdLineFromSharedPref(getContext());
        String mPlaceholder = "Учреждения службы крови (" + Utils.getDistrictNameFromSharedPref(getContext()) + ")";
        // Hint city: a non-empty filter city line wins, a null one falls back to the stored city
        // line, and an empty string keeps the district name set just above.
        if (filter != null && filter.getCityLine() != null && filter.getCityLine().length() > 0) {
            mPlaceholder = "Учреждения службы крови (" + filter.getCityLine() + ")";
        } else if (filter != null && filter.getCityLine() == null) {
            mPlaceholder = "Учреждения службы крови (" + Utils.getCityLineFromSharedPref(getContext()) + ")";
        }
        searchField.setHint(mPlaceholder);
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending debounced reload so loadData cannot run against a destroyed view.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void setOnStationClickListener(SupportStationsAdapter.OnStationClickListener onStationClickListener) {
        this.onStationClickListener = onStationClickListener;
    }

    @OnTextChanged(R.id.searchStationFiled)
    protected void searchStationByName(CharSequence s) {
    }

    @OnClick(R.id.showFavorites)
    protected void showFavorites() {
        // Only refilters the list already loaded and sends no request, so the favorites view uses
        // the in-favorites flags from the last response.
        filter.setOnlyFavorites(!filter.isOnlyFavorites());
        updateFavoriteIconUI();
        sortStationList();
    }

    private void initToolbar() {
        TextView mTitle = (TextView) getView().findViewById(R.id.toolbar_title);
        mTitle.setText("Учреждения");
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        Drawable mDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        mDrawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(mDrawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void sortStationList() {
        // With the toggle off, the adapter gets the same list object as originalDonorStationList,
        // null before the first load; with it on, a new list is built, empty when nothing has
        // loaded yet.
        List<BloodstationData> mList = originalDonorStationList;
        if (filter.isOnlyFavorites()) {
            StationsRepository repository = new StationsRepository();
            mList = new ArrayList<>();
            if (originalDonorStationList != null) {
                for (BloodstationData mStation : originalDonorStationList) {
                    if (mStation.getInFavorites()) {
                        mList.add(mStation);
                    }
                }
            }
            adapter.setDonorStationList(mList);
        } else {
            adapter.setDonorStationList(originalDonorStationList);
        }

    }

    private void updateFavoriteIconUI() {
        if (filter.isOnlyFavorites()) {
            favoriteIcon.setImageResource(R.drawable.ic_star_active);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_star_disable);
        }
    }

    private void loadData() {
        // Cancels any pending timer run, so a direct call from onResume and a timer-triggered call
        // do not both send a request.
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
        }

        // The progress dialog is closed first in both callbacks, before the resumed check, so it
        // does not stay up when the result is dropped.
        showProgressDialog("Загрузка станций...",false);
        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);

        Call<List<BloodstationData>> responseCall;
        String mToken = Utils.getToken(getContext());

        // Each flag is sent as 1 or 0; the last-donation flag comes from StationsDataSource rather
        // than from shared preferences.
        Boolean mUseMyGroupFilter = Utils.getUseMyGroupFilterSharedPref(getContext());
        Boolean mUseSaturdayFilter = Utils.getUseSaturdayFilterSharedPref(getContext());
        Boolean mUseGiveCodesFilterSharedPref = Utils.getUseGiveCodesFilterSharedPref(getContext());
        Boolean mUseHonorMoscowFilterSharedPref = Utils.getUseHonorMoscowFilterSharedPref(getContext());
        Boolean mUseHonorSPBFilterSharedPref = Utils.getUseHonorSpbFilterSharedPref(getContext());
        boolean isLastDonationSharedPref = StationsDataSource.isIsLastDonation();
        int mIsLastDonation = isLastDonationSharedPref ? 1 : 0;
        Boolean mUseFavoriteFilterSharedPref = Utils.getUseFavoriteSharedPref(getContext());


        // Null or empty search text selects the calls without a search argument; any other text,
        // even only spaces, is sent as the search argument.
        if (searchText == null || searchText.length() == 0) {
            // Both honor flags select the call that carries both values; otherwise only the one
            // that is set is sent, and with neither the honor arguments are left out. For example,
            // Moscow on and SPB off picks getBloodstationByCityNoFilterWithMoscow with five 0/1
            // flags.
            if (mUseHonorMoscowFilterSharedPref && mUseHonorSPBFilterSharedPref) {
                responseCall = donorAPI2.getBloodstationByCityNoFilterWithMoscowAndSpb(
                        mToken,
                        regionIds,
                        mUseMyGroupFilter ? 1 : 0,
                        mUseSaturdayFilter ? 1 : 0,
                        mUseGiveCodesFilterSharedPref ? 1 : 0,
                        mUseHonorMoscowFilterSharedPref ? 1 : 0,
                        mUseHonorSPBFilterSharedPref ? 1 : 0,
                        mIsLastDonation, "");
            } else if (mUseHonorMoscowFilterSharedPref) {
                responseCall = donorAPI2.getBloodstationByCityNoFilterWithMoscow(
                        mToken,
                        regionIds,
                        mUseMyGroupFilter ? 1 : 0,
                        mUseSaturdayFilter ? 1 : 0,
                        mUseGiveCodesFilterSharedPref ? 1 : 0,
                        mUseHonorMoscowFilterSharedPref ? 1 : 0,
                        mIsLastDonation, "");

            } else if (mUseHonorSPBFilterSharedPref) {
                responseCall = donorAPI2.getBloodstationByCityNoFilterWithSpb(
                        mToken,
                        regionIds,
                        mUseMyGroupFilter ? 1 : 0,
                        mUseSaturdayFilter ? 1 : 0,
                        mUseGiveCodesFilterSharedPref ? 1 : 0,
                        mUseHonorSPBFilterSharedPref ? 1 : 0,
                        mIsLastDonation, "");
            } else {
                responseCall = donorAPI2.getBloodstationByCityNoFilter(
                        mToken,
                        regionIds,
                        mUseMyGroupFilter ? 1 : 0,
                        mUseSaturdayFilter ? 1 : 0,
                        mUseGiveCodesFilterSharedPref ? 1 : 0,
                        mIsLastDonation, "");
            }

        } else {
            // Same four-way choice as the empty-search branch, with searchText added right after
            // the region ids.
            if (mUseHonorMoscowFilterSharedPref && mUseHonorSPBFilterSharedPref) {
                responseCall = donorAPI2.getBloodstationByCityWithFilterMoscowAndSpb(
                        mToken,
                        regionIds,
                        searchText,
                        mUseMyGroupFilter ? 1 : 0,
                        mUseSaturdayFilter ? 1 : 0,
                        mUseGiveCodesFilterSharedPref ? 1 : 0,
                        mUseHonorMoscowFilterSharedPref ? 1 : 0,
                        mUseHonorSPBFilterSharedPref ? 1 : 0,
                        mIsLastDonation, "");
            } else if (mUseHonorMoscowFilterSharedPref) {
                responseCall = donorAPI2.getBloodstationByCityWithFilterMoscow(
                        mToken,
                        regionIds,
                        searchText,
                        mUseMyGroupFilter ? 1 : 0,
                        mUseSaturdayFilter ? 1 : 0,
                        mUseGiveCodesFilterSharedPref ? 1 : 0,
                        mUseHonorMoscowFilterSharedPref ? 1 : 0,
                        mIsLastDonation, "");
            } else if (mUseHonorSPBFilterSharedPref) {
                responseCall = donorAPI2.getBloodstationByCityWithFilterSpb(
                        mToken,
                        regionIds,
                        searchText,
                        mUseMyGroupFilter ? 1 : 0,
                        mUseSaturdayFilter ? 1 : 0,
                        mUseGiveCodesFilterSharedPref ? 1 : 0,
                        mUseHonorSPBFilterSharedPref ? 1 : 0,
                        mIsLastDonation, "");
            } else {
                responseCall = donorAPI2.getBloodstationByCityWithFilter(
                        mToken,
                        regionIds,
                        searchText,
                        mUseMyGroupFilter ? 1 : 0,
                        mUseSaturdayFilter ? 1 : 0,
                        mUseGiveCodesFilterSharedPref ? 1 : 0,
                        mIsLastDonation, "");
            }
        }

        responseCall.
                enqueue(new Callback<List<BloodstationData>>() {
                    @Override
                    public void onResponse(Call<List<BloodstationData>> call,
                                           Response<List<BloodstationData>> response) {
                        hideProgressDialog();
                        // A response that arrives after the fragment stopped being resumed is
                        // dropped; the reload sent by the next onResume supplies the list instead.
                        if (!isResumed()) return;
                        if (response.body() != null && response.code() == 200) {
                            if (getContext() == null ) {
                                return;
                            }
                            rv_stations.setAdapter(adapter);
                            // The response body replaces the previous list in full and is then
                            // filtered through the current favorites toggle.
                            originalDonorStationList = response.body();
                            sortStationList();
                        } else {
                            // Reached for any non-200 reply and for a 200 with no body; the error
                            // body is parsed as DonorErrorData by a converter from a Retrofit
                            // instance built from ServiceGenerator2.builder2.
                            Converter<ResponseBody, DonorErrorData> responseBodyConverter =
                                    ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);

                            String message = "Не удалось загрузить список станций";
                            try {
                                // Takes the first string of the nested error list; a missing body,
                                // bad JSON, an empty list or a non-string element all fall into
                                // the catch.
                                message = (String) responseBodyConverter.convert(response.errorBody()).getErrors().getErrors().get(0);
                            } catch (Exception e) {
                                // keep the default message if the error body can't be parsed
                            }
                            // Unlike the alert in onFailure, this one is reached only after the
                            // isResumed check at the top.
                            AlertDialogUtils.showAlertDialog(getContext(), message);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BloodstationData>> call, Throwable throwable) {
                        hideProgressDialog();
                        if (isResumed()) {
                            AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить список станций");
                        }
                        // The stack trace is printed whether or not the fragment is still resumed.
                        throwable.printStackTrace();
                    }
                });
    }


}
