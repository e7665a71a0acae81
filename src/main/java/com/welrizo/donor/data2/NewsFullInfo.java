/*
 * Holds one news item as parsed from JSON by Gson and exposes its fields through getters only, so
 * callers can read a parsed item but not change it.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrizo.donor.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * A news item with its full text and tags. tags stays an empty list when the key is absent.
 */
public class NewsFullInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("news_date")
    @Expose
    private String newsDate;
    @SerializedName("preview")
    @Expose
    private String preview;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * The empty default covers a missing key only; an explicit JSON null makes Gson store null
     * here, so code that iterates the tags should still guard.
     */
    @SerializedName("tags")
    @Expose
    private List<Tag> tags = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getPreview() {
        return preview;
    }

    public String getBody() {
        return body;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
