/*
 * Shows a panel of three donation actions. Each click handler is wired through the view binding.
 * It first closes the panel in the hosting MainActivity2, then opens the chosen screen: a new
 * schedule-donation screen, an add-donor-code dialog pushed with pushFragment2, or a schedule
 * screen built by newInstance(true). Every handler casts the host activity to MainActivity2, so
 * the fragment must be hosted by that activity.
 */
package com.welrizo.donor.features.donationPanel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.calendar.ScheduleDonation.ScheduleDonationFragment;
import com.welrizo.donor.features.dialogs.AddDonorCodeDialogFragment;

public class DonationPanelFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donation_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The panel is closed before the next screen is shown, so it is not left open over that
     * screen.
     */
    @OnClick(R.id.donationPanel_appointmentForDonation)
    protected void appointmentForDonationClicked() {
        ((MainActivity2) getActivity()).closeDonationPanel();
        ScheduleDonationFragment scheduleDonationFragment = new ScheduleDonationFragment();
        ((MainActivity2) getActivity()).showFragment(scheduleDonationFragment);
    }

    @OnClick(R.id.donationPanel_addCode)
    protected void addCodeClicked() {
        ((MainActivity2) getActivity()).closeDonationPanel();
        AddDonorCodeDialogFragment donorCodeDialogFragment = new AddDonorCodeDialogFragment();
        ((MainActivity2) getActivity()).pushFragment2(donorCodeDialogFragment);
    }

    /**
     * Opens the same screen class as appointmentForDonationClicked, but built through
     * newInstance(true) rather than the no-argument constructor.
     */
    @OnClick(R.id.donationPanel_addDonation)
    protected void addDonationClicked() {
        ((MainActivity2) getActivity()).closeDonationPanel();
        ((MainActivity2) getActivity()).showFragment(ScheduleDonationFragment.newInstance(true));
    }
}
