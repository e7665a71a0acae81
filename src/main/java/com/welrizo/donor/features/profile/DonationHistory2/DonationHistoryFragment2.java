/*
 * Shows the user's confirmed donations grouped by year, with totals per component type and a
 * free/paid switch that narrows the list. onViewCreated fills the totals from donationsCountsData,
 * which must be set beforehand through setDonationsCountsData. It then calls loadAllDonation,
 * which fetches the donations and hands them to prepareData. prepareData groups and counts the
 * donations that pass the current filter, then requests the server's donation counts; in that
 * callback it sets the switch counts and state and builds a new adapter of year headers and
 * visits. The filter screen and the switch both change the shared filter field and rerun
 * prepareData.
 */
package com.welrizo.donor.features.profile.DonationHistory2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cesards.cropimageview.CropImageView;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.data2.DonationsData;
import com.welrizo.donor.data2.DonationsDataChargeType;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.donations.DonationsCountsResponse;
import com.welrizo.donor.entity.Date;
import com.welrizo.donor.entity.RecyclerItem;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.donation.DonationEventFragment;
import com.welrizo.donor.features.profile.DonationHistory2.activity.FilterActivity;
import com.welrizo.donor.features.profile.DonationHistory2.custom.OnItemClickListener;
import com.welrizo.donor.features.profile.DonationHistory2.custom.SpaceItemDecoration;
import com.welrizo.donor.features.profile.DonationHistory2.custom.SwitchView;
import com.welrizo.donor.features.profile.DonationHistory2.entity.Visit;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import static com.welrizo.donor.data2.DonationsDataChargeType.Type.PAID;
import static com.welrizo.donor.data2.DonationsDataChargeType.Type.UNPAID;

public class DonationHistoryFragment2 extends BaseFragment implements OnItemClickListener, SwitchView.SwitchViewDelegate {

    /**
     * Request code for the filter screen; onActivityResult reads a new filter only for this code
     * together with RESULT_OK.
     */
    private final static int DONATION_FILTER2 = 8001;

