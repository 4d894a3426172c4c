/*
 * Holds a Count and a list of ParkInfo items; the list is null when the reply has no Items key.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResParking extends ResBase<ResParking> {
    @SerializedName("Count")
    public int Count;
    @SerializedName("Items")
    public List<ParkInfo> Items;
}
