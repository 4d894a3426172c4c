/*
 * Wraps an order-detail reply: status, code and msg at the top, and under data the berth, area,
 * section, price, apply time and duration.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResOrderInfo extends ResBase<ResOrderInfo> {
    @SerializedName("data")
    public data data;

    @SerializedName("status")
    public  String status;

    @SerializedName("code")
    public  String code;

    @SerializedName("msg")
    public  String msg;


    /**
     * All members are Strings, so the price and duration must be parsed before use.
     */
    public class data {
        @SerializedName("BerthCode")
        public String BerthCode;
        @SerializedName("AreaName")
        public String AreaName;
        @SerializedName("SectionName")
        public String SectionName;
        @SerializedName("PayPrice")
        public String PayPrice;
        @SerializedName("ApplyTime")
        public String ApplyTime;
        @SerializedName("ApplyDuration")
        public String ApplyDuration;
    }
}
