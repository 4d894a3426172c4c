/*
 * Wraps a park reply whose data holds a pay id, price and end park time, all as Strings.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, and so does the inner data class, because a non-null field of a
 * non-serializable type would make Java serialization of the whole object fail.
 */
public class ResPark  extends ResBase<ResPark> implements Serializable{
    @SerializedName("data")
    public data data;

    @SerializedName("status")
    public  String status;

    @SerializedName("code")
    public  String code;

    @SerializedName("msg")
    public  String msg;



    public class data implements Serializable{
        @SerializedName("payid")
        public String  payid;
        @SerializedName("price")
        public String price;
        @SerializedName("EndParkTime")
        public String EndParkTime;
    }

}
