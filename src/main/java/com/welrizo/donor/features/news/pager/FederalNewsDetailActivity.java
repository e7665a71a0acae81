/*
 * Shows one news article in full. onCreate reads the id that FederalNewsFragment put in the intent
 * and, when it is nonzero, requests the full article through DonorAPI2. The asynchronous response
 * fills the title, body, reformatted date, preview image and a comma-joined tag line. A progress
 * dialog covers the request and is hidden when a response arrives; non-200 answers go to the base
 * class's processErrorData2.
 */
package com.welrizo.donor.features.news.pager;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.Tag;
import com.welrizo.donor.data2.NewsFullInfo;
import com.welrizo.donor.data2.NewsInfo;
import com.welrizo.donor.data2.callback.DonorCallback;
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

public class FederalNewsDetailActivity extends BaseFragmentActivity {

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

    @BindView(R.id.tv_tags)
    TextView tvTags;

    private final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy", new Locale("RU"));

    private NewsInfo newsInfo;
    private int newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays; it is
        // applied before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        // The extra defaults to 0 when absent, and 0 is treated as no id: nothing is requested and
        // the views keep their layout contents.
        newsId = getIntent().getIntExtra(FederalNewsFragment.DETAIL_NEWS_ID, 0);
        if(newsId != 0) loadData(newsId);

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

    public void setNewsInfo(NewsInfo newsInfo) {
        this.newsInfo = newsInfo;
    }

    private void loadData(int newsId) {
        // The dialog stays up until onResponse hides it.
        showProgressDialog("Загрузка новости...", false);
        DonorCallback<NewsFullInfo> callback = new DonorCallback<NewsFullInfo>() {

            @Override
            public void onResponse(Call<NewsFullInfo> call, Response<NewsFullInfo> response) {
                // The dialog is hidden before the status check so it closes on both success and
                // error responses.
                hideProgressDialog();
                // Only an exact 200 is treated as success; any other code, including other 2xx
                // codes, goes to error handling.
                if (response.code() == 200) {
                    NewsFullInfo newsFullInfo = response.body();
                    setupViews(newsFullInfo);
                } else {
                    // The endpoint path and status code are passed along with the error body for
                    // reporting.
                    processErrorData2(response.errorBody(), "content/shownews/{newsId}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Ошибка загрузки новости");

        // A new service is built for each load. With Retrofit on Android, enqueue runs the request
        // off the main thread and calls onResponse back on the main thread.
        DonorAPI2 webService = ServiceGenerator2.createService(DonorAPI2.class);
        webService.getFullNews(newsId).enqueue(callback);
    }

    private void setupViews(NewsFullInfo newsInfo) {

        // The same dash fallback as in the list applies when the date cannot be parsed.
        String formattedDate = "-";

        try {
            Date date = simpleDateFormat1.parse(newsInfo.getNewsDate());
            formattedDate = simpleDateFormat2.format(date);
        } catch (ParseException ignored) {}

        tvDate.setText(formattedDate);
        tvTitle.setText(newsInfo.getName());
        tvDescription.setText(newsInfo.getBody());
        Picasso.get().load(newsInfo.getPreview()).into(ivPhoto);

        String tagStr = "";

        // The tag line becomes visible only when tags exist; otherwise its visibility is left as
        // the layout sets it.
        if(!newsInfo.getTags().isEmpty()){
            tvTags.setVisibility(View.VISIBLE);
            for(int i = 0; i < newsInfo.getTags().size(); i++){
                // ", " follows every name except the last, so tags A, B and C become "A, B, C",
                // and a single tag A becomes "A".
                if(i != newsInfo.getTags().size() - 1){
                    tagStr += ((Tag) newsInfo.getTags().get(i)).getName() + ", ";
                } else {
                    tagStr += ((Tag) newsInfo.getTags().get(i)).getName();
                }
            }
            tvTags.setText(tagStr);
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_federal_news_detail;
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }
}
