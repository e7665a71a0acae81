/*
 * Shows the donor's progress toward honorary status as two image fills and several ring gauges.
 * The caller must pass donation counts through setDonationsCountsData before the view is created,
 * because onViewCreated reads the counts it stores. Unpaid whole blood, platelet, erythrocyte and
 * granulocyte donations are summed as blood, and unpaid plasma donations are counted on their own.
 * In onViewCreated the two fills get a stepped fraction, and each ring is capped at its maximum
 * while its label shows the uncapped count.
 */
package com.welrizo.donor.features.profile.HonorDonor.old;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.data2.DonationsDataChargeType;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

public class HonorDonorFragment extends BaseFragment {

    @BindView(R.id.blood_fill)
    HonorDonorImageView honorDonorBloodFill;

    @BindView(R.id.plasma_fill)
    HonorDonorImageView honorDonorPlasmaFill;

    /**
     * Общее кол-во собранной крови
     */
    @BindView(R.id.donut_progress1)
    DonutProgress donutProgressAllBloods;

    @BindView(R.id.donut_progressBigBlood)
    DonutProgress donutProgressBigBlood;

    /**
     * Общее кол-во собранной плазмы
     */
    @BindView(R.id.donut_progressBigPlasma)
    DonutProgress donutProgressBigPlasma;

    @BindView(R.id.donut_progress2)
    DonutProgress donutProgressPlasma;

    @BindView(R.id.donut_progress3)
    DonutProgress donutProgressAllBig;

    @BindView(R.id.donut_progress4)
    DonutProgress donutProgressAllSmall;

    private DonationsCountsData donationsCountsData;
    private Integer bloodCount = 0;
    /**
     * Ring maximum for blood donations; counts above it are capped at this value for drawing.
     */
    private final Integer bloodCountMax = 40;
    private Integer plasmaCount = 0;
    /**
     * Ring maximum for plasma donations; counts above it are capped at this value for drawing.
     */
    private final Integer plasmaCountMax = 60;


    /**
     * Only unpaid donations are counted, so paid ones never move any gauge.
     */
    public void setDonationsCountsData(DonationsCountsData donationsCountsData) {
        this.donationsCountsData = donationsCountsData;

        bloodCount = donationsCountsData.countForComponentType(DonorEventDeliveryType.WHOLE_BLOOD, DonationsDataChargeType.Type.UNPAID)
                + donationsCountsData.countForComponentType(DonorEventDeliveryType.PLATELETS, DonationsDataChargeType.Type.UNPAID)
                + donationsCountsData.countForComponentType(DonorEventDeliveryType.ERYTHROCYTE, DonationsDataChargeType.Type.UNPAID)
                + donationsCountsData.countForComponentType(DonorEventDeliveryType.GRANULOCYTES, DonationsDataChargeType.Type.UNPAID);
        plasmaCount = donationsCountsData.countForComponentType(DonorEventDeliveryType.PLASMA, DonationsDataChargeType.Type.UNPAID);
    }

    /**
     * Inclusive on both ends: for example 10 is within 0..10 and 11 is within 11..20.
     */
    private boolean isBetween(final Integer value, final Integer first, final Integer second) {
        return (first <= value && value <= second);
    }

    /**
     * Steps the blood count into quarters of the blood fill, with 10 donations per step. For
     * example, 25 falls in 21..30 and gives 0.5, and 41 or more gives the full 1.0.
     */
    private Float getBloodPercent() {
        Float result = 0.0f;
        if (isBetween(bloodCount, 0, 10)) {
            result = 0.0f;
        } else if (isBetween(bloodCount, 11, 20)) {
            result = 0.25f;
        } else if (isBetween(bloodCount, 21, 30)) {
            result = 0.5f;
        } else if (isBetween(bloodCount, 31, 40)) {
            result = 0.75f;
        } else {
            result = 1.0f;
        }
        return result;
    }

