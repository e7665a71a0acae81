/*
 * Screen that edits a donation-history filter: payment kind, donation type and a year range. It
 * receives a Filter in the launching intent and shows it in two radio groups and a year label. The
 * user changes the range in a two-picker dialog that writes into that same Filter as the pickers
 * move. On apply, the radio groups are read back into the Filter, which is returned as the
 * activity result. Clear swaps in a default Filter but keeps its no-filter year bounds, which
 * isActive compares against.
 */
package com.welrizo.donor.features.profile.DonationHistory2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.features.profile.DonationHistory2.DonationHistoryFragment2;

import java.io.Serializable;
import java.util.Calendar;

public class FilterActivity extends ToolbarActivity {

    /**
     * Lowest year the "from" picker offers.
     */
    private static final int MIN_YEAR = 1989;

    @BindView(R.id.donation_pay_type_group)
    RadioGroup donationPayTypeRadioGroup;

    @BindView(R.id.donation_type_group)
    RadioGroup donationTypeRadioGroup;

    @BindView(R.id.text_view_year)
    TextView yearTextView;

    /**
     * The one Filter this screen edits; the dialog, updateView, apply and clear all read it or
     * replace it.
     */
    private Filter filter;

    public static Intent makeIntent(Context context) {
        return new Intent(context, FilterActivity.class);
    }

    public FilterActivity() {
        super();
        // Only a placeholder until onCreate swaps in the Filter from the intent.
        filter = new Filter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // list; it is set before super.onCreate builds the views.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        super.onCreate(savedInstanceState);
        // updateView reads this Filter right away, so the launching intent needs one under the
        // "filter" key.
        filter = (Filter) getIntent().getSerializableExtra("filter");

        updateView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_filter;
    }

    @Override
    protected int getToolbarId() {
        return io.nlopez.smartlocation.R.id.toolbar;
    }

