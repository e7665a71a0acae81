/*
 * Shows one establishment news item full-screen. onCreate reads the news id from the launching
 * intent, requests the full record and, on a 200 reply, fills the title, body, date and photo
 * views. When there is no id, nothing is requested. The back image calls onBackPressed. The layout
 * comes from getLayoutRes.
 */
package com.welrizo.donor.features.news.pager;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.NewsInfo;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.data2.establishmentNews.detail.EstablishmentNewsFullInfo;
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

public class EstablishmentNewsDetailActivity extends BaseFragmentActivity {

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

    private NewsInfo newsInfo;
    private String newsId;

    private final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy", new Locale("RU"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays. It is
        // set first, before super.onCreate builds the view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);
        // The key is the constant under which EstablishmentNewsFragment puts the id when it starts
        // this activity.
        String id = getIntent().getStringExtra(EstablishmentNewsFragment.ESTABLISHMENT_DETAIL_NEWS_ID);
        newsId = id;
        // A missing extra skips the request and leaves the views with their layout content, but
        // the back button is still wired.
        if (newsId != null)
        loadData(id);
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

    private void loadData(String id) {
        showProgressDialog("Загрузка новости...", false);

        Call<EstablishmentNewsFullInfo> fullNews = ServiceGenerator2.createService(DonorAPI2.class).getFullEstablishmentNews(id);
        DonorCallback<EstablishmentNewsFullInfo> callback = new DonorCallback<EstablishmentNewsFullInfo>() {
            @Override
            public void onResponse(Call<EstablishmentNewsFullInfo> call, Response<EstablishmentNewsFullInfo> response) {
                hideProgressDialog();

                // Only status 200 fills the views. Any other code goes to the base class error
                // handling along with the endpoint template.
                if (response.code() == 200) {
                    EstablishmentNewsFullInfo establishmentNewsFullInfo = response.body();
                    setupViews(establishmentNewsFullInfo);

                } else {
                    processErrorData2(response.errorBody(), "content/shownews/{newsId}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Ошибка удаления донации");
        fullNews.enqueue(callback);
    }

    /**
     * Dates are handled as in the list adapter: an unparseable timestamp shows "-", otherwise the
     * day.month.year form. The full body, not an announce, fills the description.
     */
    private void setupViews(EstablishmentNewsFullInfo news) {
        String date = "-";
        try {
            Date parseDate = simpleDateFormat1.parse(news.getNews_date());
            date = simpleDateFormat2.format(parseDate);
        } catch (ParseException e) { }
        tvDate.setText(date);
        tvTitle.setText(news.getName());
        tvDescription.setText(news.getBody());
        Picasso.get().load(news.getPreview()).into(ivPhoto);
    }

    @Override
    public int getFragmentContainerId() {
        // No container id is given, and the screen's content is fixed by getLayoutRes.
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_federal_news_detail;
    }
}
