/*
 * Gson-mapped response for the charging time window. It reads its own code, status and msg keys
 * together with a lowercase "data" payload, in addition to the fields it inherits from ResBase.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The inherited "Data" key and this class's "data" key are different, because Gson matches keys by
 * case.
 */
public class ResChargeTime extends ResBase<ResChargeTime> {
    //code
    @SerializedName("code")
    public String code;

    //status
    @SerializedName("status")
    public String status;

    //msg
    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public  ResHavaArrear.data data;

    /**
     * The start and end times are plain strings and are not parsed here.
     */
    public class data{

        //收费起始时间
        @SerializedName("startTime")
        public String startTime;

        //收费结束时间
        @SerializedName("endTime")
        public String endTime;

    }

}
