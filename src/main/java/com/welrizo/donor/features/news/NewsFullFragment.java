/*
 * Shows one news item in full. The fragment receives a NewsInfo through setNewsInfo, and once its
 * view exists it styles the toolbar and requests the full record by that item's id. The reply is
 * copied back into a fresh NewsInfo and shown as the only row of a NewsAdapter list. setNewsInfo
 * must therefore be called before the view is created. A non-200 reply goes to the base class
 * error handling instead.
 */
package com.welrizo.donor.features.news;

import android.graphics.Color;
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

import com.google.android.gms.common.util.ArrayUtils;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.NewsFullInfo;
import com.welrizo.donor.data2.NewsInfo;
import com.welrizo.donor.data2.callback.DonorCallback;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;

import retrofit2.Call;
import retrofit2.Response;

public class NewsFullFragment extends BaseFragment {
    /**
     * Only its id is read, in loadData, so a null value fails there with a NullPointerException.
     */
    private NewsInfo newsInfo;

    @BindView(R.id.news_list)
    protected ListView newsListView;

    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    public void setNewsInfo(NewsInfo newsInfo) {
        this.newsInfo = newsInfo;
    }

    /**
     * Reads the title view through getView(), so it only works after onCreateView has returned,
     * which is why it runs from onViewCreated.
     */
    private void initToolbar() {
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.calendarFragmentBG));

        TextView title = getView().findViewById(R.id.toolbar_title);
        title.setText("Новости");
        Drawable upArrow = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP paints the backIcon colour over the arrow's opaque pixels and keeps its
        // transparent ones, so only the arrow shape is recoloured.
        upArrow.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_mod2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        loadData();
    }

    private void loadData() {
        showProgressDialog("Загрузка новости...", false);

        Call<NewsFullInfo> fullNews = ServiceGenerator2.createService(DonorAPI2.class).getFullNews(newsInfo.getId());
        DonorCallback<NewsFullInfo> callback = new DonorCallback<NewsFullInfo>() {
            @Override
            public void onResponse(Call<NewsFullInfo> call, Response<NewsFullInfo> response) {
                hideProgressDialog();
                // The dialog is hidden before this check so it does not stay up when the fragment
                // was paused or left during the request, while the views are only touched when
                // resumed.
                if (!isResumed()) {
                    return;
                }

                if (response.code() == 200) {
                    NewsFullInfo newsFullInfo = response.body();
                    NewsInfo newsInfo = new NewsInfo();
                    newsInfo.setId(newsFullInfo.getId());
                    newsInfo.setName(newsFullInfo.getName());
                    newsInfo.setNewsDate(newsFullInfo.getNewsDate());
                    // The body is copied into the announce field, and the other fields map one to
                    // one.
                    newsInfo.setAnnounce(newsFullInfo.getBody());
                    NewsAdapter adapter = new NewsAdapter(getContext(),
                            ArrayUtils.toArrayList(new NewsInfo[]{newsInfo}));
                    newsListView.setAdapter(adapter);
                } else {
                    // Passes the error body, the endpoint template and the status code to the base
                    // class handler.
                    processErrorData2(response.errorBody(), "content/shownews/{newsId}.json", response.code());
                }
            }
        };
        callback.setErrorMessage("Ошибка удаления донации");
        callback.setBaseFragment(this);
        fullNews.enqueue(callback);
    }
}
