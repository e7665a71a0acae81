/*
 * Displays the blood and plasma donation counts passed in as arguments against fixed targets of 20
 * and 30, using bag views, circular gauges and a pair of combined gauges whose labels come from a
 * server roadmap. newInstance stores the counts and onViewCreated reads them back. Every onResume
 * then requests the profile. Only a successful profile response starts the roadmap request, and
 * only its success calls updateDonations to draw the views. The loaded profile is kept so that a
 * tap on the certificate button opens either a display screen or an editing screen, and two other
 * buttons open web pages in a browser.
 */
package com.welrizo.donor.features.profile.honorDonorSpb;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.welrizo.donor.data2.honorDonorSpb.DonationsCountSpb;
import com.welrizo.donor.data2.roadMap.RoadMap;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.honorCertificateSpb.HonorCertificateSpbEditFragment;
import com.welrizo.donor.features.honorCertificateSpb.HonorCertificateSpbFragment;
import com.welrizo.donor.features.profile.HonorDonor.BagBloodView;
import com.welrizo.donor.features.profile.HonorDonor.BagPlasmaView;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.SizeUtil;
import com.welrizo.util.Utils;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class HonorDonorSpbFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance, which writes the counts, and onViewCreated, which reads
     * them.
     */
    private static final String DONATIONS_COUNT_SPB = "DONATIONS_COUNT_SPB";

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
     * Null until onViewCreated reads it from the arguments; the drawing methods dereference it
     * without a check.
     */
    DonationsCountSpb donationsCountsData;

    /**
     * Holds the last successfully loaded profile; while it is null, the certificate tap does
     * nothing and isHonor returns false.
     */
    private ProfileData profileData;

    /**
     * Set by the roadmap response just before updateDonations reads its piter values.
     */
    private RoadMap roadMap;

    private Integer bloodCount = 0;
    private Integer plasmaCount = 0;

    /**
     * Targets used as gauge maximums and in the remaining-count arithmetic: 20 blood donations and
     * 30 plasma donations.
     */
    private final Integer bloodCountMax = 20;
    private final Integer plasmaCountMax = 30;


    /**
     * The fragment must be created here, because onViewCreated reads the counts from the arguments
     * without a null check.
     */
    public static HonorDonorSpbFragment newInstance(final DonationsCountSpb donationsCountsData) {

        final Bundle args = new Bundle();
        args.putParcelable(DONATIONS_COUNT_SPB, donationsCountsData);
        HonorDonorSpbFragment fragment = new HonorDonorSpbFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_donor_spb, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read here, before the first onResume starts loading, so the counts are in place when the
        // responses arrive.
        donationsCountsData = getArguments().getParcelable(DONATIONS_COUNT_SPB);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return to the fragment fetches the profile and roadmap
        // again and redraws.
        loadProfile();
    }

    /**
     * Draws the gauges from the counts alone. Example: blood 12 and plasma 3 give combined
     * maximums of 20 and getMixed 20-15=5, so the outer ring shows 12 and the inner ring shows 3
     * with text "5". Blood 4 and plasma 31 give maximums of 30 and getMixed -5, so both rings are
     * set to 30 and the text reads "0".
     */
    private void updateData() {

        bloodBagView.setProgress(donationsCountsData.getBlood(), bloodCountMax);
        plasmaBagView.setProgress(donationsCountsData.getPlasma(), plasmaCountMax);

        // The text shows the remaining count supplied by the data object, while the ring value
        // shows the count already done.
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

        int mixedValue = getMixed(donationsCountsData.getBlood(), bloodCountMax, donationsCountsData.getPlasma(), plasmaCountMax);

        // Uses the same threshold of 10 as getMixed, so the ring scale matches the target the
        // remainder was computed against.
        if (donationsCountsData.getBlood() >= 10) {
            circleSmallOtherOut.setMaxValue(bloodCountMax);
            circleSmallOtherIn.setMaxValue(bloodCountMax);
        } else {
            circleSmallOtherOut.setMaxValue(plasmaCountMax);
            circleSmallOtherIn.setMaxValue(plasmaCountMax);
        }

        // Captured before clamping, because after clamping an exceeded target and an exactly met
        // one both read 0.
        final boolean negative = mixedValue < 0;

        if (mixedValue < 0) mixedValue = 0;

        circleSmallOtherOut.setText("");
        circleSmallOtherOut.setDirection(Direction.CW);

        // When the target is exceeded, the value is set to plasmaCountMax, which is at or above
        // either maximum chosen above, so the ring reads as complete.
        if (negative)
            circleSmallOtherOut.setValue(plasmaCountMax);
        else
            circleSmallOtherOut.setValue(donationsCountsData.getBlood());

        circleSmallOtherIn.setText(String.valueOf(mixedValue));
        circleSmallOtherIn.setDirection(Direction.CW);
        circleSmallOtherIn.setTextSize(SizeUtil.spToPx(26, getContext()));

        if (negative)
            circleSmallOtherIn.setValue(plasmaCountMax);
        else
            circleSmallOtherIn.setValue(donationsCountsData.getPlasma());
    }


    @Optional
    @OnClick(R.id.honor_sertificate)
    protected void honorCertificateClicked() {
        startHonorCertificateFragment();
    }

    /**
     * Needs the hosting activity to be MainActivity2, because of the casts below. A completed
     * certificate opens through showFragment. Otherwise the editing screen receives the loaded
     * profile and opens through pushFragment.
     */
    private void startHonorCertificateFragment() {
        if (profileData == null)
            return;

        // сертификат уже заполнен
        if (isHonor(HonorableTypesGuide.HONOR_DONOR_SPB.getId())) {
            HonorCertificateSpbFragment fragment = new HonorCertificateSpbFragment();
            ((MainActivity2)getActivity()).showFragment(fragment);
        }
        // Сертификат не заполнен
        else {
            HonorCertificateSpbEditFragment fragment = HonorCertificateSpbEditFragment.newInstance();
            fragment.setProfileData(profileData);
            ((MainActivity2)getActivity()).pushFragment(fragment);
        }
    }


    /**
     * Returns true only when the first list entry whose type id matches honorId has a certificate
     * number, an order number and an order date. Later entries with the same id are never
     * examined. A missing profile or no matching entry returns false.
     */
    boolean isHonor(final Integer honorId) {
        if (profileData != null) {

            for (final UserHonorableList honorable : profileData.getUserHonorableList()) {
                if (honorable.getHonorableType().getId() == honorId) {
                    final String certificateNumber = honorable.getCertificateNumber();
                    final String orderNumber = honorable.getOrderNumber();
                    final Date orderDate = honorable.getOrderDate();

                    if (certificateNumber != null && orderNumber != null && orderDate != null)
                        return true;

                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Returns silently, with no dialog shown, when no user id or token is stored. Otherwise it
     * shows a blocking progress dialog and enqueues the request asynchronously.
     */
    private void loadProfile() {
        final String userId = Utils.getUserId(getContext());
        final String token = Utils.getToken(getContext());
        if (userId == null || token == null) {
            return;
        }

        showProgressDialog("Загрузка профиля", false);
        final DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        final Call<ProfileData> responseBodyCall = service.getProfile(userId, token);

        final DonorCallback<ProfileData> profileDataDonorCallback = new DonorCallback<ProfileData>() {
            @Override
            public void onResponse(final Call<ProfileData> call, final Response<ProfileData> response) {
                // A response that arrives while the fragment is not resumed touches no views; the
                // next onResume issues a new request.
                if (!isResumed()) {
                    return;
                }

                hideProgressDialog();
                // Success requires both a body and status 200. Any other response goes to
                // processErrorData with the endpoint label and the status code.
                if (response.body() != null && response.code() == 200) {

                    profileData = response.body();

                    // Chains the second request, so the roadmap is requested only after a profile
                    // has loaded.
                    getRoadMap();

                } else {
                    processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());
                }
            }
        };

        // Configured before the call is enqueued, so the callback has its message and fragment
        // whenever it completes.
        profileDataDonorCallback.setErrorMessage("Не удалось загрузить профиль");
        profileDataDonorCallback.setBaseFragment(this);

        responseBodyCall.enqueue(profileDataDonorCallback);
    }

    @Optional
    @OnClick(R.id.detailed_information)
    protected void detailledInfoClicked() {
        // Hands the address to any app that handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if none exists.
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://yadonor.ru/donorstvo/become/spb-donor"));
        startActivity(browserIntent);
    }

    @Optional
    @OnClick(R.id.how_to_calculate)
    protected void howToCalculateClicked() {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://yadonor.ru/donorstvo/become/honor_calc_spb/"));
        startActivity(browserIntent);
    }


    /**
     * Sends only the token, which it reads again from storage, and shows its own progress dialog
     * for the second request.
     */
    private void getRoadMap() {
        showProgressDialog("Загрузка данных", false);

        final DonorAPI2 service = ServiceGenerator2.createService(DonorAPI2.class);
        final Call<RoadMap> responseBodyCall = service.getRoadMap(Utils.getToken(getContext()));

        final DonorCallback<RoadMap> profileDataDonorCallback = new DonorCallback<RoadMap>() {

            @Override
            public void onResponse(final Call<RoadMap> call, final Response<RoadMap> response) {

                if (!isResumed()) {
                    return;
                }

                hideProgressDialog();
                if (response.body() != null && response.code() == 200) {

                    // Stored before updateDonations runs, since that method reads
                    // roadMap.getPiter() without a null check.
                    roadMap = response.body();

                    updateDonations();

                } else {
                    processErrorData(response.errorBody(), "sapiens/roadmap", response.code());
                }
            }
        };

        // A roadmap failure has its own error text, separate from the profile one.
        profileDataDonorCallback.setErrorMessage("Не удалось загрузить данные");
        profileDataDonorCallback.setBaseFragment(this);

        responseBodyCall.enqueue(profileDataDonorCallback);
    }

    /**
     * Example: blood 7 and plasma 12 give remaining counts of 13 and 18. Blood 23 gives 20-23=-3,
     * which is clamped to 0 so the circle never shows a negative number. The combined rings then
     * follow one of two modes chosen by the roadmap.
     */
    private void updateDonations() {

        bloodCount = donationsCountsData.getBlood();
        plasmaCount = donationsCountsData.getPlasma();

        bloodBagView.setProgress(bloodCount, bloodCountMax);
        plasmaBagView.setProgress(plasmaCount, plasmaCountMax);

        bloodBagTitle.setText(Utils.donationStringForCountCapital(bloodCount) + " цельной крови и клеток крови");
        plasmaBagTitle.setText(Utils.donationStringForCountCapital(plasmaCount) + " плазмы крови");

        int bloodLeft = bloodCountMax - bloodCount;
        if (bloodLeft < 0) {
            bloodLeft = 0;
        }
        circleSmallBlood.setText(String.valueOf(bloodLeft));
        // Unlike updateData, the circle text here is bold at 18sp.
        circleSmallBlood.setTextTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        circleSmallBlood.setTextSize(SizeUtil.spToPx(18, getContext()));
        circleSmallBlood.setDirection(Direction.CW);
        circleSmallBlood.setMaxValue(bloodCountMax);
        circleSmallBlood.setValue(bloodCount);

        int plasmaLeft = plasmaCountMax - plasmaCount;
        if (plasmaLeft < 0) {
            plasmaLeft = 0;
        }
        circleSmallPlasma.setText(String.valueOf(plasmaLeft));
        circleSmallPlasma.setTextTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        circleSmallPlasma.setTextSize(SizeUtil.spToPx(18, getContext()));
        circleSmallPlasma.setDirection(Direction.CW);
        circleSmallPlasma.setMaxValue(plasmaCountMax);
        circleSmallPlasma.setValue(plasmaCount);

        // In this mode, both combined rings use the blood maximum, the inner ring's text is
        // cleared, and the figures move to a separate text view shown with an asterisk. Example:
        // maxVal 15 and minVal 5 give "15/5".
        if (roadMap.getPiter().getShowMinVal()) {
            circleSmallOtherOut.setMaxValue(bloodCountMax);
            circleSmallOtherIn.setMaxValue(bloodCountMax);
            circleSmallOtherOut.setDirection(Direction.CW);
            circleSmallOtherIn.setDirection(Direction.CW);
            circleSmallOtherOut.setValue(donationsCountsData.getBlood());
            circleSmallOtherIn.setValue(donationsCountsData.getPlasma());
            circleSmallOtherIn.setText("");

            final String mixed = String.valueOf(roadMap.getPiter().getMaxVal()) + "/" + String.valueOf(roadMap.getPiter().getMinVal());
            final SpannableStringBuilder str = new SpannableStringBuilder(mixed);
            // Enlarges characters 0 and 1 of the string by 1.5 times; with "15/5", that is "15".
            str.setSpan(new RelativeSizeSpan(1.5f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            frMixedData.setVisibility(View.VISIBLE);
            tvAsteriks.setVisibility(View.VISIBLE);
            tvMixedData.setText(str);
            circleSmallOtherIn.setTextSize(SizeUtil.spToPx(12, getContext()));

        } else {
            frMixedData.setVisibility(View.GONE);
            tvAsteriks.setVisibility(View.GONE);

            // The outer ring uses the blood maximum only from 25 blood donations upward. The inner
            // ring's maximum is not set in this branch, so it keeps whatever value it last had.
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
            // Replaces the empty text set a few lines above, so the outer ring shows the roadmap's
            // maxVal in bold.
            circleSmallOtherOut.setText(String.valueOf(roadMap.getPiter().getMaxVal()));
            circleSmallOtherOut.setTextTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            circleSmallOtherOut.setTextSize(SizeUtil.spToPx(18, getContext()));
        }
    }


    /**
     * Chooses the target by blood count and returns that target minus the total of both counts.
     * Examples: blood 10 and plasma 5 give 20-15=5, and blood 9 and plasma 5 give 30-14=16. A
     * negative result means the total has passed the target.
     */
    int getMixed(final int blood, final int bloodCountMax, final int plasma, final int plasmaCountMax) {
        if (blood >= 10) {
            return (bloodCountMax - (blood + plasma));
        } else {
            return (plasmaCountMax - (blood + plasma));
        }
    }
}
