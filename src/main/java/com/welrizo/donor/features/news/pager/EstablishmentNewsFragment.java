/*
 * Lists establishment news with endless scrolling, gated on the user's favourite stations. After
 * the view is created, the adapter and scroll listener are set up and the favourites are fetched.
 * Only a successful, non-empty favourites reply starts loading page 1, and every other outcome
 * shows the favourites-empty text instead. Each news page is appended to the adapter, and the page
 * count from the latest reply caps further loads. Tapping a card opens
 * EstablishmentNewsDetailActivity with the item's id.
 */
package com.welrizo.donor.features.news.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.establishmentNews.EstablishmentNewsInfo;
import com.welrizo.donor.data2.favorite.FavoriteStations;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;
import com.welrizo.util.EndlessRecyclerViewScrollListener;
import com.welrizo.util.Utils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class EstablishmentNewsFragment extends BaseFragment {

    @BindView(R.id.rv_federal_news)
    protected RecyclerView rvEstablishment;

    @BindView(R.id.tv_no_news_empty)
    protected TextView tvNoNewsEmpty;

    @BindView(R.id.tv_favorite_empty)
    protected TextView tvFavoriteEmpty;

    private EstablishmentNewsAdapter adapter;
    EndlessRecyclerViewScrollListener scrollListener;
    LinearLayoutManager layoutManager;

    /**
     * Total pages reported by the last news reply. It stays 0 until the first reply arrives, so
     * the scroll listener loads nothing before that.
     */
    int pageCount = 0;
    List<String> favouriteStationIdList = new ArrayList<>();
    List<DonorStation> favouriteStationList;

    /**
     * Intent extra key shared with EstablishmentNewsDetailActivity, which reads the id under it.
     */
    public static String ESTABLISHMENT_DETAIL_NEWS_ID = "ESTABLISHMENT_DETAIL_NEWS_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_federal_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must be attached before loadFavorites, whose reply may call refreshData and
        // add items to it.
        setupAdapter();
        loadFavorites();
    }

    private void loadFavorites() {
        Call<FavoriteStations> favoritesStations = ServiceGenerator2.createService(DonorAPI2.class).getFavoritesStations(Utils.getToken(getContext()));

        favoritesStations.enqueue(new Callback<FavoriteStations>() {
            @Override
            public void onResponse(Call<FavoriteStations> call, Response<FavoriteStations> response) {
                hideProgressDialog();
                // Both a missing body and a non-200 code count as failure and show the
                // favourites-empty text.
                if (response.body() != null && response.code() == 200) {

                    // An empty favourites list stops here, so no news page is requested.
                    if (response.body().isEmpty()) {
                        rvEstablishment.setVisibility(View.GONE);
                        tvFavoriteEmpty.setVisibility(View.VISIBLE);
                        return;
                    }
                    rvEstablishment.setVisibility(View.VISIBLE);
                    tvFavoriteEmpty.setVisibility(View.GONE);
                    // The first request asks for page 1.
                    refreshData(1);
                } else {
                    rvEstablishment.setVisibility(View.GONE);
                    tvFavoriteEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FavoriteStations> call, Throwable t) {
                rvEstablishment.setVisibility(View.GONE);
                tvFavoriteEmpty.setVisibility(View.VISIBLE);
            }
        });

    }

    private void setupAdapter() {
        adapter = new EstablishmentNewsAdapter(new OnEstablishmentNewsClickListener() {
            @Override
            public void onNewsClick(String newsId) {
                    Intent intent = new Intent(getActivity(), EstablishmentNewsDetailActivity.class);
                    intent.putExtra(ESTABLISHMENT_DETAIL_NEWS_ID, newsId);
                    startActivity(intent);
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvEstablishment.setLayoutManager(layoutManager);
        rvEstablishment.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Loads the next page only while the page number given by the listener is below
                // pageCount. With pageCount 3, for example, page 1 requests page 2, page 2
                // requests page 3, and page 3 requests nothing.
                if(page < pageCount){
                    refreshData(page + 1);
                }
            }
        };
        rvEstablishment.addOnScrollListener(scrollListener);
    }

    /**
     * Requests one page and appends its news. It always shows a progress dialog first, and each
     * callback branch hides it.
     */
    private void refreshData(int page) {
        String token = Utils.getToken(getContext());
        showProgressDialog("Новости ...", false);
        Call<EstablishmentNewsInfo> establishmentNews = null;
        DonorAPI2 donorAPI2 = ServiceGenerator2.createService(DonorAPI2.class);
        // A null token sends the last two query values as null. With a token, they are an empty
        // string and "1".
        if (token == null)
            establishmentNews = donorAPI2.getNews(token, page, null, null);
        else
            establishmentNews = donorAPI2.getNews(token, page, "","1");

        establishmentNews.enqueue(new Callback<EstablishmentNewsInfo>() {
            @Override
            public void onResponse(Call<EstablishmentNewsInfo> call, Response<EstablishmentNewsInfo> response) {
                hideProgressDialog();
                if (response.body() != null && response.code() == 200) {
                    EstablishmentNewsInfo establishmentNewsInfo = response.body();
                    // Every reply overwrites pageCount, so the latest server value sets the scroll
                    // limit.
                    pageCount = establishmentNewsInfo.getPageCount();
                    if (!establishmentNewsInfo.getNews().isEmpty()) {
                        adapter.addItemsToAdapter(establishmentNewsInfo.getNews());
                        rvEstablishment.setVisibility(View.VISIBLE);
                    } else {
                        rvEstablishment.setVisibility(View.GONE);
                        tvNoNewsEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The error body is decoded with a converter built from
                    // ServiceGenerator2.builder2. A decoding failure, a null result or an empty
                    // message list all fall into the catch and leave the default text.
                    Converter<ResponseBody, DonorErrorData> errorConverter = ServiceGenerator2.builder2.build()
                            .responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String error = "Не удалось загрузить новости";
                    try {
                        DonorErrorData errorData = errorConverter.convert(response.errorBody());
                        error = errorData.getErrors().getErrors().get(0);
                    } catch (Exception e) {
                    }
                    AlertDialogUtils.showAlertDialog(getContext(), error);
                }
            }

            @Override
            public void onFailure(Call<EstablishmentNewsInfo> call, Throwable t) {
                // Network or conversion failures also hide the dialog and show the default load
                // error.
                hideProgressDialog();
                AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить новости");
                t.printStackTrace();
            }
        });
    }
}
