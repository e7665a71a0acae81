/*
 * Shows the statistics for one donation analysis test type as a list. setDonationAnalysis must be
 * called before the view is created, because onViewCreated reads the analysis for both the toolbar
 * title and the request. Without an analysis, the screen shows no title and sends no request. The
 * request builds its own Retrofit client, sends the test type code and the stored token, and
 * decodes the result with a Gson that has a custom statistic adapter. A 200 response with a body
 * fills the list through AnalysisStatisticAdapter, and other responses go to the base fragment's
 * error handling.
 */
package com.welrizo.donor.features.profile.AnalysisStatistic;

import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationAnalysis;
import com.welrizo.donor.data2.DonationAnalysisStatisticObj;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.network.retrofit.ErrorHandlingAdapter;
import com.welrizo.util.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AnalysisStatisticFragment extends BaseFragment {
    @BindView(R.id.statistic_listview)
    ListView lv_statistic;
    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Stays null until setDonationAnalysis is called, and a null value skips the title and the
     * request.
     */
    private DonationAnalysis donationAnalysis;

    public AnalysisStatisticFragment() {
        super();
    }

    public void setDonationAnalysis(DonationAnalysis donationAnalysis) {
        this.donationAnalysis = donationAnalysis;
    }

    private void initToolbar() {
        if (donationAnalysis != null) {
            // getView is non-null here because the method runs from onViewCreated.
            TextView toolbarTitle = (TextView) getView().findViewById(R.id.toolbar_title);
            toolbarTitle.setText(donationAnalysis.getTestType().getName());
        }

        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        Drawable backIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP keeps the icon's shape and alpha but paints its pixels in the backIcon colour.
        backIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts like the activity's back action.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_analysis_statistic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // The toolbar is set up before the request, and the request runs each time the view is
        // created with an analysis set.
        request();
    }

    private void request() {
        if (donationAnalysis == null) return;
        // A progress dialog is shown here; the response callback hides it.
        showProgressDialog("Статистика по анализам...", false);

        // Statistic objects are decoded by their own adapter, and other Date values are read with
        // the day.month.year pattern.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DonationAnalysisStatisticObj.class, new DonationAnalysisStatisticObj.DonationAnalysisStatisticObjAdapter())
                .setDateFormat("dd.MM.yyyy")
                .create();

        Retrofit.Builder builder = ServiceGenerator2.getRetrofitBuilder();
        // The Gson converter set up above makes responses decode with that configuration.
        builder.addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new ErrorHandlingAdapter.ErrorHandlingCallAdapterFactory());
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of each request and response; it is used
        // only in debuggable builds.
        boolean debuggable = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Both read and connect timeouts are 30 seconds.
        Retrofit retrofit = builder.client(new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).addInterceptor(interceptor)
                .build()).build();
        DonorAPI2 service = retrofit.create(DonorAPI2.class);
        // The statistic is asked for by the analysis test type code, together with the user's
        // stored token.
        Call<DonationAnalysisStatisticObj> requestCall = service.getMyAnalysisStatistic(donationAnalysis.getTestType().getCode(), Utils.getToken(this.getContext()));
        DonorCallback<DonationAnalysisStatisticObj> callback = new DonorCallback<DonationAnalysisStatisticObj>() {
            @Override
            public void onResponse(Call<DonationAnalysisStatisticObj> call, Response<DonationAnalysisStatisticObj> response) {
                // The dialog is hidden before any early return, so it closes even when the
                // fragment is no longer resumed.
                AnalysisStatisticFragment.this.hideProgressDialog();
                // The result is dropped once the fragment is no longer resumed, so the list is not
                // touched after the user has left.
                if (!AnalysisStatisticFragment.this.isResumed()) return;
                // A true result from checkAuthErrorCode leaves the response to the base class and
                // stops here.
                if (checkAuthErrorCode(response))
                    return;
                // Both conditions are required, so a 200 response without a body also takes the
                // error branch.
                if (response.body() != null && response.code() == 200) {
                    DonationAnalysisStatisticObj result = response.body();
                    lv_statistic.setAdapter(new AnalysisStatisticAdapter(AnalysisStatisticFragment.this.getContext(), result));
                } else {
                    // The endpoint path is passed as a label together with the status code.
                    processErrorData(response.errorBody(), "sapiens/myAnalysisStatistic.json", response.code());
                }
            }
        };
        // The fragment and the message are set before enqueue, so the callback has both whenever a
        // result arrives.
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о статистике по анализам");
        requestCall.enqueue(callback);
    }
}
