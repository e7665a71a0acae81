/*
 * Shows the donor's next planned donation, the recommended dates for blood, plasma and platelet
 * donations, and a yearly summary of whole-blood donations beside a pie chart. The yearly figures
 * come from the YearInfo passed through newInstance and are drawn once when the view is created.
 * The donation and the recommended dates are fetched from the server on every resume. Until that
 * response arrives the screen shows the "no next donation" state; the callback then either keeps
 * that state or fills the next-donation card, and stores the donation so a tap on that card can
 * open its details. Both card taps hand a new fragment to the host, which must be a MainActivity2.
 */
package com.welrizo.donor.features.nextDonation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.NearestDonation;
import com.welrizo.donor.data2.RecomendedDates;
import com.welrizo.donor.data2.YearInfo;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.calendar.ScheduleDonation.ScheduleDonationFragment;
import com.welrizo.donor.features.donation.DonationEventFragment;
import com.welrizo.donor.features.profile.pieChart.PieChart;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.DateUtils;
import com.welrizo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class NextDonationFragment extends BaseFragment {

    @BindView(R.id.blood_date)
    TextView bloodDateTextView;
    @BindView(R.id.plasma_date)
    TextView plasmaDateTextView;
    @BindView(R.id.other_date)
    TextView otherDateTextView;
    @BindView(R.id.imgOnline)
    ImageView imgOnline;
    @BindView(R.id.nextDonationTextView)
    AppCompatTextView nextDonationTextView;
    @BindView(R.id.new_donation_cardview)
    CardView newDonationCardView;
    @BindView(R.id.nextCardView)
    CardView nextCardView;
    @BindView(R.id.donationEvent_colorIndicator)
    View donationEvent_colorIndicator;
    @BindView(R.id.dateTextView)
    TextView tv_donationDate;
    @BindView(R.id.typeTextView)
    TextView tv_donationType;
    @BindView(R.id.stationTextView)
    TextView tv_stationName;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.tv_pie_top)
    TextView tvPieTop;
    @BindView(R.id.tv_pie_middle)
    TextView tvPieMiddle;
    @BindView(R.id.tv_pie_bottom)
    TextView tvPieBottom;
    @BindView(R.id.type1CardView)
    CardView type1CardView;
    @BindView(R.id.type2CardView)
    CardView type2CardView;
    @BindView(R.id.type3CardView)
    CardView type3CardView;
    @BindView(R.id.noInfo)
    CardView noInfo;

    /**
     * Nearest donation from the last successful response. It is null before any response arrives
     * or when the server reports none, and nextDonationCardViewClicked reads it.
     */
    DonationsDataDonation donation;
    /**
     * Yearly limits read from the arguments in onViewCreated; setPieChartData dereferences it, so
     * the fragment has to be built through newInstance.
     */
    YearInfo yearInfo;

    /**
     * Stores yearInfo under the "yearInfo" key that onViewCreated reads back; a fragment created
     * any other way has no arguments and fails there.
     */
    public static NextDonationFragment newInstance(YearInfo yearInfo) {
        Bundle args = new Bundle();
        NextDonationFragment fragment = new NextDonationFragment();
        args.putParcelable("yearInfo", yearInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so the card reflects the server's current state whenever the
        // fragment comes back to the foreground, not only on first display.
        loadNearestDonation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_next_donation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        yearInfo = getArguments().getParcelable("yearInfo");

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Следующая донация");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_left_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Default state, shown before the response and kept unless it carries a donation: the text
        // has no icon, the scheduling card is visible and the details card is hidden. The callback
        // repeats this setup when donation is null.
        nextDonationTextView.setText(R.string.plan_no_next_donation);
        nextDonationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newDonationCardView.setVisibility(View.VISIBLE);
        nextCardView.setVisibility(View.GONE);
        initPieChart();
        setPieChartData();
    }

    private void initPieChart() {
        pieChart.setData(yearInfo);
    }

    private void setPieChartData() {
        // Remaining = max - current. For example, max 5 and current 2 gives 3, and
        // donationStringForCount(3) supplies the word that agrees with that number.
        String donationStringForCount = Utils.donationStringForCount(yearInfo.getMax() - yearInfo.getCurrent());
        String firstLineText = "В год предусмотрено не более " +
                yearInfo.getMax() + " донаций цельной крови";
        SpannableStringBuilder spannableFirstString = new SpannableStringBuilder(firstLineText);
        // The fixed prefix "В год предусмотрено не более " is exactly 29 characters, so indices 29
        // to 37 are styled. With a one-digit max such as 4, that range covers "4 донаций": one
        // digit, a space and seven letters, ending before index 38.
        spannableFirstString.setSpan(new StyleSpan(Typeface.BOLD),29, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableFirstString.setSpan(new RelativeSizeSpan(1.2f),29, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableFirstString.setSpan(new ForegroundColorSpan(ContextCompat
                .getColor(getActivity(), R.color.next_donation_red_color)),
                29, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPieTop.setText(spannableFirstString);

        // Only the typeface of the middle line is set; this class never assigns it any text.
        tvPieMiddle.setTypeface(null, Typeface.BOLD);
        String secondLineText = "Осталось не более " + (yearInfo.getMax() - yearInfo.getCurrent()) + " " + donationStringForCount + " до " +
                DateUtils.parseDateToddMMMMyyyy(yearInfo.getToDate()) + " года";
        // The second highlighted range runs to the end of the string, so it follows the length of
        // the formatted date.
        int endIndex = secondLineText.length();
        SpannableStringBuilder spannableSecondString = new SpannableStringBuilder(secondLineText);
        // Index 9 skips "Осталось ", and 19 ends right after a one-digit remainder, so "не более
        // 3" is emphasised. The range from 31 starts exactly at the date when a one-digit
        // remainder is followed by a seven-character count word: digit at 18, word 20–26, then "
        // до " at 27–30.
        spannableSecondString.setSpan(new StyleSpan(Typeface.BOLD), 9, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableSecondString.setSpan(new StyleSpan(Typeface.BOLD), 31, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableSecondString.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(getActivity(), R.color.next_donation_red_color)),
                9, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableSecondString.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(getActivity(), R.color.next_donation_red_color)),
                31, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableSecondString.setSpan(new RelativeSizeSpan(1.2f), 9, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableSecondString.setSpan(new RelativeSizeSpan(1.2f), 31, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPieBottom.setText(spannableSecondString);
    }

    @OnClick(R.id.new_donation_cardview)
    protected void newDonationCardViewClicked() {
        // Opens the scheduling screen with an empty argument Bundle and slide-up/slide-down
        // animations, through the host's child-fragment method.
        Fragment secondFragment = new ScheduleDonationFragment();
        Bundle args = new Bundle();
        secondFragment.setArguments(args);
        ((MainActivity2) getActivity()).setFragmentChildWithAnimation(secondFragment, R.anim.slide_up, R.anim.slide_down);
    }

    @OnClick(R.id.nextCardView)
    protected void nextDonationCardViewClicked() {
        // Passes the donation stored by the last response. nextCardView becomes visible only in
        // the branch where donation is non-null, so a visible card always has a donation behind
        // it.
        DonationEventFragment eventFragment = new DonationEventFragment();
        eventFragment.setDonorEvent(donation);
        ((MainActivity2) getActivity()).showFragment(eventFragment);
    }

    protected void loadNearestDonation() {
        // Shown before the request; onResponse hides it first thing on every response.
        showProgressDialog("Ближайшая донация...", false);
        DonorAPI2 api = ServiceGenerator2.createService(DonorAPI2.class);
        // The user's token from Utils.getToken goes with the request.
        Call<NearestDonation> nearestDonationCall = api.getNearestDonation(Utils.getToken(getContext()));
        DonorCallback<NearestDonation> callback = new DonorCallback<NearestDonation>() {

            @Override
            public void onResponse(Call<NearestDonation> call, Response<NearestDonation> response) {
                // Hidden before the resumed check, so the dialog is dismissed even if the fragment
                // has left the foreground. The early return then avoids touching views that may
                // already be unbound.
                NextDonationFragment.this.hideProgressDialog();
                if (isResumed() == false)
                    return;
                // Only a 200 with a body updates the screen. A 400 is dropped without any handling
                // here, and any other code goes to processErrorData together with the endpoint's
                // name.
                if (response.body() != null && response.code() == 200) {
                    NearestDonation nearestDonation = response.body();
                    donation = nearestDonation.getDonation();
                    RecomendedDates recomendedDates = nearestDonation.getRecomendedDates();
                    // Each date starts as "-" and stays that way when the dates object or that
                    // particular date is missing. A formatted value of "31.12.1899" is also
                    // replaced by "-".
                    String bloodDate = "-";
                    if (recomendedDates != null && recomendedDates.getBlood() != null) {
                        bloodDate = DateUtils.getShortDate(recomendedDates.getBlood());
                        if (bloodDate.equals("31.12.1899")) {
                            bloodDate = "-";
                        }
                    }
                    String plasmaDate = "-";
                    if (recomendedDates != null && recomendedDates.getPlasma() != null) {
                        plasmaDate = DateUtils.getShortDate(recomendedDates.getPlasma());
                        if (plasmaDate.equals("31.12.1899")) {
                            plasmaDate = "-";
                        }
                    }
                    String otherDate = "-";
                    if (recomendedDates != null && recomendedDates.getPlatelets() != null) {
                        otherDate = DateUtils.getShortDate(recomendedDates.getPlatelets());
                        if (otherDate.equals("31.12.1899")) {
                            otherDate = "-";
                        }
                    }
                    // If any of the three formatted dates equals "01.01.1900", all three type
                    // cards are made INVISIBLE (keeping their space) and noInfo is shown.
                    // Otherwise the dates are written and noInfo is removed with GONE.
                    if (bloodDate.equals("01.01.1900") ||
                            plasmaDate.equals("01.01.1900") ||
                            otherDate.equals("01.01.1900")) {
                        type1CardView.setVisibility(View.INVISIBLE);
                        type2CardView.setVisibility(View.INVISIBLE);
                        type3CardView.setVisibility(View.INVISIBLE);
                        noInfo.setVisibility(View.VISIBLE);
                    } else {
                        bloodDateTextView.setText(bloodDate);
                        plasmaDateTextView.setText(plasmaDate);
                        otherDateTextView.setText(otherDate);
                        type1CardView.setVisibility(View.VISIBLE);
                        type2CardView.setVisibility(View.VISIBLE);
                        type3CardView.setVisibility(View.VISIBLE);
                        noInfo.setVisibility(View.GONE);
                    }

                    // A null donation restores the default state from onViewCreated and also hides
                    // the online icon, which onViewCreated leaves alone.
                    if (donation == null) {
                        nextDonationTextView.setText(R.string.plan_no_next_donation);
                        nextDonationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        newDonationCardView.setVisibility(View.VISIBLE);
                        nextCardView.setVisibility(View.GONE);
                        imgOnline.setVisibility(View.GONE);
                    } else {
                        // Header text is the day and full Russian month name, then ". " and the
                        // delivery type's name.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM", new Locale("RU"));
                        // The donation's component type id selects the DonorEventDeliveryType that
                        // supplies the header name, the indicator colour resource and the type
                        // label.
                        DonorEventDeliveryType deliveryType = DonorEventDeliveryType.getById(donation.getComponentType().getId());
                        String donationEventText= "";
                        String eventName = deliveryType.getName();

                        donationEventText = donationEventText + dateFormat.format(donation.getDonationDate()) + ". " + eventName;
                        nextDonationTextView.setText(donationEventText);
                        nextDonationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_calendar_lines, 0, 0, 0);
                        newDonationCardView.setVisibility(View.GONE);
                        nextCardView.setVisibility(View.VISIBLE);

                        // When getOnline() is null, imgOnline keeps whatever visibility it had
                        // from the layout or an earlier response.
                        if (donation.getOnline() != null) {
                            if (donation.getOnline()) {
                                imgOnline.setVisibility(View.VISIBLE);
                            } else {
                                imgOnline.setVisibility(View.GONE);
                            }
                        }

                        donationEvent_colorIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), deliveryType.getColor()));
                        // The details card shows the same date in the longer "dd MMMM yyyy" form.
                        dateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));
                        tv_donationDate.setText(dateFormat.format(donation.getDonationDate()));
                        tv_donationType.setText(deliveryType.getTextName());
                        tv_stationName.setText(donation.getBloodStation());
                    }
                } else if (response.code() != 400) {
                    processErrorData(response.errorBody(), "sapiens/nearestDonation.json", response.code());
                }
            }
        };
        // The error message and owning fragment are given to DonorCallback before enqueue starts
        // the asynchronous request.
        callback.setErrorMessage("Не удалось получить ближайшую донацию");
        callback.setBaseFragment(this);
        nearestDonationCall.enqueue(callback);
    }
}
