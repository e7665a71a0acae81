package com.welrizo.donor.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.util.StringsUtil;

/**
 * E-mail sign-in of the older screens: the guest's profile tab of MainActivity and the login page
 * of EntranceActivity. The form and the sign-in request are those of the current login screen;
 * registration opens the older RegistrationFragment, and the social sign-ins, which the older
 * version offers on its entrance page, are hidden here.
 */
public class LoginFragment extends com.welrizo.donor.features.auth.login.LoginFragment {

    private static final int[] SOCIAL_BUTTONS = {R.id.vkButton, R.id.fbButton, R.id.googleButton, R.id.twitterButton};

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : SOCIAL_BUTTONS) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        if (getActivity() instanceof MainActivity) {
            MainActivity.hideAllActionBarItems();
        }
        // An account found by a social sign-in arrives as "mail_text" and prefills the login.
        String mail = getActivity().getIntent().getStringExtra("mail_text");
        if (savedInstanceState == null && StringsUtil.isNotEmpty(mail)) {
            ((EditText) view.findViewById(R.id.login_input)).setText(mail);
        }
    }

    @Override
    protected void regButtonClick() {
        startActivity(new Intent(getActivity(), RegistrationFragment.class));
    }
}
