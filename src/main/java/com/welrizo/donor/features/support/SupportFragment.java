/*
 * Shows a support menu with three routes: a technical-support email, a loyalty-programme email and
 * a station picker. Both email handlers build the same header from the ProfileData given through
 * setProfileData (name, email, id and Globals.donorUK) and open a chooser of mail apps. They
 * differ in subject, and the loyalty route does nothing at all when no profile is set. The station
 * route passes the same profile to PickStationForSupportFragment through the host activity.
 * setProfileData must be called before these clicks for the header to carry user details.
 */
package com.welrizo.donor.features.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.util.globals.Globals;

public class SupportFragment extends BaseFragment {

    /**
     * Set only through the setter, not the arguments Bundle, so a fragment recreated by the system
     * starts with it null.
     */
    private ProfileData profileData;

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2)getActivity()).hideMenu();
    }

    @OnClick(R.id.support_simple_email)
    protected void simpleEmailClicked(){
        Log.i("myLog", "simpleEmailClicked");
        String username = "";
        // Joins whichever of name and second name are non-empty with one space. For example, ("A",
        // "B") gives "A B", (empty, "B") gives "B", and neither gives an empty string.
        if (profileData != null && !TextUtils.isEmpty(profileData.getName())){
            username = profileData.getName();
        }
        if (profileData != null && !TextUtils.isEmpty(profileData.getSecondname())){
            if (username.length()==0) {
                username = profileData.getSecondname();
            } else {
                username += " " + profileData.getSecondname();
            }
        }
        if (username == null) username = "";

        // Falls back to the placeholder both when there is no profile and when the profile's email
        // is null.
        String email = "не указан";
        if (profileData != null) email = profileData.getEmail();
        if (email==null) email = "не указан";

        // Zero stands in the header for "no profile".
        int userId = 0;
        if (profileData != null) userId = profileData.getId();

        // The three trailing newlines leave blank lines between the header and whatever the user
        // types below it.
        String firstParagraph = "Пользователь: " + username +"\nEmail: "+ email + "\nid: " + userId + "\nФКД: " + Globals.donorUK+"\n\n\n";

        try {
            String[] TO = {"info@helpdesk.example"};
            // The SENDTO selector limits the chooser to mail clients
            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
            selectorIntent.setData(Uri.parse("mailto:info@helpdesk.example"));

            // The recipient goes in EXTRA_EMAIL as an array, because ACTION_SEND carries no mailto
            // data of its own.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Вопрос к службе техподдержки");
            emailIntent.putExtra(Intent.EXTRA_TEXT, firstParagraph);
            emailIntent.setSelector( selectorIntent );

            startActivity(Intent.createChooser(emailIntent, "Выберите почтовый клиент..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Не подходящих приложений", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.support_loyalty)
    protected void loyaltyClicked(){
        Log.i("myLog", "loyaltyClicked");
        // With no profile this handler returns silently, with no mail and no toast.
        if (profileData != null){
            String username = "";
            // Uses the same name-joining rule as simpleEmailClicked.
            if (profileData.getName() != null && !TextUtils.isEmpty(profileData.getName())){
                username = profileData.getName();
            }
            if (!TextUtils.isEmpty(profileData.getSecondname())){
                if (username.length()==0) {
                    username = profileData.getSecondname();
                } else {
                    username += " " + profileData.getSecondname();
                }
            }
            if (username == null) username = "";

            String email = profileData.getEmail();
            if (email==null) email = "не указан";

            int userId = 0;
            if (profileData != null) userId = profileData.getId();

            String firstParagraph = "Пользователь: " + username +"\nEmail: "+ email + "\nid: " + userId + "\nФКД: " + Globals.donorUK+"\n\n\n";

            try {
                String[] TO = {"info@helpdesk.example"};
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:info@helpdesk.example"));

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Программа лояльности");
                emailIntent.putExtra(Intent.EXTRA_TEXT, firstParagraph);
                emailIntent.setSelector( selectorIntent );

                startActivity(Intent.createChooser(emailIntent, "Выберите почтовый клиент..."));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Не подходящих приложений", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @OnClick(R.id.support_stations)
    protected void stationsClicked(){
        Log.i("myLog", "stationsClicked");
        PickStationForSupportFragment fragment = new PickStationForSupportFragment();
        // The picker gets the same profile, which may be null, so it can pass the sender details
        // on.
        fragment.setProfileData(profileData);
        ((MainActivity2)getActivity()).showFragment(fragment);
    }

    @OnClick(R.id.close)
    protected void closeClicked(){
        // Pops one back step, returning to the screen that opened this menu.
        getActivity().onBackPressed();
    }

}