    /**
     * The pay-type choice held in the filter; actionSwitchView maps switch modes 0, 1 and 2 to
     * all, free and pay.
     */
    public enum PayFree {
        all, pay, free
    }

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image_view_header_bg)
    CropImageView headerBgImageView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * A new instance replaces this on each successful counts response in prepareData, and onClick
     * reads clicked positions from it.
     */
    private DonationHistoryAdapter2 adapter;
    @BindView(R.id.filter_button)
    ImageView filterButton;
    @BindView(R.id.text_view_total_visits)
    TextView totalVisitsTextView;
    @BindView(R.id.text_view_blood_solid)
    TextView bloodSolidTextView;
    @BindView(R.id.text_view_plasma)
    TextView plasmaTextView;
    @BindView(R.id.text_view_blood_partially)
    TextView bloodPartiallyTextView;
    @BindView(R.id.switch_view)
    SwitchView switchView;

    /**
     * Must be set before the view is created, because onViewCreated reads it without a null check.
     */
    private DonationsCountsData donationsCountsData;

    /**
     * Holds the last confirmed-donations response; prepareData does nothing while it or its
     * donation list is null.
     */
    private DonationsData donationsData;
    /**
     * Shared by the switch, the filter screen and prepareData, and replaced by the filter the
     * filter screen returns.
     */
    private FilterActivity.Filter filter = new FilterActivity.Filter();

    public void setDonationsCountsData(DonationsCountsData donationsCountsData) {
        this.donationsCountsData = donationsCountsData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donation_history2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("gfdhfhfdhf", "onViewCreated");
        initToolbar();

        // The header image loads asynchronously, and the center-bottom crop is applied only once
        // the drawable arrives.
        Glide.with(getContext()).
                load(R.drawable.main_header_bg)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        headerBgImageView.setImageDrawable(resource);
                        headerBgImageView.setCropType(CropImageView.CropType.CENTER_BOTTOM);
                    }
                });

        // title visits
        Log.i("gfdhfhfdhf", "getAllDonationCount" + donationsCountsData.getAllDonationCount().toString());
        totalVisitsTextView.setText(donationsCountsData.getAllDonationCount().toString());

        // Both switch counts start at zero until the counts response in prepareData sets them.
        switchView.setDelegate(this);
        switchView.setCount(1, 0);
        switchView.setCount(2, 0);

        // Each total adds the unpaid and paid counts; for example, 3 unpaid and 2 paid whole-blood
        // donations show 5.
        Integer solidCount = donationsCountsData.countForComponentType(DonorEventDeliveryType.WHOLE_BLOOD, UNPAID) + donationsCountsData.countForComponentType(DonorEventDeliveryType.WHOLE_BLOOD, PAID);
        Integer plasmaCount = donationsCountsData.countForComponentType(DonorEventDeliveryType.PLASMA, UNPAID) + donationsCountsData.countForComponentType(DonorEventDeliveryType.PLASMA, PAID);
        // The third total covers platelets, erythrocytes and granulocytes, and sums six counts in
        // all.
        Integer partiallyCount =
                donationsCountsData.countForComponentType(DonorEventDeliveryType.PLATELETS, UNPAID) +
                        donationsCountsData.countForComponentType(DonorEventDeliveryType.ERYTHROCYTE, UNPAID) +
                        donationsCountsData.countForComponentType(DonorEventDeliveryType.GRANULOCYTES, UNPAID) +
                        donationsCountsData.countForComponentType(DonorEventDeliveryType.PLATELETS, PAID) +
                        donationsCountsData.countForComponentType(DonorEventDeliveryType.ERYTHROCYTE, PAID) +
                        donationsCountsData.countForComponentType(DonorEventDeliveryType.GRANULOCYTES, PAID);

        bloodSolidTextView.setText(solidCount.toString());

        plasmaTextView.setText(plasmaCount.toString());

        bloodPartiallyTextView.setText(partiallyCount.toString());

        // data list
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The spacing decoration is added only here, while prepareData only swaps the adapter, so
        // spacing is not stacked on reloads.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.main_recycler_space),
                true, true));

        loadAllDonation();
    }

    private void initToolbar() {
        // The title is looked up through the fragment's view, so this can run only after the view
        // exists, as it does in onViewCreated.
        final TextView toolbarTitle = getView().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Мои донации");
        toolbarTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        Drawable upArrow = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_left_white);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @OnClick(R.id.filter_button)
    protected void filterButtonClicked() {
        Intent intent = FilterActivity.makeIntent(getContext());
        // The current filter goes to the filter screen under the key "filter", the same key
        // onActivityResult reads back.
        intent.putExtra("filter", filter);
        startActivityForResult(intent, DONATION_FILTER2);
    }

    @Override
    public void onClick(int position) {
        // The position comes from a visit holder; the type and instanceof check keep year headers
        // from opening an event.
        RecyclerItem item = (RecyclerItem) adapter.getData().get(position);

        // type 2 is a visit item
        if (item.getType() == 2 && item.getObject() instanceof Visit) {
            final Visit visit = (Visit) item.getObject();
            DonationEventFragment eventFragment = new DonationEventFragment();
            eventFragment.setDonorEvent(visit.getItem());
            ((MainActivity2) getActivity()).showFragment(eventFragment);
        }
    }

    private void loadAllDonation() {
        // The progress dialog opened here is closed below on an error, or else in the counts
        // callback inside prepareData.
        showProgressDialog("Информация о донациях...", false);

        final Call<DonationsData> call = ServiceGenerator2.createService(DonorAPI2.class).getConfirmed(Utils.getToken(getContext()));

        DonorCallback<DonationsData> callback = new DonorCallback<DonationsData>() {
            @Override
            public void onResponse(Call<DonationsData> call, Response<DonationsData> response) {
                // Responses arriving after the fragment was removed are dropped, so no views are
                // touched. While it is only paused its views still exist, and this load runs only
                // from onViewCreated, so the answer is used.
                if (!isAdded()) {
                    return;
                }
                if (checkAuthErrorCode(response)) {
                    return;
                }

                if (response.body() != null && response.code() == 200) {
                    DonationHistoryFragment2.this.donationsData = response.body();

                    // prepare filter data
                    filter.setPayType(PayFree.all);
                    Log.i("rtryryry", "filterzzz" + filter.toString());
                    // Copies the filter's current start and end years into its no-filter year
                    // fields before the first prepareData runs.
                    filter.setStartYearNoFilter(filter.getStartYear());
                    filter.setEndYearNoFilter(filter.getEndYear());

                    prepareData(filter);

                } else {
                    hideProgressDialog();
                    processErrorData(response.errorBody(), "sapiens/allDonations/confirmed.json", response.code());
                }
            }
        };
        // Ties the callback to this fragment and gives it the message to show when the call fails.
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о донациях");
        call.enqueue(callback);
    }

    // SwitchView implementation
    @Override
    public void actionSwitchView(int mode) {
        // Modes 0, 1 and 2 match the states prepareData sets from the pay type; any other mode
        // changes nothing.
        switch (mode) {
            case 0:
                filter.setPayType(PayFree.all);
                prepareData(filter);
                break;
            case 1:
                filter.setPayType(PayFree.free);
                prepareData(filter);
                break;
            case 2:
                filter.setPayType(PayFree.pay);
                prepareData(filter);
                break;
        }
    }

    /**
     * Counts of paid and free donations within the filter's years and type. prepareData resets
     * them on each run, and the counts callback reads them when the filter is active.
     */
    int countFreeGeneral = 0;
    int countPayGeneral = 0;

    private void prepareData(FilterActivity.Filter filter2) {
        // Maps each year to its donations; it is a HashMap, so year order is imposed later by
        // sorting the keys.
        Map<Integer, List<DonationsDataDonation>> sortedDonation = new HashMap<>();
        countFreeGeneral = 0;
        countPayGeneral = 0;
        // One Calendar is reused to pull the year out of each donation's date.
        Calendar calendar = Calendar.getInstance();

        if (donationsData != null && donationsData.getDonations() != null) {
            for (DonationsDataDonation item : donationsData.getDonations()) {
                // A donation passes the pay check when the filter is all, when it is paid and the
                // filter is pay, or when it has any non-paid charge type and the filter is free.
                if (filter2.getPayType() == PayFree.all ||
                        (filter2.getPayType() == PayFree.pay && item.getChargeType().getId() == DonationsDataChargeType.Type.PAID.getId()) ||
                        (filter2.getPayType() == PayFree.free && item.getChargeType().getId() != DonationsDataChargeType.Type.PAID.getId())) {

                    calendar.setTime(item.getDonationDate());
                    Integer year = calendar.get(Calendar.YEAR);
                    // The year range is inclusive at both ends; for example, start 2018 and end
                    // 2020 keep donations from 2018, 2019 and 2020.
                    if (filter2.getStartYear() <= year && year <= filter2.getEndYear()) {
                        final DonorEventDeliveryType deliveryType = DonorEventDeliveryType.getById(item.getComponentType().getId());
                        // NO_TYPE in the filter accepts every component type.
                        if (filter2.getType() == DonorEventDeliveryType.NO_TYPE || filter2.getType() == deliveryType) {

                            if (item.getChargeType().getId() == DonationsDataChargeType.Type.PAID.getId()) {

                            } else {

                            }

                            List<DonationsDataDonation> donationsDataDonations = sortedDonation.get(year);
                            if (donationsDataDonations == null) {
                                donationsDataDonations = new ArrayList<>();
                                sortedDonation.put(year, donationsDataDonations);
                            }
                            donationsDataDonations.add(item);
                            // Sorting and then reversing after each add keeps the year's list in
                            // descending natural order of DonationsDataDonation.
                            Collections.sort(donationsDataDonations);
                            Collections.reverse(donationsDataDonations);
                        }
                    }
                }

                // The counters below apply the year and type checks but not the pay-type check, so
                // they count both paid and free donations within the range.
                calendar.setTime(item.getDonationDate());
                Integer year = calendar.get(Calendar.YEAR);
                Log.i("gfdhfhfdhf", "yearr " + year);
                Log.i("gfdhfhfdhf", "item.getComponentType().getId() " + item.getComponentType().getId());
                if (filter2.getStartYear() <= year && year <= filter2.getEndYear()) {
                    final DonorEventDeliveryType deliveryType = DonorEventDeliveryType.getById(item.getComponentType().getId());
                    if (filter2.getType() == DonorEventDeliveryType.NO_TYPE || filter2.getType() == deliveryType) {

                        // counters
                        if (item.getChargeType().getId() == DonationsDataChargeType.Type.PAID.getId()) {
                            countPayGeneral++;
                        } else {
                            countFreeGeneral++;
                        }
                    }
                }
            }

            // A counts request is sent on every prepareData run, switch changes included, and the
            // list is rebuilt only when it answers.
            final Call<DonationsCountsResponse> call = ServiceGenerator2.createService(DonorAPI2.class).getDonationsCount(Utils.getToken(getContext()));

            DonorCallback<DonationsCountsResponse> callback = new DonorCallback<DonationsCountsResponse>() {
                @Override
                public void onResponse(Call<DonationsCountsResponse> call, Response<DonationsCountsResponse> response) {
                    // Responses that arrive after the fragment was removed are dropped, so no
                    // views are touched.
                    if (!isAdded()) {
                        return;
                    }
                    if (checkAuthErrorCode(response)) {
                        return;
                    }

                    Integer payCount = 0;
                    Integer freeCount = 0;

                    if (response.body() != null && response.code() == 200) {
                        response.body().getAllDonationCount();
                        final Integer allFreeDonationCount = response.body().getAllFreeDonationCount();
                        final Integer allPayDonationCount = response.body().getAllPayDonationCount();

                        // With an active filter the switch shows the locally counted numbers;
                        // otherwise it shows the server's all-time free and paid totals.
                        if(filter2.isActive()) {
                            freeCount=countFreeGeneral;
                            payCount=countPayGeneral;
                        } else {
                            freeCount = allFreeDonationCount;
                            payCount = allPayDonationCount;
                        }

                        switchView.setCount(1, freeCount);
                        switchView.setCount(2, payCount);

                        // The switch state follows the filter's pay type: all is 0, free is 1 and
                        // pay is 2, the same modes actionSwitchView handles.
                        switch (filter2.getPayType()) {
                            case all:
                                switchView.setState(0);
                                break;
                            case free:
                                switchView.setState(1);
                                break;
                            case pay:
                                switchView.setState(2);
                                break;
                        }

                        // Years are sorted and then reversed so the newest year heads the list;
                        // for example, keys 2019, 2021 and 2020 give 2021, 2020, 2019.
                        List<Integer> yearList = new ArrayList<Integer>(sortedDonation.keySet());
                        Collections.sort(yearList);
                        Collections.reverse(yearList);

                        adapter = new DonationHistoryAdapter2(DonationHistoryFragment2.this);
                        List<RecyclerItem> data = new ArrayList<>();

                        // year header (type 1) followed by its visits (type 2)
                        for (Integer year : yearList) {
                            // Each row's index in this list is the position onClick receives when
                            // looking up the clicked item.
                            data.add(new RecyclerItem(1, new Date(year.toString())));
                            for (DonationsDataDonation item : sortedDonation.get(year)) {
                                data.add(new RecyclerItem(2, new Visit(item, getContext())));
                            }
                        }

                        adapter.setData(data);
                        // A new adapter is set on every rebuild, and it replaces the one onClick
                        // reads from.
                        recyclerView.setAdapter(adapter);

                        // The filter icon shows its active drawable whenever the filter reports
                        // itself as active.
                        filterButton.setImageResource(
                                filter2.isActive()
                                        ? R.drawable.ic_main_screen_filter_active
                                        : R.drawable.ic_main_screen_filter
                        );
                    } else {
                        // Reports the error with the same endpoint label that the donations
                        // request uses.
                        processErrorData(response.errorBody(), "sapiens/allDonations/confirmed.json", response.code());
                    }

                    // Reached on both success and error responses once the early returns have been
                    // passed.
                    hideProgressDialog();
                }
            };
            callback.setBaseFragment(this);
            callback.setErrorMessage("Ошибка получения информации о донациях");
            call.enqueue(callback);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return carries a filter; cancelling the filter screen keeps the
        // current one.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DONATION_FILTER2:
                    // The returned filter replaces the field, so later switch changes work on it.
                    filter = (FilterActivity.Filter) data.getSerializableExtra("filter");
                    prepareData(filter);
            }
        }
    }
}
