/*
 * Wraps the reply to finishing an order: status, code and msg sit at the top level, and the order
 * code, price and end time sit under data, all read as Strings.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResFinishOrder extends  ResBase<ResFinishOrder>{
    @SerializedName("data")
    public data data;

    @SerializedName("status")
    public  String status;

    @SerializedName("code")
    public  String code;

    @SerializedName("msg")
    public  String msg;


    /**
     * Null when the reply lacks a data key.
     */
    public  class  data{
        @SerializedName("ordercode")
        public String ordercode;
        @SerializedName("price")
        public String price;
        @SerializedName("EndParkTime")
        public String EndParkTime;

    }

}
