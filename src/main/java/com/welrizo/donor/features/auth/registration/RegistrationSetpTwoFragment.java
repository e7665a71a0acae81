/*
 * Second registration step: collects first name, last name and gender and pairs them with the
 * email and password taken from the fragment arguments. The finish click maps the checked radio
 * button to 0 (male), 1 (female) or -1. Only when validateForm accepts the form does it show a
 * progress dialog and call registerUser, which fills a ParseUser. onSuccessfullRegistration stores
 * the current user, hides the dialog and calls showRegistrationComplete, which fades in an image
 * and two seconds later opens MainActivity2.
 */
package com.welrizo.donor.features.auth.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.Flurry;
import com.welrizo.donor.R;
import com.welrizo.donor.calendar.CalendarFragment;
import com.welrizo.donor.convert.ParseUser;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

public class RegistrationSetpTwoFragment extends BaseFragment {


    @BindView(R.id.firstName)
    EditText et_firstName;

    @BindView(R.id.secondName)
    EditText et_secondName;

    @BindView(R.id.genderRadioGroup)
    RadioGroup rg_gender;

    @BindView(R.id.registrationCompleteImage)
    ImageView im_completeRegistration;

    private String userEmail;

    private String userPasswd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, because getArguments() is dereferenced
        // directly; a missing key yields an empty string rather than null.
        this.userEmail = getArguments().getString("email", "");
        this.userPasswd = getArguments().getString("pass", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_step_two, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only after recreation; an absent gender key falls back to the male button.
        if(savedInstanceState != null) {
            Log.e(getClass().getName(), "load from saveInstanceState");
            et_firstName.setText(savedInstanceState.getString("firstName", ""));
            et_secondName.setText(savedInstanceState.getString("secondName", ""));
            rg_gender.check(savedInstanceState.getInt("genderIdChecked", R.id.male));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Guarded by isAdded because the bound views are read; when nothing is written, a later
        // restore falls back to empty names and male.
        if(isAdded()) {
            outState.putString("firstName", et_firstName.getText().toString());
            outState.putString("secondName", et_secondName.getText().toString());
            outState.putInt("genderIdChecked", rg_gender.getCheckedRadioButtonId());
        }
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.finishRegistrationButton)
    protected void finishRegClecked(){

        hideKeyBoard();
        String firstName = et_firstName.getText().toString();
        String secondName = et_secondName.getText().toString();
        // -1 stands for any id other than the two buttons, including none checked, and
        // validateForm rejects it with a toast.
        int gender = -1;
        if(rg_gender.getCheckedRadioButtonId() == R.id.male)
            gender = 0;
        else if(rg_gender.getCheckedRadioButtonId() == R.id.female)
            gender = 1;

        // The progress dialog appears only after validation passes, so a rejected form never
        // leaves a dialog showing.
        if(validateForm(getContext(), firstName, secondName, gender)){
            showProgressDialog("Регистрация...", false);
             registerUser(getContext(),firstName, secondName, gender);

        }

    }

    /**
     * Checks name, then surname, then gender, and stops at the first failure so only one toast
     * shows; for example, an empty surname with no gender reports only the surname.
     */
    protected boolean validateForm(Context context, String firstName, String secondName, int gender){

        if(TextUtils.isEmpty(firstName)){
            Toast.makeText(context, "Не указано имя пользователя!", Toast.LENGTH_LONG).show();
            return false;
        }
        if(TextUtils.isEmpty(secondName)){
            Toast.makeText(context, "Не указана фамилия пользователя!", Toast.LENGTH_LONG).show();
            return false;
        }
        if(gender == -1){
            Toast.makeText(context, "Не указан пол пользователя!", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;

    }

    protected void registerUser(final Context context, String firstName, String secondName, int gender){

        // The email serves as both email and username; gender goes under "Sex" as the int 0 or 1.
        ParseUser user = new ParseUser();
        user.setEmail(this.userEmail);
        user.setPassword(this.userPasswd);
        user.setUsername(this.userEmail);
        user.put("Name", firstName);
        user.put("secondName", secondName);
        user.put("Sex", gender);
        user.put("platform", "android");

    }

    protected void onSuccessfullRegistration(Context context){

        // The current user is read into the app-wide field before the data load and the analytics
        // call that follow.
        DonorApp.currentUser = ParseUser.getCurrentUser();
        hideProgressDialog();
        DataSourceHelper.initDataFromParse();
        showRegistrationComplete();
        CalendarFragment.month = null;
        Flurry.registerUser(ParseUser.getCurrentUser());

    }

    private void startMainActivity(){
        Intent intent = new Intent(getActivity(), MainActivity2.class);
        // finish() closes the hosting activity so Back does not return to this form; CLEAR_TOP
        // drops anything above an existing MainActivity2.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    private void showRegistrationComplete(){
        // Fades from fully transparent to opaque over 500 ms while the image becomes visible.
        Animation fadeInAnimation = new AlphaAnimation(0,1);
        fadeInAnimation.setDuration(500);

        im_completeRegistration.setVisibility(View.VISIBLE);
        im_completeRegistration.setAnimation(fadeInAnimation);

        // The 2000 ms delay outlasts the fade; the check inside skips navigation if the fragment
        // was detached meanwhile, since startMainActivity needs getActivity().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded() && getActivity() != null)
                    startMainActivity();
            }
        },2000);
    }

}
