/*
 * Wraps a reply that carries a counted list of OutTimeInfo entries under data, beside status, code
 * and msg.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResOutTime extends ResBase<ResOutTime> {
    @SerializedName("data")
    public data data;

    @SerializedName("status")
    public  String status;

    @SerializedName("code")
    public  String code;

    @SerializedName("msg")
    public  String msg;

    public class data{
        /**
         * The JSON uses lowercase count and items here while the fields are capitalized; the
         * annotation does the mapping.
         */
        @SerializedName("count")
        public int Count;
        @SerializedName("items")
        public List<OutTimeInfo> Items;
    }

}
