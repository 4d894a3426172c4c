/*
 * Holds a park search result: a Count and a list of ParkMapinfo items, which stays null if the
 * reply has no Items key.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResParkSeach extends ResBase<ResParkSeach> {
    @SerializedName("Count")
    public int Count;
    @SerializedName("Items")
    public List<ParkMapinfo> Items;
}