    /**
     * Opens a dialog with two year pickers. "from" runs from MIN_YEAR to the current year, and
     * "to" starts fixed at the current year. Picker changes go into filter as they happen; the
     * positive button keeps them and refreshes the label, and a cancel puts the old range back.
     */
    @OnClick(R.id.constraint_layout_years)
    public void onYearsClick() {
        // Inflated with no parent because the dialog becomes its container through customView.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_year_picker, null, false);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        MaterialNumberPicker fromPicker = view.findViewById(R.id.number_picker_from);
        fromPicker.setMinValue(MIN_YEAR);
        fromPicker.setMaxValue(currentYear);
        fromPicker.setValue(currentYear);
        MaterialNumberPicker toPicker = view.findViewById(R.id.number_picker_to);
        // With min and max both at the current year, "to" is pinned there until a change to "from"
        // lowers its floor.
        toPicker.setMinValue(currentYear);
        toPicker.setMaxValue(currentYear);

        // Each opening sets the range to current year through current year; the range filter
        // held is kept for a cancel.
        final int previousStartYear = filter.getStartYear();
        final int previousEndYear = filter.getEndYear();
        filter.setStartYear(fromPicker.getValue());
        filter.setEndYear(toPicker.getValue());

        // Moving "from" makes the new start the floor of "to", so "to" can't fall below it; e.g.
        // with "from" set to Y-5 in year Y, "to" may then pick any year from Y-5 to Y.
        fromPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateToPickerMin(fromPicker, toPicker);
        });

        // Moving "to" makes the new end the ceiling of "from"; together the two listeners keep
        // from ≤ to, and each one also writes its value into filter at once.
        toPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateFromPickerMax(fromPicker, toPicker);
        });

        new MaterialDialog.Builder(this)
            .title(R.string.filter_dialog_title_years)
            .customView(view, false)
            .positiveText(R.string.filter_dialog_positive_years)
            .negativeText(R.string.filter_dialog_negative_years)
            .onPositive((dialog1, which) -> {
                // These repeat what the listeners already stored; the label update after them is
                // the step the listeners skip.
                filter.setStartYear(fromPicker.getValue());
                filter.setEndYear(toPicker.getValue());
                inflateYears(fromPicker.getValue(), toPicker.getValue());
            })
            .cancelListener(dialog1 -> {
                filter.setStartYear(previousStartYear);
                filter.setEndYear(previousEndYear);
            })
            .show();
    }

    private void updateToPickerMin(MaterialNumberPicker fromPicker, MaterialNumberPicker toPicker) {
        toPicker.setMinValue(fromPicker.getValue());
        filter.setStartYear(fromPicker.getValue());
    }

    private void updateFromPickerMax(MaterialNumberPicker fromPicker, MaterialNumberPicker toPicker) {
        fromPicker.setMaxValue(toPicker.getValue());
        filter.setEndYear(toPicker.getValue());
    }

    /**
     * Shows the range as "start - end"; e.g. 1989 and a current year Y give "1989 - Y".
     */
    private void inflateYears(int from, int to) {
        yearTextView.setText(from + " - " + to);
    }

    /**
     * Checks the radio button that matches each filter value, then sets the year label; a value
     * with no case here leaves that group's current check as it is.
     */
    private void updateView() {
        switch (filter.getPayType()) {
            case pay:
                donationPayTypeRadioGroup.check(R.id.donation_pay_type_pay);
                break;
            case free:
                donationPayTypeRadioGroup.check(R.id.donation_pay_type_free);
                break;
            case all:
                donationPayTypeRadioGroup.check(R.id.donation_pay_type_all);
                break;
        }

        switch (filter.getType()) {
            case NO_TYPE:
                donationTypeRadioGroup.check(R.id.donation_type_all);
                break;
            case WHOLE_BLOOD:
                donationTypeRadioGroup.check(R.id.donation_type_blood);
                break;
            case PLASMA:
                donationTypeRadioGroup.check(R.id.donation_type_plasma);
                break;
            case PLATELETS:
                donationTypeRadioGroup.check(R.id.donation_type_platelets);
                break;
            case GRANULOCYTES:
                donationTypeRadioGroup.check(R.id.donation_type_granulocytes);
                break;
        }

        inflateYears(filter.getStartYear(), filter.getEndYear());
    }

    @OnClick(R.id.text_view_apply)
    protected void applyFilterButtonClicked() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches no case and
        // leaves the filter's previous pay type.
        switch (donationPayTypeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.donation_pay_type_pay:
                filter.setPayType(DonationHistoryFragment2.PayFree.pay);
                break;
            case R.id.donation_pay_type_free:
                filter.setPayType(DonationHistoryFragment2.PayFree.free);
                break;
            case R.id.donation_pay_type_all:
                filter.setPayType(DonationHistoryFragment2.PayFree.all);
                break;
        }

        // The reverse of the mapping in updateView; the ids here must stay paired with those
        // there.
        switch (donationTypeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.donation_type_all:
                filter.setType(DonorEventDeliveryType.NO_TYPE);
                break;
            case R.id.donation_type_blood:
                filter.setType(DonorEventDeliveryType.WHOLE_BLOOD);
                break;
            case R.id.donation_type_plasma:
                filter.setType(DonorEventDeliveryType.PLASMA);
                break;
            case R.id.donation_type_platelets:
                filter.setType(DonorEventDeliveryType.PLATELETS);
                break;
            case R.id.donation_type_granulocytes:
                filter.setType(DonorEventDeliveryType.GRANULOCYTES);
                break;
        }

        // The year range needs no reading here, since the dialog has already written it into
        // filter.
        Intent intent = new Intent();
        // Filter is Serializable, so the whole object travels in the result intent under the same
        // "filter" key.
        intent.putExtra("filter", filter);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.text_view_clear)
    protected void clearFilterButtonClicked() {
        // The no-filter bounds survive a clear because isActive compares the years against them;
        // every other field goes back to the constructor's defaults.
        int startYearNoFilter = filter.getStartYearNoFilter();
        int endYearNoFilter = filter.getEndYearNoFilter();
        filter = new Filter();
        filter.setStartYearNoFilter(startYearNoFilter);
        filter.setEndYearNoFilter(endYearNoFilter);
        // Clear only resets the screen; no result is set until apply is pressed.
        updateView();
    }

    /**
     * Serializable so it can pass between activities in intent extras. Its defaults are every pay
     * type, no donation type, and years from thirty years back through the current year.
     */
    public static class Filter implements Serializable {
        /**
         * Year range that counts as unfiltered; it stays 0 until set, and the constructor doesn't
         * touch it.
         */
        private int startYearNoFilter;
        private int endYearNoFilter;
        private DonationHistoryFragment2.PayFree payType = DonationHistoryFragment2.PayFree.all;
        private DonorEventDeliveryType type = DonorEventDeliveryType.NO_TYPE;
        private int startYear;
        /**
         * Read when the object is built, so the default end is the current year at that moment.
         */
        private int endYear = Calendar.getInstance().get(Calendar.YEAR);

        public Filter() {
            Calendar calendar = Calendar.getInstance();
            // The default start is thirty years before now; e.g. in year Y it is Y-30.
            calendar.add(Calendar.YEAR, -30);
            startYear = calendar.get(Calendar.YEAR);
        }

        public int getStartYearNoFilter() {
            return startYearNoFilter;
        }

        public void setStartYearNoFilter(int startYearNoFilter) {
            this.startYearNoFilter = startYearNoFilter;
        }

        public int getEndYearNoFilter() {
            return endYearNoFilter;
        }

        public void setEndYearNoFilter(int endYearNoFilter) {
            this.endYearNoFilter = endYearNoFilter;
        }

        public void setPayType(DonationHistoryFragment2.PayFree payType) {
            this.payType = payType;
        }

        public DonationHistoryFragment2.PayFree getPayType() {
            return payType;
        }

        public void setType(DonorEventDeliveryType type) {
            this.type = type;
        }

        public DonorEventDeliveryType getType() {
            return type;
        }

        public void setStartYear(int startYear) {
            this.startYear = startYear;
        }

        public int getStartYear() {
            return startYear;
        }

        public void setEndYear(int endYear) {
            this.endYear = endYear;
        }

        public int getEndYear() {
            return endYear;
        }

        /**
         * True when any criterion differs from its unfiltered value. Years are compared with the
         * stored no-filter bounds, not the constructor's defaults, so those bounds must be set for
         * a fresh Filter to count as inactive.
         */
        public Boolean isActive() {
            return payType != DonationHistoryFragment2.PayFree.all ||
                   type != DonorEventDeliveryType.NO_TYPE ||
                   startYear != startYearNoFilter ||
                   endYear != endYearNoFilter;
        }

        @Override
        public String toString() {
            // Leaves out the no-filter bounds.
            return "Filter{" +
                    "payType=" + payType +
                    ", type=" + type +
                    ", startYear=" + startYear +
                    ", endYear=" + endYear +
                    '}';
        }
    }
}
