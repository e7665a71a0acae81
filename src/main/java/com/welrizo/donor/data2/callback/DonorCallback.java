/*
 * Base Retrofit callback that subclasses complete with their own onResponse, adding shared error
 * handling: a failure alert, a forced logout on HTTP 401, and parsing of server error bodies into
 * an alert. Callers chain setBaseFragment and setErrorMessage, or call setContext when there is no
 * fragment. A given fragment must be a DonorFragmentDialog, because the code casts it to drive its
 * progress dialog. errorMessage is shared state: it starts as the caller's text, and the error
 * parsers overwrite it with the server's message before showing it.
 */
package com.welrizo.donor.data2.callback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.login.LoginManager;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.DonorErrorData2;
import com.welrizo.donor.features.auth.AuthActivity;
import com.welrizo.donor.features.base.DonorFragmentDialog;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.profile.ParseFacebookHelper;
import com.welrizo.realm.RealmConfig;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;
import com.vk.api.sdk.VK;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public abstract class DonorCallback<T> implements Callback<T> {

    private String errorMessage;
    private Fragment baseFragment;
    private Context context;

    public DonorCallback<T> setBaseFragment(Fragment baseFragment) {
        this.baseFragment = baseFragment;
        return this;
    }

    public DonorCallback<T> setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Fragment getBaseFragment() {
        return baseFragment;
    }

    /**
     * With no fragment, a failure only prints the stack trace. If the fragment is not resumed, the
     * method returns before even that, so no dialog is shown on a paused or detached screen.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (baseFragment != null) {
            if (!baseFragment.isResumed()) {
                return;
            }

            DonorFragmentDialog donorFragmentDialog = (DonorFragmentDialog) baseFragment;
            donorFragmentDialog.hideProgressDialog();
            AlertDialogUtils.showAlertDialog(baseFragment.getContext(), errorMessage);
        }
        t.printStackTrace();
    }

    // On 401 the session is wiped locally and the user is sent back to the auth screen
    public boolean checkAuthErrorCode(Response<T> response) {
        // baseFragment is dereferenced at once, so setBaseFragment must have been called first;
        // the fragment must also be a DonorFragmentDialog for the cast below.
        Context context = baseFragment.getContext();
        FragmentActivity activity = baseFragment.getActivity();
        if (response.code() == 401) {
            if (EventsDataSource.getUserEvents() != null) {
                EventsDataSource.getUserEvents().clear();
            }
            ParseFacebookHelper.logout();
            // All three Realm stores are emptied through clearRealm, so cached offers, donor code
            // and stations do not carry over to the next login.
            clearRealm(RealmConfig.getOffersConfig());
            clearRealm(RealmConfig.getDonorCodeConfig());
            clearRealm(RealmConfig.getStationsConfig());

            Utils.clearPref(activity);
            DonorFragmentDialog hintFragment = (DonorFragmentDialog) baseFragment;
            hintFragment.showProgressDialog("Выход...", false);
            VK.logout();
            LoginManager.getInstance().logOut();
            Utils.setUserId(context, null);
            Utils.setToken(context, null);
            hintFragment.hideProgressDialog();
            DonorApp.currentUser = null;
            Intent intent = new Intent();
            intent.setClass(baseFragment.getActivity(), AuthActivity.class);
            baseFragment.startActivity(intent);
            // Finishing the current activity after starting AuthActivity removes it from the back
            // stack, so Back does not return to the logged-out screen.
            baseFragment.getActivity().finish();
            // Returning true tells the caller the response was handled as a logout and should not
            // be processed further.
            return true;
        }
        return false;
    }

    private void clearRealm(RealmConfiguration realmConfiguration) {
        // Realm.getInstance and close are paired so the instance opened here is released;
        // deleteAll runs inside a transaction because Realm writes require one.
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    public void processErrorData(ResponseBody response, String errorInMessage, Integer defaultMessApiRes) {
        Converter<ResponseBody, DonorErrorData> jsonConverter;
        // A Retrofit instance is built from builder2 on each call only to obtain its Gson
        // converter for DonorErrorData.
        jsonConverter = ServiceGenerator2.builder2.build()
                .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
        try {
            // A null parse result, an empty error list or any other exception lands in the catch,
            // which leaves errorMessage as it was, so the caller's default text is shown.
            DonorErrorData errorData = jsonConverter.convert(response);
            if (errorData.getErrors().getErrors().get(0) != null) {
                errorMessage = errorData.getErrors().getErrors().get(0);
            }
        } catch (Exception e) {
            Log.i("gdhh", "catch");
        }

        Context context;
        if (baseFragment != null) {
            context = baseFragment.getContext();
        } else {
            context = this.context;
        }
        Log.i("gdhh", "showAlertDialog");
        AlertDialogUtils.showAlertDialog(context, errorMessage);
    }

    public void processErrorData2(ResponseBody response, String errorInMessage, Integer defaultMessApiRes) {
        Converter<ResponseBody, DonorErrorData2> jsonConverter;
        jsonConverter = ServiceGenerator2.builder2.build()
                .responseBodyConverter(DonorErrorData2.class, new Annotation[0]);
        try {
            DonorErrorData2 errorData = jsonConverter.convert(response);
            // Reads a single error string rather than a list; a null field or a failed parse keeps
            // the existing errorMessage.
            if (errorData.getError() != null) {
                errorMessage = errorData.getError();
            }
        } catch (Exception e) {
        }

        Context context;
        if (baseFragment != null) {
            context = baseFragment.getContext();
        } else {
            context = this.context;
        }
        AlertDialogUtils.showAlertDialog(context, errorMessage);
    }
}
