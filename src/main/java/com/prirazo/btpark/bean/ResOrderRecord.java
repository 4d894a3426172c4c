/*
 * Holds a page of order records: a Count, the LastId and the OrderRecordinfo items.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResOrderRecord extends ResBase<ResOrderRecord> {
    @SerializedName("Count")
    public int Count;
    @SerializedName("LastId")
    public int lastID;
    /**
     * Because of the initializer, a reply without an Items key leaves an empty list rather than
     * null.
     */
    @SerializedName("Items")
    public List<OrderRecordinfo> Items = new ArrayList<>();

}
