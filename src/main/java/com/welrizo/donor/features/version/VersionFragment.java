/*
 * Shows a fixed list of app releases with their version numbers and release dates, and opens a
 * detail screen for the release the user taps. After the layout is inflated, onViewCreated binds
 * the views, styles the toolbar, writes the version and date labels from the constants below, and
 * attaches one click handler per release row. Each handler builds a VersionFragmentDetail for its
 * version string and hands it to the host activity, which must be a MainActivity2. onDestroyView
 * releases the bound views.
 */
package com.welrizo.donor.features.version;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

/**
 * Adding a release takes several changes: a date view, a version view and a row layout with
 * matching ids in fragment_version; a version and date constant pair; and a line in both
 * setupViews and setOnClick.
 */
public class VersionFragment extends BaseFragment {

    /**
     * The three groups below list the same releases in the same newest-first order: date label,
     * version label, and the clickable row.
     */
    @BindView(R.id.tv_date_2_16_0) TextView tvDate_2_16_0;
    @BindView(R.id.tv_date_2_15_0) TextView tvDate_2_15_0;
    @BindView(R.id.tv_date_2_14_0) TextView tvDate_2_14_0;
    @BindView(R.id.tv_date_2_13_0) TextView tvDate_2_13_0;
    @BindView(R.id.tv_date_2_12_0) TextView tvDate_2_12_0;
    @BindView(R.id.tv_date_2_11_0) TextView tvDate_2_11_0;
    @BindView(R.id.tv_date_2_10_0) TextView tvDate_2_10_0;
    @BindView(R.id.tv_date_2_9_0) TextView tvDate_2_9_0;
    @BindView(R.id.tv_date_2_8_1) TextView tvDate_2_8_1;

    @BindView(R.id.tv_version_2_16_0) TextView tvVersion_2_16_0;
    @BindView(R.id.tv_version_2_15_0) TextView tvVersion_2_15_0;
    @BindView(R.id.tv_version_2_14_0) TextView tvVersion_2_14_0;
    @BindView(R.id.tv_version_2_13_0) TextView tvVersion_2_13_0;
    @BindView(R.id.tv_version_2_12_0) TextView tvVersion_2_12_0;
    @BindView(R.id.tv_version_2_11_0) TextView tvVersion_2_11_0;
    @BindView(R.id.tv_version_2_10_0) TextView tvVersion_2_10_0;
    @BindView(R.id.tv_version_2_9_0) TextView tvVersion_2_9_0;
    @BindView(R.id.tv_version_2_8_1) TextView tvVersion_2_8_1;

    @BindView(R.id.ln_version_2_16_0) LinearLayout lnVersion_2_16_0;
    @BindView(R.id.ln_version_2_15_0) LinearLayout lnVersion_2_15_0;
    @BindView(R.id.ln_version_2_14_0) LinearLayout lnVersion_2_14_0;
    @BindView(R.id.ln_version_2_13_0) LinearLayout lnVersion_2_13_0;
    @BindView(R.id.ln_version_2_12_0) LinearLayout lnVersion_2_12_0;
    @BindView(R.id.ln_version_2_11_0) LinearLayout lnVersion_2_11_0;
    @BindView(R.id.ln_version_2_10_0) LinearLayout lnVersion_2_10_0;
    @BindView(R.id.ln_version_2_9_0) LinearLayout lnVersion_2_9_0;
    @BindView(R.id.ln_version_2_8_1) LinearLayout lnVersion_2_8_1;

    /**
     * Shared toolbar. Its title text lives in a separate child view, R.id.toolbar_title, which
     * initToolbar finds through the fragment's root view.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Set by ButterKnife.bind in onViewCreated, and used in onDestroyView to clear the bound
     * fields.
     */
    private Unbinder unbinder;

    /**
     * Host activity captured in onViewCreated. The click handlers use it to show the detail
     * fragment.
     */
    MainActivity2 mActivity;

    /**
     * Label prefixes in Russian, meaning "App version " and "Release date ". The trailing space
     * separates each prefix from the value appended to it.
     */
    public static final String VERSION_APP_STR = "Версия приложения ";
    public static final String VERSION_DATE_STR = "Дата выхода ";

    /**
     * Each version string is both shown in its label and passed to
     * VersionFragmentDetail.newInstance, so editing it changes what the detail screen receives.
     */
    public static final String VERSION_2_16_0 = "2.16.0";
    /**
     * Dates are plain display strings in day.month.year order, and nothing parses them.
     */
    public static final String VERSION_2_16_0_DATE = "28.01.2023";

    public static final String VERSION_2_15_0 = "2.15.0";
    public static final String VERSION_2_15_0_DATE = "11.07.2022";

    public static final String VERSION_2_14_0 = "2.14.0";
    public static final String VERSION_2_14_0_DATE = "04.04.2022";

    public static final String VERSION_2_13_0 = "2.13.0";
    public static final String VERSION_2_13_0_DATE = "04.03.2022";

    public static final String VERSION_2_12_0 = "2.12.0";
    public static final String VERSION_2_12_0_DATE = "08.07.2021";

    public static final String VERSION_2_11_0 = "2.11.0";
    public static final String VERSION_2_11_0_DATE = "31.05.2021";

    public static final String VERSION_2_10_0 = "2.10.0";
    public static final String VERSION_2_10_0_DATE = "31.03.2021";

    public static final String VERSION_2_9_0 = "2.9.0";
    public static final String VERSION_2_9_0_DATE = "03.02.2021";

