/*
 * Holds an arrears lookup reply: top-level status, code and msg, plus a data object that describes
 * the arrears record.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResHavaArrear extends  ResBase<ResHavaArrear> {

    @SerializedName("data")
    public data data;

    @SerializedName("status")
    public String status;

    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public String msg;


    /**
     * Describes a single record, not a list. The id and status are ints and default to 0 when
     * absent, while the price and time stay as Strings.
     */
    public class data{
        @SerializedName("ArrearsOrderCode")
        public String ArrearsOrderCode;
        @SerializedName("ArrearsOrderId")
        public int ArrearsOrderId;
        @SerializedName("ArrearsPrice")
        public String ArrearsPrice;
        @SerializedName("ArrearsStatus")
        public int ArrearsStatus;
        @SerializedName("ArrearsTime")
        public String ArrearsTime;
        @SerializedName("BerthCode")
        public String BerthCode;
    }
}
