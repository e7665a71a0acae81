/*
 * Shows the statistics for one analysis type, chosen by an integer id in the arguments bundle. On
 * view creation it sets the titles from that id, hides the date card, sends an asynchronous
 * statistics request and wires the back and date-card clicks. A successful response builds a
 * horizontal AnalyseStatisticAdapter, and setDate then reads the adapter's year list to store the
 * smallest and largest year and show the date card. A failed call, a missing body or a non-200
 * code shows the placeholder instead. The year picker needs those bounds and the adapter, and its
 * card becomes visible only once setDate has found at least one numeric year.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationAnalysisStatisticObj;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.donor.network.retrofit.ErrorHandlingAdapter;
import com.welrizo.util.Utils;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TypesOfAnalysesDetailFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_type_title)
    TextView tvTypeTitle;
    @BindView(R.id.cv_date)
    CardView cvDate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rv_statistics)
    RecyclerView rvStatistics;


    /**
     * Key for the type id in the arguments bundle; onViewCreated reads it back with -1 as the
     * default.
     */
    private static final String TYPE_ID = "TYPE_ID";

    /**
     * Request code that onActivityResult accepts, together with RESULT_OK; the chosen date string
     * arrives under ANALYSE_DATE_EXTRA.
     */
    public static final int CHOOSE_ANALAYSE_DATE_REQUEST = 338;
    public static final String ANALYSE_DATE_EXTRA = "ANALYSE_DATE_EXTRA";

    /**
     * Stays -1 if the arguments lack the key. An id that matches no AnalyseType leaves the titles
     * as the layout set them and sends an empty type code.
     */
    int typeId = -1;
    String filterDate = "";

    /**
     * Year bounds written by setDate and used as the picker ranges; they keep -1 and "" until a
     * successful load yields a numeric year.
     */
    int minKeyInt = -1;
    int maxKeyInt = -1;
    String  minKey = "";
    String maxKey = "";

    @BindView(R.id.rl_placeholder)
    RelativeLayout placeholder;
    AnalyseStatisticAdapter adapter;

    /**
     * The Integer is unboxed by putInt, so passing null throws a NullPointerException. The
     * arguments bundle is kept by the fragment framework when the fragment is recreated.
     */
    public static TypesOfAnalysesDetailFragment newInstance(Integer typeId) {
        Bundle args = new Bundle();
        args.putInt(TYPE_ID, typeId);
        TypesOfAnalysesDetailFragment fragment = new TypesOfAnalysesDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_types_of_analyses_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        typeId = getArguments().getInt(TYPE_ID, -1);
        // setupViews runs before request so the date card is already hidden when a fast response
        // reaches setDate and shows it.
        setupViews();

        request();

        setupListeners();
    }

    private void setupViews() {
        // The header takes the enum title, and the type title takes a fixed label for the same
        // type.
        if (typeId == TypesOfAnalysesAdapter.AnalyseType.ALT.getId()) {
            tvHeaderTitle.setText(TypesOfAnalysesAdapter.AnalyseType.ALT.getTitle());
            tvTypeTitle.setText("АЛТ");
        } else if (typeId == TypesOfAnalysesAdapter.AnalyseType.HEMOGLOBIN.getId()) {
            tvHeaderTitle.setText(TypesOfAnalysesAdapter.AnalyseType.HEMOGLOBIN.getTitle());
            tvTypeTitle.setText("Гемоглобин");
        } else if (typeId == TypesOfAnalysesAdapter.AnalyseType.SYSTOLIC_BP.getId()) {
            tvHeaderTitle.setText(TypesOfAnalysesAdapter.AnalyseType.SYSTOLIC_BP.getTitle());
            tvTypeTitle.setText("Систолическое артериальное давление");
        } else if (typeId == TypesOfAnalysesAdapter.AnalyseType.DIASTOLIC_BP.getId()) {
            tvHeaderTitle.setText(TypesOfAnalysesAdapter.AnalyseType.DIASTOLIC_BP.getTitle());
            tvTypeTitle.setText("Диастолическое артериальное давление");
        } else if (typeId == TypesOfAnalysesAdapter.AnalyseType.PLATELETS.getId()) {
            tvHeaderTitle.setText(TypesOfAnalysesAdapter.AnalyseType.PLATELETS.getTitle());
            tvTypeTitle.setText("Тромбоциты");
        }

        // Kept hidden until setDate finds year bounds, so the picker can't open with the -1
        // bounds.
        cvDate.setVisibility(View.GONE);
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        cvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setYearPicker();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code replaces filterDate.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_ANALAYSE_DATE_REQUEST) {
                filterDate = data.getStringExtra(ANALYSE_DATE_EXTRA);
            }
        }
    }

    DonationAnalysisStatisticObj obj;

    /**
     * Maps typeId to a server type code, builds a Retrofit client for this call, and enqueues the
     * statistics request with the user's token.
     */
    private void request() {
        String newTypeId = "";

        // For example, HEMOGLOBIN sends "HB" and PLATELETS sends "TROM"; an unmatched id sends the
        // empty string.
        if (typeId == TypesOfAnalysesAdapter.AnalyseType.ALT.getId()) {
            newTypeId = "ALT";
        } else if (typeId == TypesOfAnalysesAdapter.AnalyseType.HEMOGLOBIN.getId()) {
            newTypeId = "HB";
        } else if (typeId == TypesOfAnalysesAdapter.AnalyseType.SYSTOLIC_BP.getId()) {
            newTypeId = "AD1";
        } else if (typeId == TypesOfAnalysesAdapter.AnalyseType.DIASTOLIC_BP.getId()) {
            newTypeId = "AD2";
        } else if (typeId == TypesOfAnalysesAdapter.AnalyseType.PLATELETS.getId()) {
            newTypeId = "TROM";
        }

        // Both callbacks hide this dialog as their first step.
        showProgressDialog("Статистика по анализам...", false);

        // The registered adapter parses DonationAnalysisStatisticObj, and dates use
        // day.month.year, such as "05.03.2021".
        Gson mGson = new GsonBuilder()
                .registerTypeAdapter(DonationAnalysisStatisticObj.class, new DonationAnalysisStatisticObj.DonationAnalysisStatisticObjAdapter())
                .setDateFormat("dd.MM.yyyy")
                .create();

        Retrofit.Builder retrofitBuilder = ServiceGenerator2.getRetrofitBuilder();

        // Replies are converted through the Gson above and wrapped by the error-handling call
        // adapter.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(new ErrorHandlingAdapter.ErrorHandlingCallAdapterFactory());

        // In debuggable builds, BODY level logs headers and full bodies of every call on this client.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        boolean debuggable = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Read and connect each time out after 30 seconds.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging);

        Retrofit retrofit = retrofitBuilder.client(httpClient.build()).build();


        Call<DonationAnalysisStatisticObj> call = retrofit.create(DonorAPI2.class)
                .getMyAnalysisStatistic(newTypeId, Utils.getToken(getContext()));

        DonorCallback<DonationAnalysisStatisticObj> callback = new DonorCallback<DonationAnalysisStatisticObj>() {

            @Override
            public void onResponse(Call<DonationAnalysisStatisticObj> call, Response<DonationAnalysisStatisticObj> response) {
                // The dialog is hidden before the resumed check, so it does not stay up after the
                // fragment has left the screen.
                hideProgressDialog();

                // Once the fragment is no longer resumed, its views may already be unbound, so
                // nothing is touched.
                if (!isResumed()) {
                    return;
                }

                // Stops here when the base class reports an auth error code for this response.
                if (checkAuthErrorCode(response)) return;

                // A body and status 200 are both required; anything else shows the placeholder.
                if (response.body() != null && response.code() == 200) {
                    obj = response.body();
                    rvStatistics.setVisibility(View.VISIBLE);
                    placeholder.setVisibility(View.GONE);
                    // Each successful response gets a new horizontal layout manager and a new
                    // adapter.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                    rvStatistics.setLayoutManager(layoutManager);

                    adapter = new AnalyseStatisticAdapter(getContext(), obj);
                    rvStatistics.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // Must run after the adapter is created, because setDate reads
                    // adapter.dataYear.
                    setDate(obj);

                } else {
                    rvStatistics.setVisibility(View.GONE);
                    placeholder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DonationAnalysisStatisticObj> call, Throwable t) {
                hideProgressDialog();
                rvStatistics.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
            }
        };

        // The callback keeps this fragment and the error text for its own error handling.
        callback.setBaseFragment(this);
        callback.setErrorMessage("Ошибка получения информации о статистике по анализам");

        call.enqueue(callback);
    }

    /**
     * Finds the smallest and largest numeric years in adapter.dataYear, e.g. ["2019", "2021",
     * "2020"] gives "2019 - 2021". Entries that do not parse are skipped, and so is "-1", as -1
     * marks a failed parse. If no entry parses, the bounds stay unset and the date card stays hidden.
     */
    private void setDate(DonationAnalysisStatisticObj obj) {
        ArrayList<Integer> allKeys = new ArrayList<>();

        // Each year string is parsed on its own, so one bad entry does not drop the others.
        for (String key: adapter.dataYear) {
            int tempInt = -1;

            try {
                tempInt = Integer.parseInt(key);
            } catch (NumberFormatException e) {
            }
            if (tempInt != -1) {
                allKeys.add(tempInt);
            }
        }

        if (allKeys.isEmpty()) {
            return;
        }

        // For example, parsed years [2021, 2019, 2020] give 2019 and 2021.
        Integer minKeyInt = Collections.min(allKeys);
        Integer maxKeyInt = Collections.max(allKeys);

        String minKey = String.valueOf(minKeyInt);
        String maxKey = String.valueOf(maxKeyInt);

        try {
            this.minKeyInt = Integer.parseInt(minKey);
            this.maxKeyInt = Integer.parseInt(maxKey);
        } catch (NumberFormatException e) {
        }

        this.minKey = minKey;
        this.maxKey = maxKey;
        tvDate.setText(minKey + " - " + maxKey);

        cvDate.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a dialog with two pickers, "from" and "to", both ranged over minKeyInt..maxKeyInt.
     * "From" starts at the smallest year and "to" at the largest. Moving one picker narrows the
     * range of the other, so "from" can't pass "to". Confirming updates tvDate, filters the
     * adapter by the chosen years and scrolls back to the start.
     */
    public void setYearPicker() {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_year_picker, null, false);

        final MaterialNumberPicker materialNumberPickerFrom = (MaterialNumberPicker) dialogView.findViewById(R.id.number_picker_from);
        materialNumberPickerFrom.setMinValue(minKeyInt);
        materialNumberPickerFrom.setMaxValue(maxKeyInt);
        materialNumberPickerFrom.setValue(minKeyInt);

        final MaterialNumberPicker materialNumberPickerTo = (MaterialNumberPicker) dialogView.findViewById(R.id.number_picker_to);
        materialNumberPickerTo.setMinValue(minKeyInt);
        materialNumberPickerTo.setMaxValue(maxKeyInt);
        materialNumberPickerTo.setValue(maxKeyInt);

        // For example, with bounds 2019..2021, setting "from" to 2020 raises the minimum of "to"
        // to 2020.
        materialNumberPickerFrom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                updateToPickerMin(materialNumberPickerFrom, materialNumberPickerTo);
            }
        });

        // Likewise, setting "to" to 2020 lowers the maximum of "from" to 2020.
        materialNumberPickerTo.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                updateFromPickerMax(materialNumberPickerFrom, materialNumberPickerTo);
            }
        });

        new MaterialDialog.Builder(getActivity())
                .title(R.string.filter_dialog_title_years)
                .customView(dialogView, false)
                .positiveText(R.string.filter_dialog_positive_years)
                .negativeText(R.string.filter_dialog_negative_years)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Equal values such as 2020 and 2020 show "2020"; otherwise the label
                        // reads like "2019 - 2021". Both paths filter the same way.
                        if (materialNumberPickerFrom.getValue() == materialNumberPickerTo.getValue()) {
                            tvDate.setText(String.valueOf(materialNumberPickerFrom.getValue()));
                            adapter.filterYear(materialNumberPickerFrom.getValue(), materialNumberPickerTo.getValue());
                        } else {
                            tvDate.setText(materialNumberPickerFrom.getValue() + " - " + materialNumberPickerTo.getValue());
                            adapter.filterYear(materialNumberPickerFrom.getValue(), materialNumberPickerTo.getValue());
                        }
                        // Scrolls back to the first item, since filtering can leave the old
                        // position past the new end of the list.
                        rvStatistics.scrollToPosition(0);
                    }
                })
                .show();
    }

    /**
     * Keeps the minimum of "to" at the current value of "from".
     */
    private void updateToPickerMin(MaterialNumberPicker materialNumberPickerFrom,  MaterialNumberPicker materialNumberPickerTo) {
        materialNumberPickerTo.setMinValue(materialNumberPickerFrom.getValue());
    }

    /**
     * Keeps the maximum of "from" at the current value of "to".
     */
    private void updateFromPickerMax(MaterialNumberPicker materialNumberPickerFrom,  MaterialNumberPicker materialNumberPickerTo) {
        materialNumberPickerFrom.setMaxValue(materialNumberPickerTo.getValue());
    }

    /**
     * Builds a month picker in year-only mode, limited to minKeyInt..maxKeyInt and starting at
     * maxKeyInt. The chosen year is only written to tvDate and logged; no filter is applied.
     */
    private void setMonthYearPickerr() {
        Calendar today = Calendar.getInstance();
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(),
                new MonthPickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        tvDate.setText("" + selectedYear);
                        Log.i("myLog", "onDateSet " + selectedYear);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH));

        builder.setActivatedMonth(6)
                .setMinYear(minKeyInt)
                .setActivatedYear(maxKeyInt)
                .setMaxYear(maxKeyInt)
                .setTitle("")
                .showYearOnly()
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                    }
                }).build().show();

    }
}
