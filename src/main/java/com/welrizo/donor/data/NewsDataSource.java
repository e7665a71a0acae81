/*
 * Keeps a process-wide list of news items that is restored from or saved to the cache under
 * "news", or refreshed by fetching an RSS feed on a background AsyncTask. The task reports start,
 * success or error through an optional LoadingCallback on the main thread. It replaces the list
 * only when the fetch succeeded with at least one item, so a failed or empty fetch keeps the
 * previous news.
 */
package com.welrizo.donor.data;

import android.os.AsyncTask;

import com.welrizo.util.CacheUtil;
import com.welrizo.util.ListUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NewsDataSource {
    private static ArrayList<RssItemSerializable> newsList;

    public static void loadNewsFromCache() {
        // An unchecked cast: a cached object of another type throws here, and a null result is
        // turned into an empty list later by getNewsList.
        newsList = (ArrayList<RssItemSerializable>) CacheUtil.loadObjectFromCache("news");
    }

    public static void loadNewsFromWeb(LoadingCallback loadingCallback) {
        GetNewsTask getNewsTask = new GetNewsTask();
        getNewsTask.execute(loadingCallback);
    }

    public static void saveNewsToCache() {
        CacheUtil.saveToCache(newsList, "news");

    }

    public static ArrayList<RssItemSerializable> getNewsList() {
        // Creates and stores the empty list, so callers always receive the same non-null list.
        if(newsList == null) newsList = new ArrayList<>();
        return newsList;
    }

    public static void setNewsList(ArrayList<RssItemSerializable> newsList) {
        NewsDataSource.newsList = newsList;
    }

    public interface LoadingCallback {
        public void started();
        public void ended();
        public void error();
    }

    public static class GetNewsTask extends AsyncTask<LoadingCallback, Void, ArrayList<RssItemSerializable>> {
        private boolean hasError = false;

        private LoadingCallback callback = null;

        @Override
        protected void onProgressUpdate(Void... values) {
            if (callback != null) callback.started();
            super.onProgressUpdate(values);
        }

        @Override
        protected ArrayList<RssItemSerializable> doInBackground(LoadingCallback... params) {
            // The callback is optional; with no argument, the task still runs and updates the
            // list.
            if(params.length > 0) {
                callback = params[0];
            }
            publishProgress();

            ArrayList<RssItemSerializable> resultList = new ArrayList<>();
            try {
                URL url = new URL("https://news-source.example/rss/news.rss");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                int responseCode = connection.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    // Only an HTTP 200 response is parsed; any other code marks an error and the
                    // empty list is returned.
                    resultList = RssItemSerializable.getRssItems(connection.getInputStream());
                } else hasError = true;


            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }

            return resultList;
        }

        @Override
        protected void onPostExecute(ArrayList<RssItemSerializable> rssItems) {
            // Both checks are needed: an error or an empty result leaves the existing list in
            // place.
            if(ListUtils.isNotEmpty(rssItems) && !hasError) {
                newsList = rssItems;
            }
            if (callback != null) {
                if(hasError) {
                    callback.error();
                } else callback.ended();
            }
            super.onPostExecute(rssItems);
        }
    }
}
