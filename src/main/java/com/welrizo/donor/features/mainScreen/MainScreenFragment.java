/*
 * Shows the main screen as one RecyclerView whose MainScreenAdapter holds a header, a donor-code
 * card and a section of open offers. onCreate builds the adapter and repository and registers a
 * local broadcast receiver, and onViewCreated attaches the list and its navigation listener.
 * onResume checks the saved token, or loads only open offers when there is none. A valid token
 * leads to loading open offers, the user's activations into mapMyActivations and the last donor
 * code, which is saved and then announced by an UPDATE_DONOR_CODE broadcast that refreshes the
 * card. A token the server reports as not valid wipes local data and moves to AuthActivity.
 */
package com.welrizo.donor.features.mainScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorCode;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data.Offer;
import com.welrizo.donor.data.OfferCategory;
import com.welrizo.donor.data.OffersFilter;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data2.ActionsList;
import com.welrizo.donor.data2.CheckTokenData;
import com.welrizo.donor.data2.DonationsData;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.NearestDonation;
import com.welrizo.donor.data2.SimpleOffer;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.auth.AuthActivity;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.calendar.ScheduleDonation.ScheduleDonationFragment;
import com.welrizo.donor.features.dialogs.AddDonorCodeDialogFragment;
import com.welrizo.donor.features.info.InfoFragment;
import com.welrizo.donor.features.mainScreen.adapter.DonorCodeItem;
import com.welrizo.donor.features.mainScreen.adapter.HeaderItem;
import com.welrizo.donor.features.mainScreen.adapter.MainScreenAdapter;
import com.welrizo.donor.features.mainScreen.adapter.OfferGroupItem;
import com.welrizo.donor.features.mainScreen.adapter.OfferItem;
import com.welrizo.donor.features.stationsAndOffers.offers.OfferDetailFragment;
import com.welrizo.donor.features.stationsAndOffers.offers.OffersFilterFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.profile.ParseFacebookHelper;
import com.welrizo.realm.DonorCodeRepository;
import com.welrizo.realm.OffersRepository;
import com.welrizo.realm.RealmConfig;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;
import com.vk.api.sdk.VK;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class MainScreenFragment extends BaseFragment {
    public static final String TAG = "MainScreenFragment";
    /**
     * Action of the local broadcast that makes this fragment re-read the stored donor code;
     * loadLastDonorCode sends it after saving a new code.
     */
    public static final String UPDATE_DONOR_CODE = "updateDonorCode";
    private static final int ONE_DAY = 1000*60*60*24;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    protected MainScreenAdapter adapter;
    protected DonorCodeRepository donorCodeRepository;

    /**
     * Keys are offer ids narrowed to int, values are the user's activation of that offer. The map
     * is filled by loadMyActivaitons and read by onOfferClicked, so both sides must use Integer
     * keys: a Long key would never match.
     */
    private final Map<Integer, SimpleOffer> mapMyActivations = new HashMap<>();

    public static MainScreenFragment newInstance() {
        Bundle args = new Bundle();

        MainScreenFragment fragment = new MainScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and repository are created before any view exists, so donorCodeReceiver can
        // use them as soon as it is registered.
        adapter = new MainScreenAdapter();
        donorCodeRepository = new DonorCodeRepository();
        Log.i("myLog", "MainScreenFragment onCreate ");
        // Registered in onCreate and unregistered in onDestroy, as the adapter lives as long.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(donorCodeReceiver, new IntentFilter(UPDATE_DONOR_CODE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(donorCodeReceiver);
    }

    /**
     * Puts the stored donor code into the card when it was loaded or added.
     */
    private final BroadcastReceiver donorCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent carries no extras, so the code is read again from the repository, which
            // may return null, as the check in prepareAdapter shows.
            adapter.addDonorCodeItem(new DonorCodeItem(donorCodeRepository.getDonorCode()));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_screen, container, false);
    }

    /**
     * Runs on each view creation. Station sync is started only while the static stationsSynced
     * flag is false. An expired stored donor code is dropped before the card is built. The header
     * and donor-code items are added to the adapter before it is attached, and the listener routes
     * each list action to MainActivity2.
     */
    public void prepareAdapter(){
        if(!StationsDataSource.stationsSynced) {
            StationsDataSource.queryDonorStations();
        }
        DonorCode dc = donorCodeRepository.getDonorCode();
        // The expiry check runs only when a code is stored. Clearing first means the card below is
        // built from null rather than from an outdated code.
        if(dc != null && Utils.isDonorCodeExpires(dc.getDonorCodeTerm())){
            donorCodeRepository.clear();
        }


        adapter.addHeader(new HeaderItem());
        adapter.addDonorCodeItem(new DonorCodeItem(donorCodeRepository.getDonorCode()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnMainScreeRecyclerViewListener(new MainScreenAdapter.OnMainScreeRecyclerViewListener() {
            @Override
            public void onOfferClicked(Offer offer) {
                OfferDetailFragment offerDetailFragment = new OfferDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("offerId", offer.getOfferId());

               // The long offer id is narrowed to int to match the map keys, e.g. 42L becomes 42.
               // Ids above Integer.MAX_VALUE wrap to a different int and find no entry.
               SimpleOffer so = mapMyActivations.get(Long.valueOf(offer.getOfferId()).intValue());
               // The key is absent for offers the user has not activated. It is also absent if
               // loadMyActivaitons has not answered yet.
               if(so != null) bundle.putSerializable("simpleoffer", so);

                offerDetailFragment.setArguments(bundle);
                ((MainActivity2)getActivity()).showFragment(offerDetailFragment);
            }

            @Override
            public void addDonationClicked() {
                // Scheduling a donation and adding a donor code both need a saved token; without
                // one, only an alert is shown.
                if(Utils.getToken(getContext()) != null){
                    ScheduleDonationFragment scheduleDonationFragment = new ScheduleDonationFragment();
                    ((MainActivity2)getActivity()).setFragmentChildWithAnimation(scheduleDonationFragment, R.anim.slide_up, R.anim.slide_down);
                }else{
                    AlertDialogUtils.showAlertDialog(getContext(), "Необходима авторизация");
                }
            }

            @Override
            public void addDonorCodeClicked() {
                if(Utils.getToken(getContext()) != null){
                    AddDonorCodeDialogFragment addDonorCodeDialogFragment = new AddDonorCodeDialogFragment();
                    addDonorCodeDialogFragment.show(getActivity().getSupportFragmentManager(), "addDonorCode");
                }else{
                    AlertDialogUtils.showAlertDialog(getContext(), "Необходима авторизация");
                }
            }

            @Override
            public void filterClicked() {
                OffersFilterFragment offersFilterFragment = new OffersFilterFragment();
                ((MainActivity2)getActivity()).setFragmentChild(offersFilterFragment);
            }

            @Override
            public void infoIconCliked() {
                InfoFragment infoFragment = new InfoFragment();
                ((MainActivity2)getActivity()).setFragmentChild(infoFragment);
            }

            @Override
            public void menuClicked() {
                ((MainActivity2)getActivity()).openMenu();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the filter screen, info screen or a dialog
        // reloads the offers.
        if(Utils.getToken(getContext()) != null){
            checkToken();
        }
        else{
            loadOpenOffers();
        }

    }

    /**
     * The empty body means the progress messages passed to it in this class show nothing, while
     * hideProgressDialog still goes to BaseFragment.
     */
    @Override
    public void showProgressDialog(String message, boolean cancellable) {

    }

    /**
     * Asks the server whether the saved token is valid. Both callbacks return early once the
     * fragment is no longer resumed, so no UI work or navigation happens on a paused fragment.
     */
    private void checkToken(){
        showProgressDialog("Проверка токена...", false);
        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        Call<CheckTokenData> call = donorAPI2.checkToken(Utils
                .getToken(getContext()));
        call.enqueue(new Callback<CheckTokenData>() {
            @Override
            public void onResponse(Call<CheckTokenData> call, Response<CheckTokenData> response) {
                hideProgressDialog();
                if(!isResumed())
                    return;
                // A missing body or non-200 code leads to parsing the error body into
                // DonorErrorData for its first message. Any parse failure is swallowed. Control
                // then falls through to the three loads at the end, as with a valid token.
                if(response.body() == null || response.code() != 200){
                    Converter<ResponseBody, DonorErrorData> converter =
                            ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);

                    DonorErrorData error;
                    String message = null;

                    try {
                        error = converter.convert(response.errorBody());
                        message = error.getErrors().getErrors().get(0);

                    } catch (Exception e) {

                    }

                }
                else if(response.body().getToken().equals("valid")){
                    // Only the exact string "valid" counts as valid. Any other value, including a
                    // different case, takes the sign-out branch.
                    sendFCMToken();
                }
                else{
                    // the token is no longer valid: sign out and go back to authorization
                    if(EventsDataSource.getUserEvents() != null){
                        EventsDataSource.getUserEvents().clear();
                    }
                    ParseFacebookHelper.logout();
                    // All three local Realm stores are emptied, so no offers, donor code or
                    // stations cached for this account remain after sign-out.
                    clearRealm(RealmConfig.getOffersConfig());
                    clearRealm(RealmConfig.getDonorCodeConfig());
                    clearRealm(RealmConfig.getStationsConfig());
                    Utils.clearPref(getActivity());
                    showProgressDialog("Выход...", false);
                    VK.logout();
                    LoginManager.getInstance().logOut();
                    Utils.setUserId(getContext(), null);
                    Utils.setToken(getContext(), null);
                    hideProgressDialog();
                    DonorApp.currentUser = null;
                    // AuthActivity is started and the host activity finished, so back navigation
                    // does not return to this screen.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AuthActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    // Returning here skips the loads below, which would otherwise run with the
                    // token just cleared.
                    return;
                }
                // The three requests are enqueued independently, so their responses may arrive in
                // any order. An offer tapped before the activations arrive is opened without its
                // activation.
                loadOpenOffers();
                loadMyActivaitons();
                loadLastDonorCode();
            }

            @Override
            public void onFailure(Call<CheckTokenData> call, Throwable t) {
                hideProgressDialog();
                if(!isResumed())
                    return;
                // A network failure is not treated as an invalid token: the user stays signed in
                // and offers and the last donor code still load, but activations are not
                // requested.
                AlertDialogUtils.showAlertDialog(getContext(), "Ошибка проверки токена");
                t.printStackTrace();
                loadOpenOffers();
                loadLastDonorCode();
            }
        });
    }

    /**
     * Deletes every object in the Realm for this configuration in a single transaction, then
     * closes the instance. The commit must come before close.
     */
    private void clearRealm(RealmConfiguration config){
        Realm realm = Realm.getInstance(config);
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Fetches the latest donation and stores its code. Only a list of exactly one donation is
     * used; zero or several leave the stored code unchanged.
     */
    private void loadLastDonorCode(){
        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        Call<DonationsData> call = donorAPI2.getLastCode(Utils.getToken(getContext()));
        DonorCallback<DonationsData> donorCallback = new DonorCallback<DonationsData>() {
            @Override
            public void onResponse(Call<DonationsData> call, Response<DonationsData> response) {
                hideProgressDialog();
                if(!isResumed())
                    return;
                if(response.body() == null || response.code() != 200){
                    processErrorData(response.errorBody(), "sapiens/allDonations/lastcode.json", response.code());
                } else if(response.body().getDonations().size() == 1){
                    DonationsDataDonation donationItem = response.body().getDonations().get(0);
                    boolean isExpires = isSixtyDaysPast(donationItem);
                    // The adapter is told whether the donation was added more than 60 days ago.
                    adapter.setupViewsVisibility(isExpires);

                    String donorCode = donationItem.getDonationUK();
                    // Dates are stored as yyyy-MM-dd in the default time zone; this term string is
                    // what prepareAdapter later passes to Utils.isDonorCodeExpires.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String donorCodeTerm = sdf.format(donationItem.getDateEnd());
                    String addDate = sdf.format(donationItem.getAddDate());

                    DonorCode donorCode1 = new DonorCode();
                    donorCode1.setLocalId(donationItem.getId().intValue());
                    donorCode1.setDonorCode(donorCode);
                    donorCode1.setDonorCodeTerm(donorCodeTerm);
                    // This local repository shadows the field. It is cleared before saving, so the
                    // new code replaces the old one.
                    DonorCodeRepository donorCodeRepository = new DonorCodeRepository();
                    donorCodeRepository.clear();
                    donorCodeRepository.saveDonorCode(donorCode1);

                    Intent updateDonorCodeIntent = new Intent(UPDATE_DONOR_CODE);
                    // Sent through the application context, so it does not depend on this
                    // fragment's activity. donorCodeReceiver receives it only between onCreate and
                    // onDestroy.
                    LocalBroadcastManager.getInstance(DonorApp.getAppContext()).sendBroadcast(updateDonorCodeIntent);
                }

            }
        };
        donorCallback.setErrorMessage("Не удалось получить код последней донации");
        donorCallback.setBaseFragment(this);
        call.enqueue(donorCallback);
    }

    /**
     * Counts whole days since the add date, truncated. For example, 60 days and 23 hours gives 60,
     * which returns false, while 61 days returns true. A null add date counts as 0 days and
     * returns false. A future add date gives a negative count and also returns false.
     */
    private boolean isSixtyDaysPast(DonationsDataDonation donationItem){
        Date currentDate = Calendar.getInstance().getTime();
        long days = 0;
        if(donationItem.getAddDate() != null) {
            Date addDate = donationItem.getAddDate();
            long diff = currentDate.getTime() - addDate.getTime();
            days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        }
        return days > 60;
    }

    /**
     * A 400 response means there is no nearest donation, and the adapter's entry is cleared. Other
     * errors go to processErrorData, and success passes the donation and recommended dates to the
     * adapter.
     */
    protected void loadNearestDonation(){

        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        Call<NearestDonation> call = donorAPI2
                .getNearestDonation(Utils.getToken(getContext()));


        showProgressDialog("Ближайшая донация...", false);

        DonorCallback<NearestDonation> donorCallback = new DonorCallback<NearestDonation>() {
            @Override
            public void onResponse(Call<NearestDonation> call, Response<NearestDonation> response) {
                hideProgressDialog();
                if(!isResumed())
                    return;
                if(response.body() == null || response.code() != 200){
                    if(response.code() == 400){
                        adapter.setNearestDonation(null);
                    }
                    else{
                        processErrorData(response.errorBody(), "sapiens/nearestDonation.json", response.code());
                    }
                }
                else{
                    NearestDonation nd = response.body();
                    DonationsDataDonation donationItem = nd.getDonation();
                    adapter.setNearestDonation(donationItem);
                    adapter.setNearDates(nd.getRecomendedDates());
                }
            }
        };

        donorCallback.setErrorMessage("Не удалось получить ближайшую донацию");
        donorCallback.setBaseFragment(this);
        call.enqueue(donorCallback);
    }

    /**
     * Each successful response replaces the whole map. Entries without an action or offer id are
     * skipped. For two entries with the same offer id, the later one wins. There is no isResumed
     * check, so the map updates even while the fragment is paused.
     */
    private void loadMyActivaitons(){
        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        Call<List<SimpleOffer>> call = donorAPI2.getMyActivations(Utils
                .getToken(getContext()));
        DonorCallback<List<SimpleOffer>> donorCallback = new DonorCallback<List<SimpleOffer>>() {
            @Override
            public void onResponse(Call<List<SimpleOffer>> call, Response<List<SimpleOffer>> response) {
                if(response.body() != null && response.code() == 200){
                    List<SimpleOffer> responseBody = response.body();
                    mapMyActivations.clear();
                    for(SimpleOffer so : responseBody){
                        if(so.getAction() != null && so.getAction().getOfferId() != null)
                            mapMyActivations.put(so.getAction().getOfferId(), so);
                    }
                }
            }
        };
        donorCallback.setErrorMessage("Не удалось получить список активаций");
        donorCallback.setBaseFragment(this);
        call.enqueue(donorCallback);
    }

    /**
     * The adapter is cleared before the request, and prepareOffersAndShow refills the offer
     * section when the response arrives. Region ids come from the station filter or, when that is
     * null, from the region saved in shared preferences.
     */
    private void loadOpenOffers(){
        System.currentTimeMillis();
        Utils.getOffersLoadedTime(getContext());

        new OffersRepository();

        adapter.clear();

        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        String regionIds = StationsDataSource.getStationsFilter().getRegionIds();
        if(regionIds == null)
            regionIds = Utils.getRegionIdFromSharedPref(getActivity()).toString();

        Call<ActionsList>
                actionsListCall = donorAPI2
                .getActionsList(regionIds);
        DonorCallback<ActionsList> donorCallback = new DonorCallback<ActionsList>() {
            @Override
            public void onResponse(Call<ActionsList> call, Response<ActionsList> response) {
                // On an error response the offers already stored in Realm are still shown.
                if(response.body() == null || response.code() != 200){
                    prepareOffersAndShow();
                } else{
                    List<Offer> offerList = response.body().getData();
                    OffersRepository offersRepository1 = new OffersRepository();
                    offersRepository1.saveOffers(offerList);
                    prepareOffersAndShow();
                    // The callback can arrive after the fragment is detached, when getContext
                    // returns null; the load time is then not recorded.
                    if(isAdded() && getContext() != null) {
                        Utils.saveOfferLoadedTime(getContext(), System.currentTimeMillis());
                    }
                    loadBarCodeForOpenOffers(true);
                }
            }
        };
        donorCallback.setErrorMessage("Не удалось получить список акций");
        donorCallback.setBaseFragment(this);
        actionsListCall.enqueue(donorCallback);
    }

    private void loadBarCodeForOpenOffers(boolean refresh){

    }

    /**
     * Builds the offer section from Realm. A group header carries the saved filter, then one item
     * is added for each open offer whose category passes that filter. A null or empty category
     * list in the filter lets every offer through.
     */
    private void prepareOffersAndShow(){
        List<Offer> offers;
        OffersRepository offersRepository = new OffersRepository();
        offers = offersRepository.getOpenOffers();
        Log.e("offerList", offers.size() + "");
        if (offers == null) offers = Collections.emptyList();

        OffersFilter offersFilter = offersRepository.getOffersFilter();

        OffersFilter savedOfferFilter = offersRepository.getOffersFilter();

        adapter.addOfferGroupItem(new OfferGroupItem("Доступные предложения", offersFilter));

        List<OfferItem> offerItems = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", new Locale("RU"));
        for(Offer offer : offers){
            // The category string is wrapped in OfferCategory so it can be tested with contains
            // against the filter's list, which compares by OfferCategory.equals.
            OfferCategory offerCategory = new OfferCategory();
            offerCategory.setCategory(offer.getOfferCategory());

            Date dat = new Date();
            try {
                dat = sdf.parse(offer.getOfferTerm());
            }
            catch (Exception e){

            }

            // skip offers whose category is not selected in the saved filter
            if(savedOfferFilter.getCategory() != null && !savedOfferFilter.getCategory().isEmpty() && !savedOfferFilter.getCategory().contains(offerCategory)){
                continue;
            }
            else {
                offerItems.add(new OfferItem(offer));
            }
        }
        // When no offer passes, for example when the filter selects only categories no open offer
        // has, a single item with a null offer is added so the section is never empty.
        if(offerItems.isEmpty()) offerItems.add(new OfferItem(null));

        adapter.addOfferItem(offerItems);
    }


    /**
     * Opening the donation panel needs a saved token, the same gate as adding a donation or donor
     * code.
     */
    @OnClick(R.id.donationPanel_openButton)
    protected void openDonationPanelClicked(){
        if(Utils.getToken(getContext()) != null){
            ((MainActivity2)getActivity()).openDonationPanel();
        }
        else{
            AlertDialogUtils.showAlertDialog(getContext(), "Необходима авторизация");
        }
    }

    private void sendFCMToken(){
    }

}