    /**
     * Same stepping as the blood fill but with 15 plasma donations per step. For example, 40 falls
     * in 31..45 and gives 0.5, and 61 or more gives 1.0.
     */
    private Float getPlasmaPercent() {
        Float result = 0.0f;
        if (isBetween(plasmaCount, 0, 15)) {
            result = 0.0f;
        } else if (isBetween(plasmaCount, 16, 30)) {
            result = 0.25f;
        } else if (isBetween(plasmaCount, 31, 45)) {
            result = 0.5f;
        } else if (isBetween(plasmaCount, 46, 60)) {
            result = 0.75f;
        } else {
            result = 1.0f;
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_donor_view, container, false);
    }

    @Override
    public void onResume() {
        // Casts the host to MainActivity2, so the fragment only works inside that activity.
        super.onResume();
        ((MainActivity2) getActivity()).showMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        honorDonorBloodFill.setProgress(getBloodPercent());
        honorDonorPlasmaFill.setProgress(getPlasmaPercent());
        // Caps the blood count at 40 so a ring never overfills, for example 45 becomes 40.
        int blid1 = bloodCount > bloodCountMax ? bloodCountMax : bloodCount;
        int pl1 = plasmaCount > plasmaCountMax ? plasmaCountMax : plasmaCount;

        // Set when the combined count meets a threshold that depends on blood. Below 25 blood
        // donations the sum must reach 60, otherwise 40 is enough. For example, 30 blood and 10
        // plasma gives 40 and sets it, while 20 blood and 35 plasma gives 55 and does not.
        boolean b = false;
        if (bloodCount < 25) {
            if (bloodCount + plasmaCount >= 60)
                b = true;
        } else {
            if (bloodCount + plasmaCount >= 40)
                b = true;
        }

        setProgress(donutProgressBigBlood, blid1, bloodCountMax, Color.parseColor("#D71F4C"));
        // Must come after setProgress, which writes the capped value as text; this replaces it
        // with the real count.
        donutProgressBigBlood.setText(String.valueOf(bloodCount));

        setProgress(donutProgressBigPlasma, pl1, plasmaCountMax, Color.parseColor("#ECC83B"));
        donutProgressBigPlasma.setText(String.valueOf(plasmaCount));


        setProgress(donutProgressAllBloods, blid1, bloodCountMax, Color.parseColor("#D71F4C"));
        donutProgressAllBloods.setText(String.valueOf(bloodCount));
        setProgress(donutProgressPlasma, pl1, plasmaCountMax, Color.parseColor("#ECC83B"));
        donutProgressPlasma.setText(String.valueOf(plasmaCount));

        // When the combined threshold is met, both combined rings are drawn full regardless of the
        // separate counts.
        setProgress(donutProgressAllBig, b ? bloodCountMax : blid1, bloodCountMax, Color.parseColor("#D71F4C"));
        setProgress(donutProgressAllSmall, b ? plasmaCountMax : pl1, plasmaCountMax, Color.parseColor("#ECC83B"));
        donutProgressAllBig.setText("");
        // The combined rings show one label: the large ring is blanked and the small ring shows
        // both counts, for example "30+10".
        donutProgressAllSmall.setText(bloodCount + "+" + plasmaCount);
        // Converts 10 density-independent units to pixels using the system display density.
        donutProgressAllSmall.setTextSize(10 * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Sets up a ring's range, colours and stroke, and writes the progress number as its text, so
     * callers that want another label must set it afterwards.
     */
    private void setProgress(DonutProgress donutProgress, int progress, int max, int color) {

        donutProgress.setMax(max);
        donutProgress.setProgress(progress);

        // The starting angle is the filled share of the ring times 360, plus 90, negated.
        int degrees = (int) ((donutProgress.getProgress() / donutProgress.getMax()) * 360);
        degrees += 90;
        donutProgress.setStartingDegree(-degrees);
        donutProgress.setText(String.valueOf(progress));
        donutProgress.setFinishedStrokeColor(color);
        donutProgress.setUnfinishedStrokeColor(Color.parseColor("#DDE0E5"));
        donutProgress.setFinishedStrokeWidth(8 * Resources.getSystem().getDisplayMetrics().density);
        donutProgress.setUnfinishedStrokeWidth(8 * Resources.getSystem().getDisplayMetrics().density);
    }
}
