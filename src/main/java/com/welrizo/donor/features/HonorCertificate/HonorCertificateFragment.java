/*
 * Shows the user's honorary donor certificate: the number, the order number and the order date,
 * each shown as "-" when unknown. Every onResume first redraws from the profile held so far, then
 * requests the profile again. When a reply with status 200 and a body arrives, the screen redraws.
 * The toolbar's navigation icon opens the app menu, and its edit item opens
 * HonorCerficateEditFragment with the current profile. After a save, the edit screen calls
 * onResume here, which reloads the data.
 */
package com.welrizo.donor.features.HonorCertificate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.HonorableTypesGuide;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.UserHonorableList;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class HonorCertificateFragment extends BaseFragment {

    @BindView(R.id.contentLayout)
    View contentLayout;

    @BindView(R.id.certificateNumberTextView)
    TextView certificateNumberTextView;
    @BindView(R.id.orderNumberTextView)
    TextView orderNumberTextView;
    @BindView(R.id.orderDateTextView)
    TextView orderDateTextView;


    /**
     * Null until the first successful load. While it is null, every field shows "-" and editing is
     * blocked.
     */
    private ProfileData profileData;


    public static HonorCertificateFragment newInstance() {
        Bundle args = new Bundle();
        HonorCertificateFragment fragment = new HonorCertificateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, which adds the edit item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_certificate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.donor_certificate_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.menu_options));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity2)getActivity()).openMenu();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws first, so stale values or "-" placeholders show while the request runs.
        updateProfileData();
        loadProfile();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_item_donor_certificate, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is consumed even when no profile is loaded yet; in that case the tap does
        // nothing.
        if (item.getItemId() == R.id.paint) {
            if (profileData != null) {
                editCertificate();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void editCertificate() {
        HonorCerficateEditFragment honorCerficateEditFragment = HonorCerficateEditFragment.newInstance();
        honorCerficateEditFragment.setProfileData(profileData);
        ((MainActivity2)getActivity()).pushFragment(honorCerficateEditFragment);
    }

    private void loadProfile() {
        String userId = Utils.getUserId(getContext());
        String token = Utils.getToken(getContext());
        // Without a stored user id or token, no request is made and the fields keep what
        // updateProfileData drew.
        if (userId == null || token == null) {
            return;
        }

        showProgressDialog("Загрузка профиля", false);

        Call<ProfileData> call = ServiceGenerator2.createService(DonorAPI2.class).getProfile(userId, token);
        DonorCallback<ProfileData> callback = new DonorCallback<ProfileData>() {
            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                // A response that arrives after the fragment has left the resumed state returns
                // here, before the progress dialog is hidden or any view is touched.
                if (!isResumed()) {
                    return;
                }

                hideProgressDialog();

                // Success needs both a body and status 200. Anything else goes to the base
                // fragment's error handling, together with the endpoint path.
                if (response.body() != null && response.code() == 200) {
                    profileData = response.body();
                    updateProfileData();
                } else {
                    processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Не удалось загрузить профиль");
        callback.setBaseFragment(this);
        call.enqueue(callback);
    }

    private void updateProfileData() {
        UserHonorableList honorableInfo = getHonorableInfo(HonorableTypesGuide.HONOR_DONOR_RUSSIA.getId());
        if (honorableInfo != null) {
            String encoded = honorableInfo.getCertificateNumber();
            if (encoded != null) {
                // Example: the number "123" is shown as "Удостоверение № 123".
                certificateNumberTextView.setText("Удостоверение № " + encoded);
            } else {
                certificateNumberTextView.setText("-");
            }

            String extradition = honorableInfo.getOrderNumber();
            if (extradition != null) {
                orderNumberTextView.setText("Приказ № " + extradition);
            } else {
                orderNumberTextView.setText("-");
            }

            Date orderDate = honorableInfo.getOrderDate();
            if (orderDate != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));
                // The date gets a prefix and a suffix, so it reads "от", then the day, the Russian
                // month name and the year, then "года".
                orderDateTextView.setText("от " + simpleDateFormat.format(orderDate) + " года");
            } else {
                orderDateTextView.setText("-");
            }

        } else {
            certificateNumberTextView.setText("-");
            orderNumberTextView.setText("-");
            orderDateTextView.setText("-");
        }
    }

    /**
     * Returns the first entry whose type id matches. It returns null when no profile is loaded or
     * no entry matches.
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

}
