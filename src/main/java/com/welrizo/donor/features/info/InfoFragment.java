/*
 * Info menu screen where each tappable row either opens another info fragment inside MainActivity2
 * or hands off to an external app to dial, email or open a web page. The click methods are wired
 * by InfoFragment_ViewBinding, which calls them by name, so renaming one means changing that
 * binding too. Every external intent sits in a try block, so a device with no matching app shows a
 * short toast instead of crashing. The host must be MainActivity2, because both menu hiding and
 * fragment switching cast getActivity() to it.
 */
package com.welrizo.donor.features.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

public class InfoFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2) getActivity()).hideMenu();
    }

    /**
     * Each navigation handler builds a fresh fragment instance and passes it to the host's
     * showFragment.
     */
    @OnClick(R.id.info_recommendation)
    protected void recommendationClicked() {
        ((MainActivity2) getActivity()).showFragment(new RecommendationDetail());
    }

    @OnClick(R.id.info_absoluteContrains)
    protected void absoluteContrainsClicked() {
        ((MainActivity2) getActivity()).showFragment(new AbsoluteContrainsFragment());
    }

    @OnClick(R.id.info_temporaryContrains)
    protected void temporaryContrainsClicked() {
        ((MainActivity2) getActivity()).showFragment(new TemporaryContrainsFragment());
    }

    /**
     * ACTION_DIAL only fills the number into the dialer and the user still presses call, so no
     * call permission is involved.
     */
    @OnClick(R.id.info_phone)
    protected void phoneClicked() {
        try {
            Intent telСall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:8 800 000 00 00"));

            startActivity(telСall);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Не подходящих приложений", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI narrows the choice to email apps. The subject is preset as
     * an extra, and the chooser shows its title over the app list.
     */
    @OnClick(R.id.info_email)
    protected void emailClicked() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto",
                    "info@blood-info.example",
                    null));

            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Служба крови");

            startActivity(Intent.createChooser(emailIntent, "Отправить email..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Не подходящих приложений", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the service website in whichever app handles ACTION_VIEW for http links; with none
     * installed, the catch below shows a toast.
     */
    @OnClick(R.id.info_site)
    protected void siteClicked() {
        try {
            Intent telСall = new Intent(Intent.ACTION_VIEW, Uri.parse("http://blood-info.example"));
            startActivity(telСall);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Не подходящих приложений", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as siteClicked, aimed at the project site.
     */
    @OnClick(R.id.info_projectSite)
    protected void projectSiteClicked() {
        try {
            Intent telСall = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.project-site.example"));
            startActivity(telСall);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Не подходящих приложений", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Going through the activity's back handling makes close behave exactly like the back key.
     */
    @OnClick(R.id.close)
    protected void close() {
        getActivity().onBackPressed();
    }
}
