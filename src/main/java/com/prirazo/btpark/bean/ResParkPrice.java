/*
 * Wraps a price reply: status, code and msg, and a data object whose only member is a double
 * price.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResParkPrice  extends ResBase<ResParkPrice>{
    @SerializedName("data")
    public data data;
    @SerializedName("status")
    public  String status;

    @SerializedName("code")
    public  String code;

    @SerializedName("msg")
    public  String msg;


    /**
     * A missing price key yields 0.0, which cannot be told apart from a real zero price.
     */
    public class data{
        @SerializedName("price")
        public double  price;
    }

}
