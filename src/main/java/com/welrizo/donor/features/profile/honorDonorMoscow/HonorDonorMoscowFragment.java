/*
 * Shows a donor's progress toward 20 whole-blood and 30 plasma donations as two bag gauges and
 * several ring indicators, and opens a certificate screen or external pages on tap. The donation
 * counts come in through the fragment arguments from newInstance and are read in onViewCreated. On
 * each resume, loadProfile fetches the profile, and only on success does getRoadMap fetch the road
 * map; only that success calls updateDonations, which fills every view. The certificate button
 * does nothing until profileData has been set by a successful profile load.
 */
package com.welrizo.donor.features.profile.honorDonorMoscow;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.Direction;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.HonorableTypesGuide;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.UserHonorableList;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.honorDonorMoscow.DonationsCountMoscow;
import com.welrizo.donor.data2.roadMap.RoadMap;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.honorCertificateMoscow.HonorCertificateMoscowEditFragment;
import com.welrizo.donor.features.honorCertificateMoscow.HonorCertificateMoscowFragment;
import com.welrizo.donor.features.profile.HonorDonor.BagBloodView;
import com.welrizo.donor.features.profile.HonorDonor.BagPlasmaView;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.SizeUtil;
import com.welrizo.util.Utils;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HonorDonorMoscowFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes and onViewCreated reads, so the two must stay equal.
     */
    private static final String DONATIONS_COUNT_MOSCOW = "DONATIONS_COUNT_MOSCOW";

    @BindView(R.id.blood_bag)
    BagBloodView bloodBagView;

    @BindView(R.id.plasma_bag)
    BagPlasmaView plasmaBagView;

    @BindView(R.id.circle_small_blood)
    CircleProgressView circleSmallBlood;
    @BindView(R.id.circle_small_plasma)
    CircleProgressView circleSmallPlasma;
    @BindView(R.id.circle_small_other_out)
    CircleProgressView circleSmallOtherOut;
    @BindView(R.id.circle_small_other_in)
    CircleProgressView circleSmallOtherIn;
    @BindView(R.id.tv_mixed_data)
    TextView tvMixedData;
    @BindView(R.id.fr_mixed_data)
    FrameLayout frMixedData;
    @BindView(R.id.tv_asteriks)
    TextView tvAsteriks;

    @BindView(R.id.plasma_bag_title)
    TextView plasmaBagTitle;
    @BindView(R.id.blood_bag_title)
    TextView bloodBagTitle;


    /**
     * Null until loadProfile gets a 200 response with a body; startHonorCertificateFragment and
     * isHonor test for null before using it.
     */
    private ProfileData profileData;
    /**
     * Set by getRoadMap just before it calls updateDonations, which reads it without a check, so
     * updateDonations must only run from that path.
     */
    private RoadMap roadMap;
    /**
     * Filled from the arguments in onViewCreated; updateData and updateDonations read the blood
     * and plasma counts from it.
     */
    DonationsCountMoscow donationsCountsData;

    /**
     * Targets used as ring maxima and bag limits: 20 for whole-blood donations, 30 for plasma.
     */
    private final Integer bloodCountMax = 20;
    private final Integer plasmaCountMax = 30;
    /**
     * Overwritten from donationsCountsData on each updateDonations call; the 0 start values are
     * never displayed.
     */
    private Integer bloodCount = 0;
    private Integer plasmaCount = 0;

    /**
     * Parcels the counts into the arguments bundle so they survive fragment recreation and are
     * available again in onViewCreated.
     */
    public static HonorDonorMoscowFragment newInstance(DonationsCountMoscow donationsCountsData){
        Bundle bundle = new Bundle();
        bundle.putParcelable(DONATIONS_COUNT_MOSCOW, donationsCountsData);
        HonorDonorMoscowFragment fragment = new HonorDonorMoscowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_donor_moscow, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the arguments set by newInstance; a fragment built another way has no counts
        // here.
        donationsCountsData = getArguments().getParcelable(DONATIONS_COUNT_MOSCOW);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the profile and road map are fetched again, and views refilled,
        // each time the fragment returns to the foreground.
        loadProfile();
    }

    /**
     * Fills the gauges straight from donationsCountsData. The two outer rings share a scale picked
     * by the same 13-donation threshold as getMixed. For blood 15 and plasma 3, the scale is 20
     * and the inner text is 20-18=2.
     */
    private void updateData(){
        bloodBagView.setProgress(donationsCountsData.getBlood(), bloodCountMax);
        plasmaBagView.setProgress(donationsCountsData.getPlasma(), plasmaCountMax);


        circleSmallBlood.setText(String.valueOf(donationsCountsData.getBloodLeft()));
        circleSmallBlood.setDirection(Direction.CW);
        circleSmallBlood.setMaxValue(bloodCountMax);
        circleSmallBlood.setTextSize(SizeUtil.spToPx(26, getContext()));
        circleSmallBlood.setValue(donationsCountsData.getBlood());

        circleSmallPlasma.setText(String.valueOf(donationsCountsData.getPlasmaLeft()));
        circleSmallPlasma.setDirection(Direction.CW);
        circleSmallPlasma.setMaxValue(plasmaCountMax);
        circleSmallPlasma.setTextSize(SizeUtil.spToPx(26, getContext()));
        circleSmallPlasma.setValue(donationsCountsData.getPlasma());

        int mixed = getMixed(donationsCountsData.getBlood(), bloodCountMax, donationsCountsData.getPlasma(), plasmaCountMax);
        if (donationsCountsData.getBlood() >= 13) {
            circleSmallOtherOut.setMaxValue(bloodCountMax);
            circleSmallOtherIn.setMaxValue(bloodCountMax);
        } else {
            circleSmallOtherOut.setMaxValue(plasmaCountMax);
            circleSmallOtherIn.setMaxValue(plasmaCountMax);
        }

        // A negative mixed value means the combined count passed the chosen maximum. For blood 15
        // and plasma 10, 20-25=-5, so the text shows 0 and both rings get value 30, which fills
        // them at either scale.
        boolean restedByPlasma = false;
        if (mixed < 0) {
            mixed = 0;
            restedByPlasma = true;
        }
        circleSmallOtherOut.setText("");
        circleSmallOtherOut.setDirection(Direction.CW);
        if (restedByPlasma) {
            circleSmallOtherOut.setValue(plasmaCountMax);
        } else {
            circleSmallOtherOut.setValue(donationsCountsData.getBlood());
        }

        circleSmallOtherIn.setText(String.valueOf(mixed));
        circleSmallOtherIn.setDirection(Direction.CW);
        circleSmallOtherIn.setTextSize(SizeUtil.spToPx(26, getContext()));
        if (restedByPlasma) {
            circleSmallOtherIn.setValue(plasmaCountMax);
        } else {
            circleSmallOtherIn.setValue(donationsCountsData.getPlasma());
        }
    }

    @Optional
    @OnClick(R.id.honor_sertificate)
    protected void honorCertificateClicked() {
        startHonorCertificateFragment();
    }

    /**
     * If the certificate page is filled, it is shown with showFragment; otherwise the edit form
     * gets the loaded profile and is pushed onto the stack.
     */
    private void startHonorCertificateFragment() {
        if (profileData != null) {
            boolean filledHonorPage = isHonor(HonorableTypesGuide.HONOR_DONOR_MOSCOW.getId());
            if(filledHonorPage){ // если почетная страница заполнена, то отобразить её
                HonorCertificateMoscowFragment notificationFragment = new HonorCertificateMoscowFragment();
                ((MainActivity2) getActivity()).showFragment(notificationFragment);
            }else { // иначе показать форму заполнения
                HonorCertificateMoscowEditFragment fragment = HonorCertificateMoscowEditFragment.newInstance();
                fragment.setProfileData(profileData);
                ((MainActivity2) getActivity()).pushFragment(fragment);
            }
        }
    }

    /**
     * Looks only at the first honorable entry whose type id matches. It returns true only when
     * certificate number, order number and order date are all non-null, and false when there is no
     * profile or no match.
     */
    boolean isHonor(Integer honorableId){
        boolean filledHonorPage = false;

        if (profileData != null){
            List<UserHonorableList> userHonorableList = profileData.getUserHonorableList();
            for (UserHonorableList honorableList: userHonorableList){
                if (honorableList.getHonorableType().getId() == honorableId){
                    String serial = honorableList.getCertificateNumber();
                    String orderNumber = honorableList.getOrderNumber();
                    Date orderDate = honorableList.getOrderDate();
                    filledHonorPage = (serial != null && orderNumber != null && orderDate != null);
                    break;
                }
            }
        }

        return filledHonorPage;
    }

    /**
     * Does nothing, and shows no dialog, unless both a user id and a token are stored.
     */
    private void loadProfile() {
        String userId = Utils.getUserId(getContext());
        String token = Utils.getToken(getContext());

        if (userId != null && token != null) {
            showProgressDialog("Загрузка профиля", false);

            Call<ProfileData> call = ServiceGenerator2.createService(DonorAPI2.class)
                    .getProfile(userId, token);

            DonorCallback<ProfileData> callback = new DonorCallback<ProfileData>() {
                @Override
                public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                    // Responses that arrive after the fragment has left the resumed state are
                    // dropped, so no views or fields are touched then.
                    if (!isResumed())
                        return;
                    hideProgressDialog();

                    // Success needs both a body and HTTP 200. Anything else goes to
                    // processErrorData, with the endpoint path as its label.
                    if (response.body() != null && response.code() == 200) {
                        profileData = response.body();
                        // The road map request starts only after the profile arrives, which keeps
                        // profileData set before any views are filled.
                        getRoadMap();
                    } else {
                        processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());
                    }
                }
            };
            // The message and owning fragment are set on the callback before enqueue so they are
            // in place for any failure.
            callback.setErrorMessage("Не удалось загрузить профиль");
            callback.setBaseFragment(this);
            // Asynchronous; Retrofit delivers onResponse on the Android main thread, so the
            // callback may update views directly.
            call.enqueue(callback);
        }
    }

    @Optional
    @OnClick(R.id.detailed_information)
    protected void detailledInfoClicked() {
        // ACTION_VIEW hands the address to whatever app handles web links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://yadonor.ru/mobile/moscow-donor"));
        startActivity(intent);
    }

    @Optional
    @OnClick(R.id.how_to_calculate)
    protected void howToCalculateClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://yadonor.ru/donorstvo/become/honor_calc_msk/"));
        startActivity(intent);
    }

    /**
     * Same request pattern as loadProfile, but it sends only the token and reads the stored token
     * again rather than receiving it.
     */
    private void getRoadMap() {
        showProgressDialog("Загрузка данных", false);

        Call<RoadMap> call = ServiceGenerator2.createService(DonorAPI2.class).getRoadMap(Utils.getToken(getContext()));
        DonorCallback<RoadMap> callback = new DonorCallback<RoadMap>() {
            @Override
            public void onResponse(Call<RoadMap> call, Response<RoadMap> response) {
                if (!isResumed())
                    return;
                hideProgressDialog();
                if (response.body() != null && response.code() == 200) {
                    roadMap = response.body();
                    updateDonations();
                } else {
                    processErrorData(response.errorBody(), "sapiens/roadmap", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось загрузить данные");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    /**
     * Remaining counts are clamped at zero: blood 23 gives 20-23=-3, which is shown as 0. The two
     * outer rings are then drawn in one of two modes chosen by the road map's showMinVal flag.
     */
    private void updateDonations() {
        bloodCount = donationsCountsData.getBlood();
        plasmaCount = donationsCountsData.getPlasma();
        bloodBagView.setProgress(bloodCount, bloodCountMax);
        plasmaBagView.setProgress(plasmaCount, plasmaCountMax);


        String donationsText = Utils.donationStringForCountCapital(bloodCount) + " цельной крови и клеток крови";
        bloodBagTitle.setText(donationsText);

        donationsText = Utils.donationStringForCountCapital(plasmaCount) + " плазмы крови";
        plasmaBagTitle.setText(donationsText);

        int donationsLeft = bloodCountMax - bloodCount;
        donationsLeft = donationsLeft < 0 ? 0 : donationsLeft;
        circleSmallBlood.setText(String.valueOf(donationsLeft));
        circleSmallBlood.setTextSize(SizeUtil.spToPx(18, getContext()));
        circleSmallBlood.setTextTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        circleSmallBlood.setDirection(Direction.CW);
        circleSmallBlood.setMaxValue(bloodCountMax);
        circleSmallBlood.setValue(bloodCount);


        donationsLeft = plasmaCountMax - plasmaCount;
        donationsLeft = donationsLeft < 0 ? 0 : donationsLeft;
        circleSmallPlasma.setText(String.valueOf(donationsLeft));
        circleSmallPlasma.setTextTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        circleSmallPlasma.setTextSize(SizeUtil.spToPx(18, getContext()));
        circleSmallPlasma.setDirection(Direction.CW);
        circleSmallPlasma.setMaxValue(plasmaCountMax);
        circleSmallPlasma.setValue(plasmaCount);


        // Min/max mode. Both outer rings use the 20 scale, the inner text is blanked, and the
        // max/min pair appears in the separate text view along with the asterisk.
        if (roadMap.getMoscow().getShowMinVal()){

            circleSmallOtherOut.setMaxValue(bloodCountMax);
            circleSmallOtherIn.setMaxValue(bloodCountMax);

            circleSmallOtherOut.setDirection(Direction.CW);
            circleSmallOtherIn.setDirection(Direction.CW);

            circleSmallOtherOut.setValue(donationsCountsData.getBlood());
            circleSmallOtherIn.setValue(donationsCountsData.getPlasma());

            circleSmallOtherIn.setText("");

            // Builds "max/min" and enlarges its first two characters by 1.5x. For 40 and 35 that
            // is "40"; for 7 and 3 it is "7/". The string must be at least two characters long for
            // the span to fit.
            String dataString = String.valueOf(roadMap.getMoscow().getMaxVal())
                    + "/" + String.valueOf(roadMap.getMoscow().getMinVal());
            SpannableStringBuilder spannable = new SpannableStringBuilder(dataString);
            spannable.setSpan(new RelativeSizeSpan(1.5f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            frMixedData.setVisibility(View.VISIBLE);
            tvAsteriks.setVisibility(View.VISIBLE);
            tvMixedData.setText(spannable);
            circleSmallOtherIn.setTextSize(SizeUtil.spToPx(12, getContext()));

        }else {
            // Single-value mode. The extra text and asterisk are hidden, and the outer ring shows
            // only maxVal.
            frMixedData.setVisibility(View.GONE);
            tvAsteriks.setVisibility(View.GONE);

            // The outer ring uses the 20 scale only from 25 blood donations up; below that it uses
            // 30.
            if (bloodCount >= 25) {
                circleSmallOtherOut.setMaxValue(bloodCountMax);
            } else {
                circleSmallOtherOut.setMaxValue(plasmaCountMax);
            }

            circleSmallOtherOut.setText("");
            circleSmallOtherOut.setDirection(Direction.CW);
            circleSmallOtherOut.setValue(donationsCountsData.getBlood());

            circleSmallOtherIn.setValue(donationsCountsData.getPlasma());
            circleSmallOtherIn.setText("");

            // Replaces the empty text set a few lines earlier with the road map's maxVal.
            circleSmallOtherOut.setText(String.valueOf(roadMap.getMoscow().getMaxVal()));
            circleSmallOtherOut.setTextTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            circleSmallOtherOut.setTextSize(SizeUtil.spToPx(18, getContext()));
        }
    }

    /**
     * Subtracts the combined count from the 20 maximum when blood is at least 13, and from the 30
     * maximum otherwise. Blood 10 and plasma 5 gives 30-15=15. The result is negative once the
     * total exceeds the chosen maximum.
     */
    int getMixed(int blood, int bloodCountMax, int plasma, int plasmaCountMax){
        return blood >= 13 ?
                bloodCountMax - (blood + plasma):
                plasmaCountMax - (blood + plasma);
    }

}
