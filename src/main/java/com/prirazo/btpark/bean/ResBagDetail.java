/*
 * Paged wallet bill response, whose Data carries a total Count, the LastId of the page and that
 * page's bill lines.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Items starts as an empty list rather than null.
 */
public class ResBagDetail extends ResBase<ResBagDetail> {
    //Count
    @SerializedName("Count")
    public int Count;

    //LastId
    @SerializedName("LastId")
    public int LastId;

    //Items
    @SerializedName("Items")
    public List<BagDetailInfo> Items = new ArrayList<BagDetailInfo>();
}
