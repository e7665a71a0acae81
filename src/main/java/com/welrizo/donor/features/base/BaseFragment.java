/*
 * Base for the app's fragments. Once the view exists, it binds view fields and click handlers and
 * creates one progress dialog. showProgressDialog and hideProgressDialog reuse that dialog until
 * onDestroyView unbinds and dismisses it. The soft keyboard is hidden on each pause, and an
 * optional menu button opens the host's menu. openMailApp builds a prefilled support email from a
 * profile and an optional station and passes it to a mail app chooser.
 */
package com.welrizo.donor.features.base;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.util.globals.Globals;

public abstract class BaseFragment extends Fragment implements DonorFragmentDialog {

    private ProgressDialog progressDialog;
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so onDestroyView can release the bindings. Because the dialog is
        // created here, calling showProgressDialog or hideProgressDialog before onViewCreated
        // would hit a null field.
        unbinder = ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(getActivity());
    }



    @Override
    public void onPause() {
        super.onPause();
        hideKeyBoard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops a dialog left open by a subclass from outliving the view.
        unbinder.unbind();
        hideProgressDialog();
    }

    @Override
    public void showProgressDialog(String message, boolean isCancelable) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog(){
        progressDialog.dismiss();
    }

    protected void hideKeyBoard(){
        // Only a focused view supplies a window token to pass, so with nothing focused the call is
        // skipped.
        View view = getActivity().getCurrentFocus();
        if(view != null){
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Optional lets layouts without menuButton bind without error. The cast requires the host
     * activity to be MainActivity2; otherwise a click throws ClassCastException.
     */
    @Optional
    @OnClick(R.id.menuButton)
    protected void menuButtonClicked(){
        ((MainActivity2)getActivity()).openMenu();
    }


    protected void openMailApp(BloodstationData station, ProfileData profileData) {
        // Without a profile, nothing is composed and no chooser opens.
        if (null == profileData) {
            return;
        }

        // Name and second name are joined with one space only when both are present. For example,
        // "Name" and null gives "Name", and null and "Second" gives "Second".
        String profileName = "";
        if (!TextUtils.isEmpty(profileData.getName())) {
            profileName += profileData.getName();
        }

        if (!TextUtils.isEmpty(profileData.getSecondname())) {
            if (profileName.length() == 0) {
                profileName += profileData.getSecondname();
            } else {
                profileName += " " + profileData.getSecondname();
            }
        }

        if(profileName == null) profileName="";

        String profileEmail = profileData.getEmail();
        // A missing email is replaced by a fixed placeholder text, so the body never shows "null"
        // for it.
        if(profileEmail == null) profileEmail = "не указан";

        String stationName = "";
        if (null != station) {
            stationName = "Станция: " + station.getName() + " - " + station.getAddress();
        }

        String message = "Пользователь: " + profileName + "\n" +
                "Email: " + profileEmail + "\n" +
                "id: " + (profileData!=null?profileData.getId():0) + "\n" +
                "ФКД: " + Globals.donorUK + "\n" +
                stationName + "\n\n\n";

        final String[] addresses;
        // When the station has a public email, the array still holds one element: the support
        // address and the station address in a single comma-separated string.
        if ((null != station) && (!TextUtils.isEmpty(station.getSpecPublicEmail()))) {
            addresses = new String[]{ "info@support.example, " + station.getSpecPublicEmail() };
        } else {
            addresses = new String[]{ "info@support.example" };
        }

        // The SENDTO mailto intent is used only as a selector, so the chooser offers apps that
        // handle mailto, while the SEND intent carries the recipients, subject and body.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + "info@support.example"));
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Вопрос к учреждению Службы крови");
            intent.putExtra(Intent.EXTRA_TEXT , message);
            intent.setSelector(emailIntent);

            startActivity(Intent.createChooser(intent, "Выберите почтовый клиент..."));
        } catch (ActivityNotFoundException ex) {
            // Reached when no app can take the intent; a short toast is shown instead of the
            // chooser.
            Toast.makeText(getActivity(), "Не подходящих приложений", Toast.LENGTH_SHORT).show();
        }
    }
}