    public static final String VERSION_2_8_1 = "2.8.1";
    public static final String VERSION_2_8_1_DATE = "30.11.2020";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_version, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast fails with a ClassCastException if the fragment is hosted by any other
        // activity.
        mActivity = (MainActivity2) getActivity();
        // Binding must come before initToolbar, setupViews and setOnClick, because all three use
        // the bound fields.
        unbinder = ButterKnife.bind(this, view);

        initToolbar();

        setupViews();
        setOnClick();
    }

    private void initToolbar() {
        toolbar.setTitleTextColor(Color.BLACK);
        // getContext is non-null here because this runs from onViewCreated while the fragment is
        // attached.
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.calendarFragmentBG));
        // The title is set on a separate TextView found in the fragment's root view, not through
        // Toolbar.setTitle.
        TextView titleView = getView().findViewById(R.id.toolbar_title);
        // Fixed Russian title meaning "What's new".
        titleView.setText("Что нового");
    }

    /**
     * Each version label is the prefix plus the version: for example, VERSION_APP_STR + "2.16.0"
     * gives "Версия приложения 2.16.0". Each date label is built the same way from
     * VERSION_DATE_STR.
     */
    private void setupViews() {
        // версия 2.16.0
        tvVersion_2_16_0.setText(VERSION_APP_STR + VERSION_2_16_0);
        tvDate_2_16_0.setText(VERSION_DATE_STR + VERSION_2_16_0_DATE);

        // версия 2.15.0
        tvVersion_2_15_0.setText(VERSION_APP_STR + VERSION_2_15_0);
        tvDate_2_15_0.setText(VERSION_DATE_STR + VERSION_2_15_0_DATE);

        // версия 2.14.0
        tvVersion_2_14_0.setText(VERSION_APP_STR + VERSION_2_14_0);
        tvDate_2_14_0.setText(VERSION_DATE_STR + VERSION_2_14_0_DATE);

        // версия 2.13.0
        tvVersion_2_13_0.setText(VERSION_APP_STR + VERSION_2_13_0);
        tvDate_2_13_0.setText(VERSION_DATE_STR + VERSION_2_13_0_DATE);

        // версия 2.12.0
        tvVersion_2_12_0.setText(VERSION_APP_STR + VERSION_2_12_0);
        tvDate_2_12_0.setText(VERSION_DATE_STR + VERSION_2_12_0_DATE);

        // версия 2.11.0
        tvVersion_2_11_0.setText(VERSION_APP_STR + VERSION_2_11_0);
        tvDate_2_11_0.setText(VERSION_DATE_STR + VERSION_2_11_0_DATE);

        // версия 2.10.0
        tvVersion_2_10_0.setText(VERSION_APP_STR + VERSION_2_10_0);
        tvDate_2_10_0.setText(VERSION_DATE_STR + VERSION_2_10_0_DATE);

        // версия 2.9.0
        tvVersion_2_9_0.setText(VERSION_APP_STR + VERSION_2_9_0);
        tvDate_2_9_0.setText(VERSION_DATE_STR + VERSION_2_9_0_DATE);

        // версия 2.8.1
        tvVersion_2_8_1.setText(VERSION_APP_STR + VERSION_2_8_1);
        tvDate_2_8_1.setText(VERSION_DATE_STR + VERSION_2_8_1_DATE);
    }

    /**
     * Every row gets its own listener, which creates a new VersionFragmentDetail for that row's
     * version on each tap, so repeated taps create separate fragment instances. The activity's
     * showFragment decides how they are placed.
     */
    private void setOnClick() {
        // 2.16.0
        lnVersion_2_16_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragmentDetail versionFragmentDetail = VersionFragmentDetail.newInstance(VERSION_2_16_0);
                mActivity.showFragment(versionFragmentDetail);
            }
        });

        // 2.15.0
        lnVersion_2_15_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragmentDetail versionFragmentDetail = VersionFragmentDetail.newInstance(VERSION_2_15_0);
                mActivity.showFragment(versionFragmentDetail);
            }
        });

        // 2.14.0
        lnVersion_2_14_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragmentDetail versionFragmentDetail = VersionFragmentDetail.newInstance(VERSION_2_14_0);
                mActivity.showFragment(versionFragmentDetail);
            }
        });

        // 2.13.0
        lnVersion_2_13_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragmentDetail versionFragmentDetail = VersionFragmentDetail.newInstance(VERSION_2_13_0);
                mActivity.showFragment(versionFragmentDetail);
            }
        });

        // 2.12.0
        lnVersion_2_12_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragmentDetail versionFragmentDetail = VersionFragmentDetail.newInstance(VERSION_2_12_0);
                mActivity.showFragment(versionFragmentDetail);
            }
        });

        // 2.11.0
        lnVersion_2_11_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragmentDetail versionFragmentDetail = VersionFragmentDetail.newInstance(VERSION_2_11_0);
                mActivity.showFragment(versionFragmentDetail);
            }
        });

        // 2.10.0
        lnVersion_2_10_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragmentDetail versionFragmentDetail = VersionFragmentDetail.newInstance(VERSION_2_10_0);
                mActivity.showFragment(versionFragmentDetail);
            }
        });

        // 2.9.0
        lnVersion_2_9_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragmentDetail versionFragmentDetail = VersionFragmentDetail.newInstance(VERSION_2_9_0);
                mActivity.showFragment(versionFragmentDetail);
            }
        });

        // 2.8.1
        lnVersion_2_8_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragmentDetail versionFragmentDetail = VersionFragmentDetail.newInstance(VERSION_2_8_1);
                mActivity.showFragment(versionFragmentDetail);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is torn down. The fragment instance
        // can outlive its view, so keeping the fields would hold on to the old views.
        unbinder.unbind();
    }
}
