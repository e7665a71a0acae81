/*
 * Shows news as a paged list. onViewCreated styles the toolbar, asks for a new page when scrolling
 * stops at the end of the list, and opens NewsFullFragment through MainActivity2 when a row is
 * tapped. It then starts the first load. refreshData shares two fields with its callback: page
 * holds the next page to request, and isNeedFullRefresh decides whether a response replaces the
 * adapter or is appended to it. A page number only advances after a successful 200 response, so a
 * failed or dropped page is requested again on the next call. An error response shows the first
 * server message if it can be parsed, or a default message if not.
 */
package com.welrizo.donor.features.news;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonorErrorData;
import com.welrizo.donor.data2.NewsInfo;
import com.welrizo.donor.data2.NewsPageInfo;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.network.API.DonorAPI2;
import com.welrizo.donor.network.ServiceGenerator2;
import com.welrizo.util.AlertDialogUtils;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class NewsFragment extends BaseFragment {

    /**
     * The next page number to request. It is reset to 1 on a full refresh and incremented only by
     * a successful response.
     */
    Integer page = 1;
    NewsAdapter adapter;
    /**
     * When true, the next successful response replaces the list. Any successful response clears
     * it.
     */
    Boolean isNeedFullRefresh = true;

    @BindView(R.id.news_list)
    protected ListView newsListView;
    /**
     * This id comes from the io.nlopez.smartlocation R class, the same one the binding uses.
     */
    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    private void initToolbar() {
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.calendarFragmentBG));
        // getView is non-null here because initToolbar is called only from onViewCreated.
        TextView title = (TextView) getView().findViewById(R.id.toolbar_title);
        title.setText("Новости");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_mod, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();

        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrollState 0 is the idle state. For example, with 20 rows itemsLastIndex is 19,
                // and the load fires once position 19 is visible.
                int itemsLastIndex = newsListView.getCount() - 1;
                // load the next page once scrolling stops at the end of the list
                if (scrollState == 0 && newsListView.getLastVisiblePosition() >= itemsLastIndex) {
                    Log.i("Debug", "loading more data");
                    refreshData();
                }
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so the tapped position indexes the adapter
                // directly.
                NewsInfo newsInfo = adapter.getItem(position);

                NewsFullFragment newsFullFragment = new NewsFullFragment();
                newsFullFragment.setNewsInfo(newsInfo);
                ((MainActivity2) getActivity()).showFragment(newsFullFragment);
            }
        });

        // The adapter field outlives a destroyed view, so setting the flag again makes a recreated
        // view restart at page 1 and replace the old adapter.
        isNeedFullRefresh = true;

        refreshData();
    }

    private void refreshData() {
        if (isNeedFullRefresh) page = 1;

        // Shown for every request and hidden first thing in both callbacks.
        showProgressDialog("Новости ...", false);
        DonorAPI2 donor2API = ServiceGenerator2.createService(DonorAPI2.class);
        Call<NewsPageInfo> call = donor2API.getNews(page);
        call.enqueue(new Callback<NewsPageInfo>() {
            @Override
            public void onResponse(Call<NewsPageInfo> call, Response<NewsPageInfo> response) {
                hideProgressDialog();

                // If the fragment is not resumed, the response is dropped without touching page or
                // the adapter.
                if (!isResumed()) return;

                if (response.body() != null && response.code() == 200) {
                    // For example, a full refresh requests page 1, this sets page to 2, and the
                    // next scroll to the end requests page 2.
                    page++;

                    NewsPageInfo newsPageInfo = response.body();
                    if (adapter == null) {
                        adapter = new NewsAdapter(getContext(), newsPageInfo.getNews());
                        newsListView.setAdapter(adapter);
                    } else if (isNeedFullRefresh) {
                        adapter = new NewsAdapter(getContext(), newsPageInfo.getNews());
                        newsListView.setAdapter(adapter);

                    } else {
                        // ArrayAdapter.addAll appends to the current rows and, by default,
                        // notifies the list.
                        adapter.addAll(newsPageInfo.getNews());
                    }
                    isNeedFullRefresh = false;
                } else {
                    // The error body is parsed with a converter from ServiceGenerator2.builder2
                    // into DonorErrorData.
                    Converter<ResponseBody, DonorErrorData> errorConverter =
                            ServiceGenerator2.builder2.build().responseBodyConverter(DonorErrorData.class, new Annotation[0]);
                    String errorMsg = "Не удалось загрузить новости";
                    try {
                        DonorErrorData data = errorConverter.convert(response.errorBody());
                        // A null body, a missing list or an empty list throws here, and the
                        // default message set above is used instead.
                        errorMsg = data.getErrors().getErrors().get(0);
                    } catch (Exception exc) {
                    }
                    AlertDialogUtils.showAlertDialog(getContext(), errorMsg);
                }
            }

            @Override
            public void onFailure(Call<NewsPageInfo> call, Throwable t) {
                hideProgressDialog();
                // Reached when the request itself fails, for example with no network. page is left
                // unchanged.
                AlertDialogUtils.showAlertDialog(getContext(), "Не удалось загрузить новости");
                t.printStackTrace();
            }
        });
    }

    private void setupAdapter() {
    }
}
