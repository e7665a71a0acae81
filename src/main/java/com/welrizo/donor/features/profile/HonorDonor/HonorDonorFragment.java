/*
 * Shows a donor's progress toward an honorary title as two bag gauges and several circular rings,
 * using blood and plasma donation counts passed in through the arguments. On each resume it
 * requests the user's profile, and only after that succeeds does it request a road map. The road
 * map's federal settings decide how the combined ring and its caption are drawn, and
 * updateDonations then renders everything from the counts and the road map. The loaded profile
 * also decides whether the certificate button opens a viewing screen or an edit screen. Both
 * network callbacks discard replies that arrive while the fragment is not resumed.
 */
package com.welrizo.donor.features.profile.HonorDonor;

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
import com.welrizo.donor.data2.roadMap.RoadMap;
import com.welrizo.donor.features.HonorCertificate.HonorCerficateEditFragment;
import com.welrizo.donor.features.HonorCertificate.HonorCertificateFragment;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.SizeUtil;
import com.welrizo.util.Utils;

import java.util.Date;

import retrofit2.Call;

public class HonorDonorFragment extends BaseFragment {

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

    private RoadMap roadMap;
    private ProfileData profileData;

    private Integer bloodCount = 0;
    /**
     * Fixed scale for every blood gauge and ring, and for the combined rings once bloodCount
     * reaches 25; remaining blood is this minus bloodCount, clamped at zero.
     */
    private final Integer bloodCountMax = 40;

    private Integer plasmaCount = 0;
    /**
     * Fixed scale for plasma gauges, and for the combined rings while bloodCount is below 25.
     */
    private final Integer plasmaCountMax = 60;

    /**
     * Stores both counts under the keys onViewCreated reads back; putInt unboxes, so passing a
     * null count throws NullPointerException here.
     */
    public static HonorDonorFragment newInstance(Integer bloodCount, Integer plasmaCount) {

        Bundle args = new Bundle();
        args.putInt("bloodCount", bloodCount);
        args.putInt("plasmaCount", plasmaCount);

        HonorDonorFragment fragment = new HonorDonorFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_donor_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is dereferenced unchecked, so the fragment must be built through
        // newInstance; getInt yields 0 for an absent key.
        Bundle b = getArguments();
        bloodCount = b.getInt("bloodCount");
        plasmaCount = b.getInt("plasmaCount");
    }


    @Override
    public void onResume() {
        // Because this runs on every resume, coming back to the fragment fetches the profile and
        // road map again and redraws.
        super.onResume();
        // Load profile first
        loadProfile();
        // Related data will be loaded from loadProfile()
    }

    @OnClick(R.id.honor_sertificate)
    @Optional
    protected void honorCertificateClicked() {
        startHonorCertificateFragment();
    }

    /**
     * Does nothing until a profile has loaded; the cast requires the host activity to be
     * MainActivity2, otherwise it throws ClassCastException.
     */
    private void startHonorCertificateFragment() {
        if (profileData != null) {
            if (isHonor(HonorableTypesGuide.HONOR_DONOR_RUSSIA.getId())) {
                // Начнем фрагмент для показа информации об имеющтхся почетных званиях
                HonorCertificateFragment fragment = new HonorCertificateFragment();
                ((MainActivity2) getActivity()).showFragment(fragment);
            } else {
                // Начнем фрагмент для заполнения информации для отправки в администраторы
                HonorCerficateEditFragment fragment = HonorCerficateEditFragment.newInstance();
                // The edit screen gets the already loaded profile rather than fetching its own.
                fragment.setProfileData(profileData);
                ((MainActivity2) getActivity()).pushFragment(fragment);
            }
        }
    }

    /**
     * Returns true only when the matching entry carries a certificate number, an order number and
     * an order date, all non-null; it returns false when there is no profile or no entry of that
     * type.
     */
    boolean isHonor(Integer honorType) {
        boolean res = false;
        if (profileData != null) {
            // only the first entry of the given type is checked
            for (UserHonorableList donorHonor : profileData.getUserHonorableList()) {
                if (donorHonor.getHonorableType().getId() == honorType) {
                    String certNumber = donorHonor.getCertificateNumber();
                    String orderNumber = donorHonor.getOrderNumber();
                    Date orderData = donorHonor.getOrderDate();
                    if (certNumber != null && orderNumber != null && orderData != null) {
                        res = true;
                    }
                    break;
                }
            }
        }

        return res;
    }

