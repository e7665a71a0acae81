/*
 * Holds one page of push messages from a paged JSON response, with its page counters and list, and
 * picks a counted noun form for the total.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class PushMessageModelData {

    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("per_page")
    @Expose
    private Integer perPage;
    @SerializedName("page_count")
    @Expose
    private Integer pageCount;
    @SerializedName("all_count")
    @Expose
    private Integer allCount;
    /**
     * Starts as null and stays null when the key is missing, so getData can return null rather
     * than an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<PushMessageModel> data = null;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public void setPerPage(Integer perPage) {
        this.perPage = perPage;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public Integer getAllCount() {
        return allCount;
    }

    public void setAllCount(Integer allCount) {
        this.allCount = allCount;
    }

    public List<PushMessageModel> getData() {
        return data;
    }

    public void setData(List<PushMessageModel> data) {
        this.data = data;
    }

    /**
     * Chooses a noun form from getAllCount. Index 2 is used when the last two digits are 11 to 19;
     * otherwise the last digit picks it: 1 gives index 0, 2 to 4 give index 1, and anything else
     * gives index 2. For example, 21 gives index 0, 112 gives index 2 because 12 is in 11 to 19, 3
     * gives index 1, and 0 gives index 2. A negative count keeps its sign under %, so it ends in
     * the index 2 branch. A null allCount throws a NullPointerException on unboxing.
     */
    public String pushMessagesNumEnding() {
        List<String> list = Arrays.asList("Уведомление", "Уведомления", "Уведомлений");
        int n = this.getAllCount() % 100;
        int n1 = this.getAllCount() % 10;
        if (n >= 11 && n <= 19)
            return list.get(2);
        else if (n1 == 1)
            return list.get(0);
        else if (n1 == 2)
            return list.get(1);
        else if (n1 == 3)
            return list.get(1);
        else if (n1 == 4)
            return list.get(1);

        else
            return list.get(2);

    }

}
