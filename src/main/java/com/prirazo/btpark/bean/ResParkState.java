/*
 * Wraps a berth state reply: status, code, msg and a top-level minUnit, plus data that describes
 * the berth, its order, remaining time and arrears flag.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResParkState extends ResBase<ResParkState> implements Serializable{

    @SerializedName("data")
    public data data;

    @SerializedName("status")
    public  String status;

    @SerializedName("code")
    public  String code;

    @SerializedName("msg")
    public  String msg;

    /**
     * Sits beside data at the top level, not inside it; the JSON key minUnit maps to the
     * capitalized field MinUnit.
     */
    @SerializedName("minUnit")
    public int MinUnit;

    public class data implements Serializable{
        @SerializedName("BerthCode")
        public String  BerthCode;
        @SerializedName("EndParkTime")
        public String  EndParkTime;
        /**
         * An int flag, while IsBespeak beside it is a String, so the two must be tested
         * differently.
         */
        @SerializedName("IsArrears")
        public int IsArrears;
        @SerializedName("IsBespeak")
        public String  IsBespeak;
        @SerializedName("OrderCode")
        public String OrderCode;
        @SerializedName("OveragePrice")
        public double OveragePrice;
        @SerializedName("RemainTime")
        public int RemainTime;
    }

}
