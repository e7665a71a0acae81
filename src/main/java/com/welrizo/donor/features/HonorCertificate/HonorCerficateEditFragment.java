/*
 * Edits the user's honorary donor certificate details: the certificate number, the order number
 * and the order date. The caller passes the loaded profile through setProfileData before the view
 * is created, and onViewCreated copies the matching entry into the fields. Touching the date field
 * opens a date picker, and the picked date lands in orderNumberDate. editSaveClick sends the three
 * values to the server; on success it makes a certificate or donor screen that is already present
 * reload, pops this screen and shows a fresh HonorCertificateFragment. Prefill, picker and save
 * all share orderNumberDate, and nothing is sent without it.
 */
package com.welrizo.donor.features.HonorCertificate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.welrizo.donor.features.profile.HonorDonor.HonorDonorFragment;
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

public class HonorCerficateEditFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.certificateNumberTextView)
    TextView certificateNumberTextView;
    @BindView(R.id.orderNumberTextView)
    TextView orderNumberTextView;
    @BindView(R.id.dateExtradition)
    TextView dateExtradition;


    /**
     * Set by the caller. When it is null, getHonorableInfo returns null and the fields keep their
     * layout defaults.
     */
    private ProfileData profileData;
    /**
     * Null until it is prefilled from the profile or picked in the dialog; editSaveClick does
     * nothing while it is null.
     */
    private Date orderNumberDate;

    /**
     * Used for display only: day, full Russian month name and four-digit year. The server gets a
     * different format, built in editSaveClick.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }


    public static HonorCerficateEditFragment newInstance() {
        Bundle args = new Bundle();
        HonorCerficateEditFragment fragment = new HonorCerficateEditFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_certificate_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returning true for every event consumes all touches on the field, so the field never
        // handles them itself. Acting only on ACTION_UP opens one dialog per tap rather than one
        // for the down event and another for the up event.
        dateExtradition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (MotionEvent.ACTION_UP == action) {
                    showDatePickerDialog();
                }
                return true;
            }
        });


        // Prefill uses only the HONOR_DONOR_RUSSIA entry. A missing entry leaves all three views
        // untouched, and a null number or order number leaves that view untouched; a null date
        // clears the date view.
        UserHonorableList honorableInfo = getHonorableInfo(HonorableTypesGuide.HONOR_DONOR_RUSSIA.getId());
        if (honorableInfo != null) {
            String encoded = honorableInfo.getCertificateNumber();
            if (encoded != null) {
                certificateNumberTextView.setText(encoded);
            }

            String extradition = honorableInfo.getOrderNumber();
            if (extradition != null) {
                orderNumberTextView.setText(extradition);
            }

            Date orderDate = honorableInfo.getOrderDate();
            if (orderDate != null) {
                orderNumberDate = orderDate;
                dateExtradition.setText(simpleDateFormat.format(orderNumberDate));
            } else {
                dateExtradition.setText(null);
            }


        }

    }

    /**
     * Scans the list and returns the first entry whose type id matches. It returns null when no
     * profile was set or no entry matches.
     */
    private UserHonorableList getHonorableInfo(Integer integer) {
        if (profileData != null) {
            for (UserHonorableList userHonorableList : profileData.getUserHonorableList()) {
                if (userHonorableList.getHonorableType().getId() == integer) {
                    return userHonorableList;
                }
            }
        }
        return null;
    }

    /**
     * The picker starts at today's date. Because this fragment is passed as the listener, the
     * result comes back through onDateSet. The dialog is shown through the activity's framework
     * fragment manager, not the support one.
     */
    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            orderNumberDate = calendar.getTime();
            dateExtradition.setText(simpleDateFormat.format(orderNumberDate));
        }
    }

    @OnClick(R.id.honor_certificate_edit_close)
    public void closeClick () {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.edit_save)
    public void editSaveClick () {

        // A missing date or token aborts silently, before the progress dialog is shown, so there
        // is no dialog left to hide.
        if (orderNumberDate == null) {return;}

        String token = Utils.getToken(getContext());
        if (token == null) {
            return;
        }

        showProgressDialog("Сохранение...", false);

        AddHonorInfoRequest request = new AddHonorInfoRequest();
        AddHonorInfoDataRequest data = new AddHonorInfoDataRequest();
        data.setHonorableCertificateNumber(certificateNumberTextView.getText().toString());
        data.setHonorableOrderNumber(orderNumberTextView.getText().toString());
        data.sethType(HonorableTypesGuide.HONOR_DONOR_RUSSIA.getId());

        // This is the server's date format: the example date above is sent as "2021-03-05". The
        // two text fields are sent as they read, so an empty field goes out as an empty string.
        SimpleDateFormat formatter5 = new SimpleDateFormat("yyyy-MM-dd", new Locale("RU"));

        String sex = formatter5.format(orderNumberDate);
        data.setHonorableOrderDate(sex);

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

                // Only status 200 counts as success. The loop calls onResume on the first
                // certificate or donor fragment it finds, and for HonorCertificateFragment that
                // re-reads the profile. The back press then pops this screen before a new
                // certificate screen is shown.
                if (response.code() == 200) {
                    for (Fragment existingFragment : getActivity().getSupportFragmentManager().getFragments()) {
                        if (existingFragment instanceof HonorCertificateFragment) {
                            existingFragment.onResume();
                            break;
                        } else if (existingFragment instanceof HonorDonorFragment) {
                            existingFragment.onResume();
                            break;
                        }

                    }
                    getActivity().onBackPressed();

                    HonorCertificateFragment fragment = new HonorCertificateFragment();
                    ((MainActivity2)getActivity()).showFragment(fragment);
                } else {
                    // Any other status goes to the base fragment's error handling, together with
                    // the endpoint path.
                    processErrorData(response.errorBody(), "/sapiens/AddHonorInfo/v2.json", response.code());
                }
            }
        };
        // The Russian failure message handed to the callback.
        callback.setErrorMessage("Не удалось сохранить данные");
        callback.setBaseFragment(this);
        call.enqueue(callback);

    }

}
