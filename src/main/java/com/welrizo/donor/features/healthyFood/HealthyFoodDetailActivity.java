/*
 * Shows one healthy-food entry in full, opened with the entry id in the intent extra keyed by
 * HealthyFoodFragment.DETAIL_HEALTHY_FOOD_ID. onCreate reads the id, sets the header and back
 * button, and, unless the id is 0, requests the entry from DonorAPI2 while a progress dialog is
 * shown. A 200 response fills the views through setupViews, and other codes go to
 * processErrorData2. The screen uses the activity_federal_news_detail layout.
 */
package com.welrizo.donor.features.healthyFood;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.heaalthyFood.detail.HealthyFoodDetail;
import com.welrizo.donor.features.base.BaseFragmentActivity;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class HealthyFoodDetailActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.rl_is_donation_accepted)
    RelativeLayout rlIsDonationAccepted;
    private int id;

    private final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy", new Locale("RU"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before the window is built, so the content is kept out of screenshots
        // and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        // 0 is the fallback when the extra is absent and also means "no entry", so nothing is
        // loaded then.
        id = getIntent().getIntExtra(HealthyFoodFragment.DETAIL_HEALTHY_FOOD_ID, 0);

        tvHeaderTitle.setText(getString(R.string.healthy_food));

        if (id != 0) loadData(id);

        setOnClick();
    }

    private void setOnClick() {
       ivBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });
    }

    private void loadData(int id) {
        showProgressDialog("Загрузка новости...", false);

        DonorAPI2 donorService = ServiceGenerator2.createService(DonorAPI2.class);
        Call<HealthyFoodDetail> call = donorService.getHealthyFoodDetail(id);

        DonorCallback<HealthyFoodDetail> detailCallback = new DonorCallback<HealthyFoodDetail>() {
            @Override
            public void onResponse(Call<HealthyFoodDetail> call, Response<HealthyFoodDetail> response) {
                hideProgressDialog();

                // Any other status, including other 2xx codes, is handed to processErrorData2 with
                // the error body, the request path template and the code.
                if (response.code() == 200) {
                    HealthyFoodDetail news = response.body();
                    setupViews(news);
                } else {
                    processErrorData2(response.errorBody(), "content/zoj/{id}.json", response.code());
                }
            }
        };
        // The message is set before enqueueing. onFailure is not overridden here, so network
        // failures are left to DonorCallback.
        detailCallback.setErrorMessage("Ошибка загрузки новости");
        call.enqueue(detailCallback);
    }

    /**
     * Unlike the list rows, which show the announce text, this screen fills the description from
     * the full body. The date and badge follow the same rules as in HealthyFoodAdapter.
     */
    private void setupViews(HealthyFoodDetail healthy) {

        if (healthy.getBefore_ready() == true) {
            rlIsDonationAccepted.setVisibility(View.VISIBLE);
        } else {
            rlIsDonationAccepted.setVisibility(View.GONE);
        }

        String newsDate = "-";
        try {
            Date date = simpleDateFormat1.parse(healthy.getNews_date());
            newsDate = simpleDateFormat2.format(date);
        } catch (ParseException e) {

        }

        tvDate.setText(newsDate);
        tvTitle.setText(healthy.getName());
        tvDescription.setText(healthy.getBody());
        Picasso.get().load(healthy.getPreview()).into(ivPhoto);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_federal_news_detail;
    }
}
