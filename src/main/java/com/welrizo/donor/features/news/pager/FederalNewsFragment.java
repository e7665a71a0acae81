/*
 * Shows the federal news feed as an endlessly scrolling list. onViewCreated builds a
 * FederalNewsAdapter and a scroll listener, then loads page 1. Each successful response records
 * the server's page count and appends that page's items to the adapter. When scrolling nears the
 * end, the next page is requested only while the current page is below pageCount. Tapping a row
 * opens FederalNewsDetailActivity with the news id. Errors show an alert with the server's first
 * error message or a default text.
 */
package com.welrizo.donor.features.news.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.NewsPageInfo;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.EndlessRecyclerViewScrollListener;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class FederalNewsFragment extends BaseFragment {

    @BindView(R.id.rv_federal_news)
    protected RecyclerView federalNewsList;

    private FederalNewsAdapter adapter;
    /**
     * pageCount starts at 0, so no further page is requested until the first response sets it.
     */
    int pageCount = 0;
    EndlessRecyclerViewScrollListener scrollListener;
    LinearLayoutManager layoutManager;
    /**
     * This intent extra key is shared with FederalNewsDetailActivity, which reads the id back
     * under it.
     */
    public static String DETAIL_NEWS_ID = "DETAIL_NEWS_ID";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_federal_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before refreshData, because the response appends into it.
        setupAdapter();
        refreshData(1);
    }

    private void setupAdapter(){
        adapter = new FederalNewsAdapter(new OnNewsClickListener() {
            @Override
            public void onNewsClick(int newsId) {
                Intent intent = new Intent(getActivity(), FederalNewsDetailActivity.class);
                intent.putExtra(DETAIL_NEWS_ID, newsId);
                startActivity(intent);
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        federalNewsList.setLayoutManager(layoutManager);
        federalNewsList.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Example: with pageCount 3, page 1 requests page 2 and page 2 requests page 3,
                // while page 3 requests nothing.
                if(page < pageCount) refreshData(page + 1);
            }
        };
        federalNewsList.addOnScrollListener(scrollListener);
    }

    private void refreshData(int page) {
        showProgressDialog("Новости ...",false);
        DonorAPI2 webService = ServiceGenerator2.createService(DonorAPI2.class);

        webService.getNews(page).enqueue(new Callback<NewsPageInfo>() {
            @Override
            public void onResponse(Call<NewsPageInfo> call, Response<NewsPageInfo> response) {
                hideProgressDialog();
                // Both checks are needed: a 200 response with an empty body also goes to the error
                // branch.
                if (response.body() != null && response.code() == 200) { //успешно
                    NewsPageInfo newsPageInfo = response.body();
                    pageCount = newsPageInfo.getPageCount();
                    adapter.addItemsToAdapter(newsPageInfo.getNews());
                } else { // ошибка
                    // Builds a Retrofit converter from ServiceGenerator2.builder2 to parse the
                    // error body into DonorErrorData.
                    Converter<ResponseBody, DonorErrorData> errorConverter = ServiceGenerator2.builder2.build()
                            .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String errorMsg = "Не удалось загрузить новости";
                    // Any exception while parsing or indexing the error list is caught and leaves
                    // the default message in place.
                    try {
                        DonorErrorData errorsDonorErrorData = errorConverter.convert(response.errorBody());
                        // Only the first server error is shown.
                        errorMsg = (String) errorsDonorErrorData.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AlertDialogUtils.showAlertDialog(getContext(), errorMsg);
                }
            }

            @Override
            public void onFailure(Call<NewsPageInfo> call, Throwable t) {
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(getContext(),"Не удалось загрузить новости");
                t.printStackTrace();
            }
        });
    }
}
