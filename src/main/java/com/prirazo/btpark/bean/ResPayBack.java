/*
 * Holds one page of PayBackInfo items with a Count, and reads the LastId key into lastID. Items
 * has no initializer, so it may be null.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResPayBack extends ResBase<ResPayBack> {
    @SerializedName("Count")
    public int Count;
    @SerializedName("LastId")
    public int lastID;
    @SerializedName("Items")
    public List<PayBackInfo> Items;
}
