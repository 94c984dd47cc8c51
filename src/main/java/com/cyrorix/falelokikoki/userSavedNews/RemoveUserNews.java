/*
 * Holds the id list for the body; until setNewsId runs, the list is null and Gson leaves the key
 * out by default.
 */
package com.cyrorix.falelokikoki.userSavedNews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body {"news_id":[...]} for removing saved news.
 */
public class RemoveUserNews {

    @SerializedName("news_id")
    @Expose
    private List<Integer> newsId = null;

    public void setNewsId(List<Integer> newsId) {
        this.newsId = newsId;
    }

}
