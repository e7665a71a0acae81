/*
 * Shows the Moscow honorary donor certificate: the certificate number, order number and order date
 * taken from the user's profile. On each resume it first redraws from the profile it already
 * holds, then fetches the profile again and redraws when a 200 reply with a body arrives. The
 * toolbar's navigation icon opens the side menu. The menu's edit item pushes the edit fragment
 * with the current profile, but only once a profile has loaded.
 */
package com.welrizo.donor.features.honorCertificateMoscow;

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

public class HonorCertificateMoscowFragment extends BaseFragment {
   @BindView(R.id.contentLayout)
    View contentLayout;
   @BindView(R.id.certificateNumberTextView)
    TextView certificateNumberTextView;
   @BindView(R.id.orderNumberTextView)
    TextView orderNumberTextView;
   @BindView(R.id.orderDateTextView)
    TextView orderDateTextView;

    /**
     * Null until the first successful load. It is the only source for the displayed fields and for
     * the edit screen.
     */
    private ProfileData profileData;


   public static HonorCertificateMoscowFragment newInstance() {

      final Bundle args = new Bundle();

      HonorCertificateMoscowFragment fragment = new HonorCertificateMoscowFragment();

      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Needed so that onCreateOptionsMenu is called and the edit item appears on the toolbar.
      setHasOptionsMenu(true);
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_honor_moscow_certificate, container, false);
      return view;
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Toolbar toolbar = view.findViewById(R.id.toolbar);
      toolbar.setTitle(R.string.donor_certificate_toolbar_moscow);
      ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
      toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.menu_options));
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ((MainActivity2) getActivity()).openMenu();
         }
      });
   }

   @Override
   public void onResume() {
      super.onResume();
      // Redraws from the held profile first, showing dashes if there is none, then starts the
      // request that may replace it.
      updateProfileData();
      loadProfile();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_item_donor_certificate_moscow, menu);
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()){
         case R.id.paint:
            // Tapping edit before any profile has loaded does nothing, but the event is still
            // reported as handled.
            if(profileData != null) {
               HonorCertificateMoscowEditFragment honorCertificateMoscowEditFragment = HonorCertificateMoscowEditFragment.newInstance();
               honorCertificateMoscowEditFragment.setProfileData(profileData);
               ((MainActivity2) getActivity()).pushFragment(honorCertificateMoscowEditFragment);
            }
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   private void loadProfile(){
      String userId = Utils.getUserId(getContext());
      String authorization = Utils.getToken(getContext());
      // With a missing user id or token, nothing is requested and no progress dialog is shown.
      if(userId == null || authorization == null) return;
      showProgressDialog("Загрузка профиля", false);
      Call getProfile = ServiceGenerator2.createService(DonorAPI2.class).getProfile(userId, authorization);
      DonorCallback<ProfileData> getProfileCallback = new DonorCallback<ProfileData>() {
         @Override
         public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
            // A reply that arrives after the fragment has left the resumed state is dropped here,
            // before hideProgressDialog is reached.
            if (!isResumed()){
               return;
            }
            hideProgressDialog();
            // A 200 status alone is not enough; the body must also be present. Otherwise the error
            // body and endpoint path go to the shared error handling.
            if(response.body() != null && response.code() == 200){
               profileData = response.body();
               updateProfileData();
            }else {
               processErrorData(response.errorBody(), "users/getProfile/{userId}.json", response.code());
            }
         }
      };
      getProfileCallback.setErrorMessage("Не удалось загрузить профиль");
      getProfileCallback.setBaseFragment(this);
      getProfile.enqueue(getProfileCallback);
   }
   private void updateProfileData(){
      // Each line falls back to "-" when its value is null, and all three do so when the profile
      // has no Moscow entry. A set date is shown as "от ", then the formatted day, month and year,
      // then " года".
      UserHonorableList honorableInfo = getHonorableInfo(HonorableTypesGuide.HONOR_DONOR_MOSCOW.getId());
      if(honorableInfo != null){
         String certificateNumber = honorableInfo.getCertificateNumber();
         if(certificateNumber != null) {
            certificateNumberTextView.setText("Удостоверение № " + certificateNumber);
         }else{
            certificateNumberTextView.setText("-");
         }
         String orderNumber = honorableInfo.getOrderNumber();
         if(orderNumber != null) {
            orderNumberTextView.setText("Приказ № " + orderNumber);
         }else{
            orderNumberTextView.setText("-");
         }
         Date orderDate = honorableInfo.getOrderDate();
         if(orderDate != null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));
            orderDateTextView.setText("от " + simpleDateFormat.format(orderDate) + " года");
         }else{
            orderDateTextView.setText("-");
         }
      }else{
         certificateNumberTextView.setText("-");
         orderNumberTextView.setText("-");
         orderDateTextView.setText("-");
      }
   }
   /**
    * Returns the first honor entry whose type id matches, or null when there is no profile or no
    * match.
    */
   private UserHonorableList getHonorableInfo(Integer honorableTypeId){
      if(profileData != null) {
         for(UserHonorableList userHonorableList : profileData.getUserHonorableList()) {
            if(userHonorableList.getHonorableType().getId() == honorableTypeId) {
               return userHonorableList;
            }
         }
      }
      return null;
   }

}
