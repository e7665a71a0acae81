/*
 * Shows the user's HONOR_DONOR_SPB record, read from ProfileData: whether a certificate exists,
 * the order number and the order date. Each onResume first renders whatever profile is held, then
 * fetches a fresh one with getProfile and renders again on success. The toolbar's paint menu item
 * opens HonorCertificateSpbEditFragment with the held profile. After a successful save, that
 * editor calls this fragment's onResume to force a reload.
 */
package com.welrizo.donor.features.honorCertificateSpb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class HonorCertificateSpbFragment extends BaseFragment {
    /**
     * HonorCertificateSpbFragment_ViewBinding assigns these fields. contentLayout is bound but not
     * read in this class.
     */
    @BindView(R.id.contentLayout) View contentLayout;
    @BindView(R.id.certificateNumberTextView) TextView certificateNumberTextView;
    @BindView(R.id.orderNumberTextView) TextView orderNumberTextView;
    @BindView(R.id.orderDateTextView) TextView orderDateTextView;

    /**
     * Null until the first successful load. While it is null, the edit item does nothing and all
     * three fields show "-".
     */
    private ProfileData profileData;

    public HonorCertificateSpbFragment() {
    }

    /**
     * Returns a new instance with empty arguments.
     */
    public static HonorCertificateSpbFragment newInstance() {
        Bundle args = new Bundle();
        HonorCertificateSpbFragment fragment = new HonorCertificateSpbFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_honor_spb_certificate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.donor_certificate_toolbar_spb);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.menu_options));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity2) getActivity()).openMenu();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendering before loading shows the previous profile at once, or "-" on the first visit.
        // loadProfile then replaces it when the response arrives.
        updateProfileData();
        loadProfile();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_item_donor_certificate_moscow, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.paint) {
            // The item is ignored until a profile has loaded, but it is consumed either way.
            if (profileData != null) {

                HonorCertificateSpbEditFragment certificateEditFragment = HonorCertificateSpbEditFragment.newInstance();
                certificateEditFragment.setProfileData(profileData);

                ((MainActivity2) getActivity()).pushFragment(certificateEditFragment);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadProfile() {
        String userId = Utils.getUserId(getContext());
        String userToken = Utils.getToken(getContext());

        // If the id or token is missing, the load is skipped with no dialog and the current text
        // stays.
        if (userId == null || userToken == null)
            return;

        showProgressDialog("Загрузка профиля", false);

        Call<ProfileData> call = ServiceGenerator2.createService(DonorAPI2.class).getProfile(userId, userToken);
        DonorCallback<ProfileData> callback = new DonorCallback<ProfileData>() {

            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                // When the fragment is not resumed, the whole response is ignored, including the
                // hideProgressDialog call below.
                if (!isResumed()) {
                    return;
                }

                hideProgressDialog();
                // profileData is replaced only when the code is 200 and the body is non-null.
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
        UserHonorableList honorable = getHonorableInfo(HonorableTypesGuide.HONOR_DONOR_SPB.getId());
        if (honorable != null) {
            if (honorable.getCertificateNumber() != null) {
                // If a certificate number is present, the field shows a fixed label, not the
                // number itself.
                certificateNumberTextView.setText("Удостоверение");
            } else {
                certificateNumberTextView.setText("-");
            }

            String orderNumber = honorable.getOrderNumber();
            if (orderNumber != null) {
                // For example, order number "15" is shown as the "Приказ № " prefix followed by
                // 15.
                orderNumberTextView.setText("Приказ № " + orderNumber);
            } else {
                orderNumberTextView.setText("-");
            }

            Date orderDate = honorable.getOrderDate();
            if (orderDate != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));
                // The formatted date is wrapped in the prefix "от " and the suffix " года".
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
}
