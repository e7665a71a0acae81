/*
 * Lets the user edit the Moscow honorary donor certificate number, order number and order date,
 * then posts them to the server. The caller must pass the profile through setProfileData before
 * the view is created, because onViewCreated reads the matching honor entry from it to prefill the
 * three fields. The order date is kept in orderNumberDate. It is set either from that entry or
 * from the date picker, and it is sent in yyyy-MM-dd form on save. On a 200 reply the screen
 * closes and a fresh certificate view fragment is shown. Other status codes go to the shared error
 * handling.
 */
package com.welrizo.donor.features.honorCertificateMoscow;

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
import com.welrizo.donor.features.profile.honorDonorMoscow.HonorDonorMoscowFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class HonorCertificateMoscowEditFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

   @BindView(R.id.certificateNumberTextView)
    TextView certificateNumberTextView;
   @BindView(R.id.orderNumberTextView)
    TextView orderNumberTextView;

   @BindView(R.id.dateExtradition)
    TextView dateExtradition;

   /**
    * Display format for the order date: day, full month name and four-digit year, in the Russian
    * locale.
    */
   private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU"));

   /**
    * The chosen order date. It stays null until a date comes from the profile or from the picker,
    * and while it is null no date is sent on save.
    */
   private Date orderNumberDate;

   /**
    * Set by the caller before the view is created. If it is null, the fields keep whatever the
    * layout shows.
    */
   private ProfileData profileData;

   public void setProfileData(ProfileData profileData){
      this.profileData = profileData;
   }


   /**
    * The arguments bundle is empty, so the profile has to be supplied afterwards with
    * setProfileData.
    */
   public static HonorCertificateMoscowEditFragment newInstance() {

      final Bundle args = new Bundle();

      HonorCertificateMoscowEditFragment fragment = new HonorCertificateMoscowEditFragment();

      fragment.setArguments(args);
      return fragment;
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_honor_moscow_certificate_edit, container, false);
      return view;
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // Every touch event is consumed, so the field cannot take focus or be typed into. The picker
      // opens only on ACTION_UP, which gives one dialog per tap.
      dateExtradition.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent motionEvent) {
            if (MotionEvent.ACTION_UP != motionEvent.getAction()) {
               return true;
            }
            showDatePickerDialog();
            return true;
         }
      });
      // Fields are prefilled only when the profile has an entry of the Moscow honor type. A null
      // number leaves its field untouched, while a null date clears the date field.
      UserHonorableList honorableInfo = getHonorableInfo(HonorableTypesGuide.HONOR_DONOR_MOSCOW.getId());
      if(honorableInfo != null){
         if(honorableInfo.getCertificateNumber() != null){
            certificateNumberTextView.setText(honorableInfo.getCertificateNumber());
         }
         if(honorableInfo.getOrderNumber() != null){
            orderNumberTextView.setText(honorableInfo.getOrderNumber());
         }
         Date orderDate = honorableInfo.getOrderDate();
         if(orderDate != null){
            orderNumberDate = orderDate;
            dateExtradition.setText(simpleDateFormat.format(orderDate));
         }else{
            dateExtradition.setText(null);
         }
      }
   }
   /**
    * Scans the profile's honor list and returns the first entry whose type id matches. It returns
    * null when there is no profile or no entry matches.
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

   private void showDatePickerDialog(){
      // The picker always starts on today's date, whatever date is already shown in the field.
      final Calendar calendar = Calendar.getInstance();
      final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
              calendar.get(Calendar.YEAR),
              calendar.get(Calendar.MONTH),
              calendar.get(Calendar.DAY_OF_MONTH));
      datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
   }

   @Override
   public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
      // The calendar starts at the current moment, so the stored date keeps the current time of
      // day and only the year, month and day are replaced. The month is zero-based as the picker
      // delivers it, e.g. monthOfYear 2 is March.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.MONTH, monthOfYear);
      calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      orderNumberDate = calendar.getTime();
      dateExtradition.setText(simpleDateFormat.format(orderNumberDate));
   }

   @OnClick(R.id.honor_certificate_edit_close)
   public void closeClick(){
      getActivity().onBackPressed();
   }
   @OnClick(R.id.edit_save)
   public void editSaveClick(){
      // Without a stored token, nothing is sent and no progress dialog appears.
      String authorization = Utils.getToken(getContext());
      if(authorization == null) return;
      showProgressDialog("Сохранение...", false);
      AddHonorInfoRequest addHonorInfoRequest = new AddHonorInfoRequest();
      AddHonorInfoDataRequest data = new AddHonorInfoDataRequest();
      // Both text fields are sent as they are, empty strings included.
      data.setHonorableCertificateNumber(certificateNumberTextView.getText().toString());
      data.setHonorableOrderNumber(orderNumberTextView.getText().toString());
      data.sethType(HonorableTypesGuide.HONOR_DONOR_MOSCOW.getId());
      if(orderNumberDate != null){
         // Server date format, e.g. 5 March 2020 is sent as "2020-03-05".
         data.setHonorableOrderDate(new SimpleDateFormat("yyyy-MM-dd", new Locale("RU")).format(orderNumberDate));
      }
      addHonorInfoRequest.setData(data);
      Call getProfile = ServiceGenerator2.createService(DonorAPI2.class).addHonorInfo(authorization, addHonorInfoRequest);
      DonorCallback<Void> getProfileCallback = new DonorCallback<Void>() {
         @Override
         public void onResponse(Call<Void> call, Response<Void> response) {
            // The progress dialog is hidden first; beyond that, a response that arrives after the
            // fragment leaves the resumed state does not touch the UI.
            hideProgressDialog();
            if (!isResumed()){
               return;
            }
            // Only status 200 counts as success; the Void body is never read.
            if(response.code() == 200){
               // Calls onResume on the first fragment in the activity that is either a certificate
               // view or a Moscow honor donor fragment, so that it refreshes. The loop stops at
               // the first such match.
               List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
               for(Fragment fragment : fragments){
                  if(fragment instanceof HonorCertificateMoscowFragment){
                     fragment.onResume();
                     break;
                  }else if(fragment instanceof HonorDonorMoscowFragment){
                     fragment.onResume();
                     break;
                  }
               }
               // Leaves the edit screen, then shows a new certificate view fragment, which loads
               // the profile again in its own onResume.
               getActivity().onBackPressed();
               HonorCertificateMoscowFragment honorCertificateMoscowFragment = new HonorCertificateMoscowFragment();
               ((MainActivity2)getActivity()).showFragment(honorCertificateMoscowFragment);
            }else {
               // Any other status code is handed, together with the endpoint path, to the base
               // fragment's error handling.
               processErrorData(response.errorBody(), "/sapiens/AddHonorInfo/v2.json", response.code());
            }
         }
      };
      // The message and the owning fragment are given to DonorCallback before the call is
      // enqueued. The request runs asynchronously, and onResponse arrives later.
      getProfileCallback.setErrorMessage("Не удалось сохранить данные");
      getProfileCallback.setBaseFragment(this);
      getProfile.enqueue(getProfileCallback);
   }
}