    private void loadProfile() {
        String userid = Utils.getUserId(getContext());
        String token = Utils.getToken(getContext());
        // With no stored user id or token nothing is requested, no dialog appears and the gauges
        // keep their layout defaults.
        if (userid != null && token != null) {
            String message = "Загрузка профиля";
            showProgressDialog(message, false);

            Call<ProfileData> donations = ServiceGenerator2.createService(DonorAPI2.class).getProfile(userid, token);
            DonorCallback<ProfileData> callback = new DonorCallback<ProfileData>() {
                @Override
                public void onResponse(Call<ProfileData> call,
                                       retrofit2.Response<ProfileData>
                                               response) {
                    // A reply that arrives after the fragment paused is dropped without hiding the
                    // dialog; the next onResume sends a fresh request.
                    if (!isResumed()) {
                        return;
                    }
                    hideProgressDialog();
                    // Success needs both a body and status 200; otherwise processErrorData gets
                    // the error body, an endpoint label and the code.
                    if (response.body() != null && response.code() == 200) {
                        profileData = response.body();
                        // Chaining here makes the road map load strictly after the profile, so
                        // profileData is set before any rendering.
                        getRoadMap();

                    } else {
                        processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());
                    }
                }
            };

            callback.setErrorMessage("Не удалось загрузить профиль");
            callback.setBaseFragment(this);
            // The error text and owning fragment are set on the callback before enqueue starts the
            // asynchronous request.
            donations.enqueue(callback);
        }
    }

    private void getRoadMap() {
        String message = "Загрузка данных";
        showProgressDialog(message, false);
        // Only the token is sent here, unlike the profile call, which also needs the user id.
        Call<RoadMap> call = ServiceGenerator2.createService(DonorAPI2.class).getRoadMap(Utils.getToken(getContext())
                );
        DonorCallback<RoadMap> callback = new DonorCallback<RoadMap>() {
            @Override
            public void onResponse(Call<RoadMap> call,
                                   retrofit2.Response<RoadMap>
                                           response) {
                if (!isResumed()) {
                    return;
                }
                hideProgressDialog();
                if (response.body() != null && response.code() == 200) {
                    roadMap = response.body();
                    // Rendering happens only here, once roadMap is non-null, which updateDonations
                    // depends on.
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
     * Draws both bags, their titles and the per-type rings, then the combined rings in one of two
     * modes. For example, bloodCount 12 shows 28 on the blood ring, and plasmaCount 70 gives 60 −
     * 70 = −10, clamped so the plasma ring shows 0.
     */
    private void updateDonations() {
        bloodBagView.setProgress(bloodCount, bloodCountMax);
        plasmaBagView.setProgress(plasmaCount, plasmaCountMax);

        String str = Utils.donationStringForCountCapital(bloodCount) + " цельной крови и клеток крови";
        bloodBagTitle.setText(str);
        str = Utils.donationStringForCountCapital(plasmaCount) + " плазмы крови";
        plasmaBagTitle.setText(str);

        int countLeftBlood = bloodCountMax - bloodCount;
        // reset to zero if value is negative
        countLeftBlood = countLeftBlood < 0 ? 0 : countLeftBlood;
        circleSmallBlood.setText(String.valueOf(countLeftBlood));
        circleSmallBlood.setTextTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        circleSmallBlood.setTextSize(SizeUtil.spToPx(18, getContext()));
        circleSmallBlood.setDirection(Direction.CW);
        circleSmallBlood.setMaxValue(bloodCountMax);
        circleSmallBlood.setValue(bloodCount);

        int countLeftPlasma = plasmaCountMax - plasmaCount;
        // reset to zero if value is negative
        countLeftPlasma = countLeftPlasma < 0 ? 0 : countLeftPlasma;
        circleSmallPlasma.setText(String.valueOf(countLeftPlasma));
        circleSmallPlasma.setTextTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        circleSmallPlasma.setTextSize(SizeUtil.spToPx(18, getContext()));
        circleSmallPlasma.setDirection(Direction.CW);
        circleSmallPlasma.setMaxValue(plasmaCountMax);
        circleSmallPlasma.setValue(plasmaCount);

        // The federal flag selects the mode: both combined rings on the 40 scale, with blood
        // filling the outer ring, plasma the inner ring, and a max/min caption shown.
        if (roadMap.getFederal().getShowMinVal()) {
            circleSmallOtherOut.setMaxValue(bloodCountMax);
            circleSmallOtherIn.setMaxValue(bloodCountMax);

            circleSmallOtherOut.setDirection(Direction.CW);
            circleSmallOtherIn.setDirection(Direction.CW);
            circleSmallOtherOut.setValue(bloodCount);
            circleSmallOtherIn.setValue(plasmaCount);
            circleSmallOtherIn.setText("");

            String s = String.valueOf(roadMap.getFederal().getMaxVal()) + "/" + String.valueOf(roadMap.getFederal().getMinVal());
            SpannableStringBuilder spVal = new SpannableStringBuilder(s);
            RelativeSizeSpan rSpan = new RelativeSizeSpan(1.5F);
            // Enlarges the first two characters 1.5 times; for example, max 40 and min 20 give
            // "40/20" with "40" enlarged.
            spVal.setSpan(rSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            frMixedData.setVisibility(View.VISIBLE);
            tvAsteriks.setVisibility(View.VISIBLE);
            tvMixedData.setText(spVal);
            circleSmallOtherIn.setTextSize(SizeUtil.spToPx(12, getContext()));

        } else {
            // Otherwise the caption and asterisk are hidden, and the outer ring uses the 40 scale
            // from bloodCount 25 upward and the 60 scale below that (bloodCount 10 gives 60).
            frMixedData.setVisibility(View.GONE);
            tvAsteriks.setVisibility(View.GONE);

            if (bloodCount >= 25) {
                circleSmallOtherOut.setMaxValue(bloodCountMax);
            } else {
                circleSmallOtherOut.setMaxValue(plasmaCountMax);
            }
            circleSmallOtherOut.setText("");
            circleSmallOtherOut.setDirection(Direction.CW);
            circleSmallOtherOut.setValue(bloodCount);
            circleSmallOtherIn.setValue(plasmaCount);
            circleSmallOtherIn.setText("");

            // Replaces the empty text set a few lines above with the federal maximum value, drawn
            // bold at 18sp.
            circleSmallOtherOut.setText(String.valueOf(roadMap.getFederal().getMaxVal()));
            circleSmallOtherOut.setTextTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            circleSmallOtherOut.setTextSize(SizeUtil.spToPx(18, getContext()));
        }
    }

    /**
     * A renderer that needs no road map: the inner combined ring shows the remaining combined
     * count from getMixed, using 26sp text.
     */
    private void updateData() {
        bloodBagView.setProgress(bloodCount, bloodCountMax);
        plasmaBagView.setProgress(plasmaCount, plasmaCountMax);

        int countLeftBlood = bloodCountMax - bloodCount;
        // reset to zero if value is negative
        countLeftBlood = countLeftBlood < 0 ? 0 : countLeftBlood;
        circleSmallBlood.setText(String.valueOf(countLeftBlood));
        circleSmallBlood.setTextSize(SizeUtil.spToPx(26, getContext()));
        circleSmallBlood.setDirection(Direction.CW);
        circleSmallBlood.setMaxValue(bloodCountMax);
        circleSmallBlood.setValue(bloodCount);

        int countLeftPlasma = plasmaCountMax - plasmaCount;
        // reset to zero if value is negative
        countLeftPlasma = countLeftPlasma < 0 ? 0 : countLeftPlasma;
        circleSmallPlasma.setText(String.valueOf(countLeftPlasma));
        circleSmallPlasma.setTextSize(SizeUtil.spToPx(26, getContext()));
        circleSmallPlasma.setDirection(Direction.CW);
        circleSmallPlasma.setMaxValue(plasmaCountMax);
        circleSmallPlasma.setValue(plasmaCount);

        // For example, blood 30 and plasma 5 give 40 − 35 = 5; blood 10 and plasma 55 give 60 − 65
        // = −5.
        int value = getMixed(bloodCount, bloodCountMax, plasmaCount, plasmaCountMax);

        boolean maxPlasma = false;
        if (bloodCount >= 25) {
            circleSmallOtherOut.setMaxValue(bloodCountMax);
            circleSmallOtherIn.setMaxValue(bloodCountMax);
        } else {
            circleSmallOtherOut.setMaxValue(plasmaCountMax);
            circleSmallOtherIn.setMaxValue(plasmaCountMax);
        }
        // A negative remainder means the combined total has passed the scale: the text is clamped
        // to 0 and both rings are set to plasmaCountMax instead of the raw counts.
        if (value < 0) {
            maxPlasma = true;
            value = 0;
        }
        circleSmallOtherOut.setText("");
        circleSmallOtherOut.setDirection(Direction.CW);
        if (maxPlasma) {
            circleSmallOtherOut.setValue(plasmaCountMax);
        } else {
            circleSmallOtherOut.setValue(bloodCount);
        }
        circleSmallOtherIn.setText(String.valueOf(value));
        circleSmallOtherIn.setTextSize(SizeUtil.spToPx(26, getContext()));
        circleSmallOtherIn.setDirection(Direction.CW);


        if (maxPlasma) {
            circleSmallOtherIn.setValue(plasmaCountMax);
        } else {
            circleSmallOtherIn.setValue(plasmaCount);
        }

    }

    @OnClick(R.id.how_to_calculate)
    @Optional
    protected void howToCalculateClicked() {
        // Hands the page to whichever app handles ACTION_VIEW for web addresses; startActivity
        // throws ActivityNotFoundException if none exists.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://yadonor.ru/donorstvo/become/honor_calc/"));
        startActivity(i);
    }

    @OnClick(R.id.detailed_information)
    @Optional
    protected void detailledInfoClicked() {
        // Same pattern as the calculation link, pointing to a different information page.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://yadonor.ru/donorstvo/become/howtobe/"));
        startActivity(i);
    }

    /**
     * Remaining combined donations: the scale is maxBlood once countBlood reaches 25, otherwise
     * maxPlasma, minus both counts together. For example, (25, 40, 10, 60) gives 40 − 35 = 5, and
     * (24, 40, 10, 60) gives 60 − 34 = 26; the result may be negative.
     */
    int getMixed(int countBlood, int maxBlood, int countPlasma, int maxPlasma) {
        int res = 0;

        if (countBlood >= 25) {
            res = maxBlood - (countBlood + countPlasma);
        } else {
            res = maxPlasma - (countBlood + countPlasma);
        }
        return res;
    }


}
