/*
 * Shows a list of donation-type cards and hands the tapped type back to the fragment that opened
 * this screen. newInstance stores the online-record flag in the arguments. onCreate reads the flag
 * back, and onViewCreated uses it to show or hide the examination card. Each card's click handler
 * passes one DonorEventDeliveryType to setDonationType. setDonationType sends that type as a
 * RESULT_OK Intent straight into the target fragment's onActivityResult and then closes this
 * screen through the activity's back press, so a target fragment and request code must be set
 * before it is shown.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.info.HowOftenTableFullActivity;

public class PickDonationTypeFragment extends BaseFragment {

    /**
     * Extra key under which the chosen DonorEventDeliveryType is placed in the result Intent; the
     * receiving fragment must read it with the same key.
     */
    public static final String SELECTION_DONATION_TYPE = "selectionDonationType";

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    /**
     * The only card whose visibility depends on isOnlineRecord; every other card is always shown.
     */
    @BindView(R.id.donationTypeContainer_examination)
    CardView examinationContainer;

    /**
     * Whether the examination option is offered; it stays false unless the "isOnline" argument or
     * setOnlineRecord sets it.
     */
    private boolean isOnlineRecord = false;
    public PickDonationTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the flag in the arguments Bundle under "isOnline" rather than a field, so it is still
     * there when the system recreates the fragment; onCreate copies it back into isOnlineRecord.
     */
    public static PickDonationTypeFragment newInstance(boolean isOnlineRecord) {

        Bundle args = new Bundle();

        PickDonationTypeFragment fragment = new PickDonationTypeFragment();
        args.putBoolean("isOnline", isOnlineRecord);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A fragment built through the empty constructor has no arguments, so the flag keeps its
        // false default and the examination card is hidden.
        if (args != null) {
            isOnlineRecord = args.getBoolean("isOnline");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_pick_donation_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();

        // GONE rather than INVISIBLE, so the hidden card takes no space in the layout.
        if (isOnlineRecord) {
            examinationContainer.setVisibility(View.VISIBLE);
        } else {
            examinationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the field; called after onViewCreated, the card's visibility stays as it was
     * until the view is created again.
     */
    void setOnlineRecord(Boolean isOnlineRecord){this.isOnlineRecord = isOnlineRecord;}


    @OnClick(R.id.showDonorTypesInfo)
    protected void showDonationTypesInfoClicked() {
        // Opens the info screen as a separate activity; it returns no result and this picker stays
        // open underneath.
        startActivity(new Intent(getActivity(), HowOftenTableFullActivity.class));
    }

    @OnClick(R.id.donationTypeContainer_allBlood)
    protected void allBloodClicked() {
        setDonationType(DonorEventDeliveryType.WHOLE_BLOOD);
    }

    @OnClick(R.id.donationTypeContainer_platelets)
    protected void plateletsClicked() {
        setDonationType(DonorEventDeliveryType.PLATELETS);
    }

    @OnClick(R.id.donationTypeContainer_granulocytes)
    protected void granulocytesClicked() {
        setDonationType(DonorEventDeliveryType.GRANULOCYTES);
    }

    @OnClick(R.id.donationTypeContainer_plasma)
    protected void palsmaClicked() {
        setDonationType(DonorEventDeliveryType.PLASMA);
    }

    @OnClick(R.id.donationTypeContainer_examination)
    protected void examinationClicked() {
        setDonationType(DonorEventDeliveryType.EXAMINATION);
    }

    /**
     * The two red-cell cards map to ERYTHROCYTE_ONE_UNIT and ERYTHROCYTE_TWO_UNITS respectively.
     */
    @OnClick(R.id.donationTypeContainer_redBloodCells)
    protected void redBloodCellsClicked() {
        setDonationType(DonorEventDeliveryType.ERYTHROCYTE_ONE_UNIT);
    }

    @OnClick(R.id.donationTypeContainer_redBloodCells_two)
    protected void redBloodCellsTwoClicked() {
        setDonationType(DonorEventDeliveryType.ERYTHROCYTE_TWO_UNITS);
    }

    /**
     * The result is delivered to the target first and this screen is popped second, so the target
     * already has the type when it becomes visible again.
     */
    private void setDonationType(DonorEventDeliveryType deliveryType) {
        Intent resultData = new Intent();
        resultData.putExtra(SELECTION_DONATION_TYPE, deliveryType);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultData);
        getActivity().onBackPressed();
    }

    /**
     * Must run after the view exists because it looks up the title through getView(); SRC_ATOP
     * tints only the opaque pixels of the back arrow with the backIcon color.
     */
    public void initToolbar() {

        TextView toolbar_title = getView().findViewById(R.id.toolbar_title);
        toolbar_title.setText("Тип донации");
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
}
