package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Plate list response. Items starts empty when the key is absent.
 */
public class ResCarno extends ResBase<ResCarno> {
    //Count
    @SerializedName("Count")
    public int Count;

    //Items
    @SerializedName("Items")
    public List<CarnoInfo> Items = new ArrayList<CarnoInfo>();
}
