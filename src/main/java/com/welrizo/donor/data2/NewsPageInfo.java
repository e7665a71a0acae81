package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the news list and the number of pages there are.
 */
public class NewsPageInfo {

    @SerializedName("news")
    @Expose
    private List<NewsInfo> news = new ArrayList<>();
    @SerializedName("pageCount")
    @Expose
    private int pageCount;

    public List<NewsInfo> getNews() {
        return news;
    }

    public int getPageCount() {
        return pageCount;
    }
}
