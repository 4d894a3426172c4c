/*
 * Holds one order as Gson reads it from a reply: prices as doubles, type, status and remaining
 * time as ints, and codes and times as Strings.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResLoadOrder  extends ResBase<ResLoadOrder> {
    @SerializedName("ApplyPrice")
    public double ApplyPrice;
    @SerializedName("BargainOrderType")
    public int BargainOrderType;
    @SerializedName("ActualPrice")
    public double ActualPrice;
    /**
     * The JSON key OrderStatus lands in the lowercase field orderstatus, so the field can be
     * renamed without breaking parsing as long as the annotation stays.
     */
    @SerializedName("OrderStatus")
    public int orderstatus;
    @SerializedName("RemainTime")
    public int RemainTime;
    @SerializedName("BargainOrderCode")
    public String BargainOrderCode;
    @SerializedName("ApplyActualDuration")
    public String ApplyActualDuration;
    @SerializedName("BerthCode")
    public String BerthCode;
    @SerializedName("BerthStartParkingTime")
    public String BerthStartParkingTime;
    @SerializedName("SectionName")
    public String SectionName;
}
