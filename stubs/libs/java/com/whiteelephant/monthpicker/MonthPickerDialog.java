// Stand-in for MonthAndYearPicker (com.whiteelephant:monthandyearpicker): an AlertDialog with a month and a year
// NumberPicker. Months are 0-based, as Calendar.MONTH. OK reports the choice to the OnDateSetListener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Shows a plain AlertDialog holding two NumberPickers, unlike the library, which draws its own
 * grid of months and a list of years.
 */
public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Only part of the library's builder is imitated: setMinMonth, setMaxMonth, setMonthRange and
     * showMonthOnly are absent, so the months can't be limited and the year can't be hidden.
     */
    public static class Builder {

        private final Context context;
        private final OnDateSetListener onDateSetListener;
        private int activatedMonth;
        private int activatedYear;
        private int minYear = 1900;
        private int maxYear = 2100;
        private String title;
        private boolean yearOnly;
        private OnMonthChangedListener onMonthChangedListener;
        private OnYearChangedListener onYearChangedListener;

        public Builder(Context context, OnDateSetListener onDateSetListener, int year, int month) {
            this.context = context;
            this.onDateSetListener = onDateSetListener;
            this.activatedYear = year;
            this.activatedMonth = month;
        }

        public Builder setActivatedMonth(int activatedMonth) {
            this.activatedMonth = activatedMonth;
            return this;
        }

        public Builder setActivatedYear(int activatedYear) {
            this.activatedYear = activatedYear;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showYearOnly() {
            this.yearOnly = true;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener onMonthChangedListener) {
            this.onMonthChangedListener = onMonthChangedListener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener onYearChangedListener) {
            this.onYearChangedListener = onYearChangedListener;
            return this;
        }

        public MonthPickerDialog build() {
            final NumberPicker monthPicker = new NumberPicker(context);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
            monthPicker.setValue(Math.max(0, Math.min(11, activatedMonth)));
            monthPicker.setVisibility(yearOnly ? View.GONE : View.VISIBLE);
            monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (onMonthChangedListener != null) {
                    onMonthChangedListener.onMonthChanged(newVal);
                }
            });
            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(Math.max(minYear, maxYear));
            yearPicker.setValue(Math.max(minYear, Math.min(maxYear, activatedYear)));
            yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (onYearChangedListener != null) {
                    onYearChangedListener.onYearChanged(newVal);
                }
            });
            LinearLayout pickers = new LinearLayout(context);
            pickers.setOrientation(LinearLayout.HORIZONTAL);
            pickers.setGravity(Gravity.CENTER);
            pickers.addView(monthPicker);
            pickers.addView(yearPicker);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(pickers)
                    .setPositiveButton(android.R.string.ok, (d, which) ->
                            onDateSetListener.onDateSet(monthPicker.getValue(), yearPicker.getValue()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new MonthPickerDialog(dialog);
        }
    }
}
