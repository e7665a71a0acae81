/*
 * Gson-bound news list entry; unlike NewsFullInfo it has announce text instead of body and tags,
 * and every field but preview can also be set from code.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A news item as listed: newsDate is the server text "yyyy-MM-dd'T'HH:mm:ssZ", which the adapters
 * parse themselves.
 */
public class NewsInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as raw text and not checked here, so a value in another format reaches the parsing code
     * unchanged.
     */
    @SerializedName("news_date")
    @Expose
    private String newsDate;
    @SerializedName("announce")
    @Expose
    private String announce;
    @SerializedName("preview")
    @Expose
    private String preview;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getAnnounce() {
        return announce;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    /**
     * preview has a getter and no setter, so it can only come from JSON.
     */
    public String getPreview() {
        return preview;
    }
}
