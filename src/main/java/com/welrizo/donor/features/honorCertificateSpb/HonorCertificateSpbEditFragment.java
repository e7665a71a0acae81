/*
 * Edits the order number and order date of the user's HONOR_DONOR_SPB honor record and posts them
 * to the server. The caller hands over a ProfileData through setProfileData, and onViewCreated
 * reads the matching record from it to prefill both fields. Touching the date field opens a date
 * picker. Its callback, onDateSet, stores the chosen Date in orderNumberDate and shows it. The
 * save button builds an AddHonorInfoRequest from the text field and orderNumberDate. On a 200
 * reply it refreshes the list screen, leaves this editor and shows a fresh
 * HonorCertificateSpbFragment.
 */
package com.welrizo.donor.features.honorCertificateSpb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.HonorableTypesGuide;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.UserHonorableList;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.request.AddHonorInfoDataRequest;
import com.welrizo.donor.data2.request.AddHonorInfoRequest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.profile.honorDonorSpb.HonorDonorSpbFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class HonorCertificateSpbEditFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * HonorCertificateSpbEditFragment_ViewBinding fills these views and sets them back to null in
     * its unbind, so they are only usable while the view is bound.
     */
    @BindView(R.id.orderNumberTextView) TextView orderNumberTextView;
    @BindView(R.id.dateExtradition) TextView dateExtradition;

    private ProfileData profileData;
    /**
     * This display format gives a two-digit day, the full month name in the Russian locale and a
     * four-digit year. The server gets a separate yyyy-MM-dd format built in editSaveClick.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));
    /**
     * Stays null until the profile supplies a date or the user picks one. editSaveClick sends no
     * order date while it is null.
     */
    private Date orderNumberDate;

    /**
     * Call this before onViewCreated. If it is never called, getHonorableInfo finds nothing and
     * both fields keep their layout defaults.
     */
    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    public static HonorCertificateSpbEditFragment newInstance() {
        Bundle args = new Bundle();
        HonorCertificateSpbEditFragment fragment = new HonorCertificateSpbEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_spb_certificate_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener returns true for every event, so it consumes them all and the field never
        // handles taps itself. Only ACTION_UP opens the picker, so one tap opens one dialog rather
        // than one per down or move event.
        dateExtradition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    showDatePickerDialog();
                }
                return true;
            }
        });

        UserHonorableList honorable = getHonorableInfo(HonorableTypesGuide.HONOR_DONOR_SPB.getId());
        // If no record matches, both fields keep their layout defaults. A null order number leaves
        // the text view untouched.
        if (honorable != null) {
            if (honorable.getOrderNumber() != null) {
                orderNumberTextView.setText(honorable.getOrderNumber());
            }

            Date orderDate = honorable.getOrderDate();
            if (orderDate != null) {
                orderNumberDate = orderDate;
                dateExtradition.setText(simpleDateFormat.format(orderDate));
            } else {
                dateExtradition.setText(null);
            }
        }
    }

    @Nullable
    private UserHonorableList getHonorableInfo(Integer honorableId) {
        if (profileData != null) {
            for (UserHonorableList honorable: profileData.getUserHonorableList()) {
                if (honorable.getHonorableType().getId() == honorableId) {
                    return honorable;
                }
            }
        }
        return null;
    }

    private void showDatePickerDialog() {
        // The picker always opens on today's date, not on the stored orderNumberDate.
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Starting from the current instant keeps today's time of day, which the save format
        // drops. monthOfYear is zero-based like Calendar.MONTH, so it goes in unchanged: 0 is
        // January and 11 is December.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, year);
        now.set(Calendar.MONTH, monthOfYear);
        now.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        orderNumberDate = now.getTime();
        dateExtradition.setText(simpleDateFormat.format(orderNumberDate));
    }

    @OnClick(R.id.honor_certificate_edit_close)
    public void closeClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.edit_save)
    public void editSaveClick() {
        // Without a token the save does nothing at all: no dialog and no request.
        String token = Utils.getToken(getContext());
        if (token == null)
            return;

        showProgressDialog("Сохранение...", false);

        AddHonorInfoRequest request = new AddHonorInfoRequest();

        AddHonorInfoDataRequest data = new AddHonorInfoDataRequest();
        data.setHonorableCertificateNumber("333");
        // The text is sent as typed, so an empty field sends an empty string.
        data.setHonorableOrderNumber(orderNumberTextView.getText().toString());
        data.sethType(HonorableTypesGuide.HONOR_DONOR_SPB.getId());

        if (orderNumberDate != null) {
            // For example, day 5 with month index 2 is sent as a string ending in -03-05.
            data.setHonorableOrderDate(new SimpleDateFormat("yyyy-MM-dd", new Locale("RU")).format(orderNumberDate));
        }

        request.setData(data);

        Call<Void> call = ServiceGenerator2.createService(DonorAPI2.class).addHonorInfo(token, request);

        DonorCallback<Void> callback = new DonorCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Hidden first; a response arriving after the fragment left the resumed state is
                // then dropped.
                hideProgressDialog();
                if (!isResumed()) {
                    return;
                }

                // Only the first fragment that is either list type gets onResume. For
                // HonorCertificateSpbFragment that re-renders and reloads the profile.
                if (response.code() == 200) {
                    for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof HonorCertificateSpbFragment) {
                            fragment.onResume();
                            break;
                        } else if (fragment instanceof HonorDonorSpbFragment) {
                            fragment.onResume();
                            break;
                        }
                    }

                    // The back press pops this editor, and then a new HonorCertificateSpbFragment
                    // is shown through MainActivity2.showFragment.
                    getActivity().onBackPressed();

                    HonorCertificateSpbFragment honorCertificateSpbFragment = new HonorCertificateSpbFragment();
                    ((MainActivity2) getActivity()).showFragment(honorCertificateSpbFragment);
                } else {
                    // Any other status code goes to processErrorData, with the endpoint path as a
                    // label.
                    processErrorData(response.errorBody(), "/sapiens/AddHonorInfo/v2.json", response.code());
                }
            }
        };
        // The error message and the owning fragment are given to the callback before enqueue sends
        // the request asynchronously.
        callback.setErrorMessage("Не удалось сохранить данные");
        callback.setBaseFragment(this);

        call.enqueue(callback);
    }
}
