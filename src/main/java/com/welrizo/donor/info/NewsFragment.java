/*
 * Shows the news list, loading it from the web once and sharing it across fragment instances
 * through static fields. news holds the items, loadingInProcess marks a running load, and
 * activeFragment points to the instance whose view is live. The load's callbacks fill the shared
 * list in place and then update whichever fragment is active, so a fragment recreated during a
 * load still sees the result.
 */
package com.welrizo.donor.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.DonorFragment;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data.NewsDataSource;
import com.welrizo.donor.data.RssItemSerializable;
import com.welrizo.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends DonorFragment {

    protected ActionBar mActionBar;
    protected NewsAdapter newsAdapter;
    /**
     * One list object is shared by every NewsAdapter built here, so filling it in place is enough
     * for notifyDataSetChanged to show new items.
     */
    protected static List<RssItemSerializable> news;
    protected ListView newsListView;
    protected static boolean loadingInProcess;
    /**
     * Set at the end of onCreateView and cleared in onDestroyView. Callbacks read it instead of
     * the fragment that started the load, whose view may be gone.
     */
    private static NewsFragment activeFragment;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        
        View view = null;
        
        try {
            view = inflater.inflate(R.layout.fragment_news, container, false);
            
            MainActivity ma = (MainActivity) getActivity();
            mActionBar = MainActivity.getmActionBar();
            
            newsListView = (ListView) view.findViewById(R.id.news_list);
            
            // A load starts only when the list is empty and no load is running. With items cached,
            // the list is shown at once; during a load, the new view waits for the callbacks.
            if(!ListUtils.isEmpty(news) || loadingInProcess){
                if(!loadingInProcess){
                    try{
                        getActivity().setProgressBarIndeterminateVisibility(false);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    newsListView.setVisibility(View.VISIBLE);
                }
            } else {
                // A new list is made before the load and the adapter below is built on it, so the
                // callbacks and this adapter share the same list.
                news = new ArrayList<RssItemSerializable>();
                NewsDataSource.loadNewsFromWeb(new NewsDataSource.LoadingCallback() {
                    @Override
                    public void started() {
                        // started acts on the creating fragment's list view and activity, not on
                        // activeFragment.
                        loadingInProcess = true;
                        try{
                            getActivity().setProgressBarIndeterminateVisibility(true);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        newsListView.setVisibility(View.GONE);
                    }
                    @Override
                    public void ended(){
                        loadingInProcess = false;
                        // Cleared first so a repeat load replaces the items rather than appending
                        // them; the copy goes into the same list object the adapters hold.
                        news.clear();
                        news.addAll(NewsDataSource.getNewsList());
                        NewsFragment f = activeFragment;
                        if (f != null) {
                            f.showList();
                            f.newsAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void error(){
                        loadingInProcess = false;
                        NewsFragment f = activeFragment;
                        if (f != null) {
                            f.showList();
                        }
                        Toast.makeText(DonorApp.getAppContext(),
                                "Проверьте соединение с интернетом!",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            newsAdapter = new NewsAdapter(getActivity(), news);
            newsListView.setAdapter(newsAdapter);
            activeFragment = this;
        } catch (Exception e) {
            DonorApp.handleException(getActivity(), e, true);
        }
        
        return view;
    }

    /** Shows the list and stops the activity's progress indicator when a load ends. */
    private void showList() {
        newsListView.setVisibility(View.VISIBLE);
        try{
            getActivity().setProgressBarIndeterminateVisibility(false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the registered fragment unregisters itself, so an old instance torn down after a
        // newer one registered leaves the newer one in place.
        if (activeFragment == this) {
            activeFragment = null;
        }
        super.onDestroyView();
    }
}
