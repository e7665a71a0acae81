/*
 * First entrance page with four buttons. Login asks EntranceActivity to show LoginFragment by
 * class name, and registration starts RegistrationFragment through an Intent. VK opens
 * WebViewActivity for a result, and Facebook runs ParseFacebookHelper with a callback that reports
 * errors or an existing account. The login, VK and existing-account paths cast the host to
 * EntranceActivity and use its showFragment, static mAuth and message handler.
 */
package com.welrizo.donor.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welrizo.donor.DonorFragment;
import com.welrizo.donor.EntranceActivity;
import com.welrizo.donor.R;

/**
 * First page of EntranceActivity: sign in by e-mail, register, or sign in through VK or Facebook.
 */
public class EntranceFragment extends DonorFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entrance, container, false);

        view.findViewById(R.id.entrance_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EntranceActivity) getActivity()).showFragment(LoginFragment.class.getName());
            }
        });

        view.findViewById(R.id.entrance_registration_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RegistrationFragment is started as an activity through an Intent.
                startActivity(new Intent(getActivity(), RegistrationFragment.class));
            }
        });

        // The OAuth page answers EntranceActivity.onActivityResult, which reads the VK token.
        view.findViewById(R.id.entrance_vk_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The VK login URL comes from EntranceActivity's static mAuth.
                intent.putExtra("url", EntranceActivity.mAuth.getVkLoginUrl());
                // WEB_VIEW_REQUEST_CODE lets onActivityResult tell the VK reply apart from other
                // results.
                getActivity().startActivityForResult(intent, EntranceActivity.WEB_VIEW_REQUEST_CODE);
            }
        });

        view.findViewById(R.id.entrance_facebook_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLogin();
            }
        });
        return view;
    }

    private void facebookLogin() {
        try {
            // The helper is given EntranceActivity's class name, and this callback handles its
            // three outcomes.
            new ParseFacebookHelper(EntranceActivity.class.getName()).login(getActivity(), new ParseFacebookHelper.LoginCallback() {
                @Override
                public void done() {
                    // ParseFacebookHelper opens the main screen itself.
                }

                @Override
                public void error() {
                    // Sign-in errors and exceptions thrown while starting the login both show this
                    // connection-error toast.
                    Toast.makeText(getActivity(), getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
                }

                @Override
                public void userExists(String userName) {
                    // The account already exists: EntranceActivity shows the login with its e-mail.
                    ((EntranceActivity) getActivity()).getMessageHandler()
                            .obtainMessage(EntranceActivity.SHOW_LOGIN_FRAGMENT, userName).sendToTarget();
                }
            });
        } catch (Exception e) {
            // Any exception while starting the login is logged and reported like error().
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.connection_error_message_sn), Toast.LENGTH_LONG).show();
        }
    }
}
