/*
 * Lists healthy-food items and opens HealthyFoodDetailActivity for the tapped one. The toolbar,
 * adapter and filter button are set up once after the view is created. Each onResume then reloads
 * the whole list, so coming back from the filter or detail screen fetches again with the current
 * filter. A successful response replaces the adapter contents. A non-200 status or a network error
 * shows an alert with the server's first error message or a default text.
 */
package com.welrizo.donor.features.healthyFood;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.heaalthyFood.HealthyFood;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.news.pager.OnNewsClickListener;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.Utils;

import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class HealthyFoodFragment extends BaseFragment {
    /**
     * Intent extra key shared with HealthyFoodDetailActivity, which reads the item id under it.
     */
    public static String DETAIL_HEALTHY_FOOD_ID = "DETAIL_HEALTHY_FOOD_ID";

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_healthy_food)
    protected RecyclerView rvHealthyFood;

    @BindView(R.id.img_filter)
    ImageView imgFilter;

    private HealthyFoodAdapter adapter;
    LinearLayoutManager layoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_healthy_food_list, container, false);
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        initToolbar();
        setupAdapter();
        setOnClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored filter flag becomes "1" when set and an empty string otherwise, and
        // refreshData checks only for "1".
        refreshData(1, Utils.getHealthyFoodFilterSharedPref(getContext()) ? "1" : "");
    }

    private void setOnClick() {
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new filter fragment is created on each tap and handed to MainActivity2, so the
                // host activity must be of that class.
                HealthyFoodFilterFragment fragment = new HealthyFoodFilterFragment();
                ((MainActivity2)getActivity()).showFragment(fragment);
            }
        });
    }

    private void initToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.calendarFragmentBG));
        // getView is non-null here because initToolbar runs from onViewCreated.
        TextView toolbarTitle = getView().findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.lochmara));
        toolbarTitle.setText(getString(R.string.healthy_food));
    }

    private void setupAdapter() {
        adapter = new HealthyFoodAdapter(new OnNewsClickListener() {
            @Override
            public void onNewsClick(int id) {
                Intent intent = new Intent(getActivity(), HealthyFoodDetailActivity.class);
                intent.putExtra(DETAIL_HEALTHY_FOOD_ID, id);
                startActivity(intent);
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvHealthyFood.setLayoutManager(layoutManager);
        rvHealthyFood.setAdapter(adapter);
    }

    private void refreshData(int currentPage, String filter) {
        showProgressDialog("Новости ...", false);

        DonorAPI2 donorService = ServiceGenerator2.createService(DonorAPI2.class);
        // The unfiltered call is built first and replaced by the filtered one when filter is "1";
        // only the call held at enqueue time is sent.
        Call<List<HealthyFood>> call = donorService.getHealthyFood();

        if (filter.equals("1")) {
            call = donorService.getHealthyFood(filter);
        }

        call.enqueue(new Callback<List<HealthyFood>>() {
            @Override
            public void onResponse(Call<List<HealthyFood>> call, Response<List<HealthyFood>> response) {
                hideProgressDialog();
                // Both a body and status 200 are needed, so a 200 with no body goes to the error
                // branch.
                if (response.body() != null && response.code() == 200) {
                    List<HealthyFood> list = response.body();
                    // Each refresh replaces the previously loaded items
                    adapter.list.clear();
                    adapter.addItemsToAdapter(list);
                } else {
                    // The error body is decoded into DonorErrorData with a converter from
                    // ServiceGenerator2.builder2, and the first entry of its nested error list
                    // becomes the alert text.
                    Converter<ResponseBody, DonorErrorData> errorConverter =
                            ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String errorMessage = "Не удалось загрузить новости";
                    // Any exception while decoding, such as no error body or an empty error list,
                    // is caught, and the default message stays.
                    try {
                        errorMessage = errorConverter.convert(response.errorBody()).getErrors().getErrors().get(0);
                    } catch (Exception ex) {

                    }
                    AlertDialogUtils.showAlertDialog(getContext(), errorMessage);
                }
            }

            @Override
            public void onFailure(Call<List<HealthyFood>> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить новости");
                t.printStackTrace();
            }
        });
    }
}
