/*
 * Gson-mapped model of one parking order: its ids, plate, berth, times, durations and prices. It
 * implements Serializable, so an instance can be put into an Android Intent or Bundle extra.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Unlike OrderRecordinfo, the prices here are doubles and the durations are ints, so JSON strings
 * in those fields will not map onto them.
 */
public class OrderInfo implements Serializable {
    //TRA_BargainOrderID
    @SerializedName("TRA_BargainOrderID")
    public int TRA_BargainOrderID;
    //ParkUserId
    @SerializedName("ParkUserId")
    public String ParkUserId;

    //BerthCode
    @SerializedName("BerthCode")
    public String BerthCode;

    //BargainOrderCode
    @SerializedName("BargainOrderCode")
    public String BargainOrderCode;

    //PlateNumber
    @SerializedName("PlateNumber")
    public String PlateNumber;

    //StartParkingTime
    @SerializedName("StartParkingTime")
    public String StartParkingTime;

    //OrderStatus
    @SerializedName("OrderStatus")
    public int OrderStatus; //0 停车中 1订单未支付(停车结束)、2订单已补缴款

    //ActualDuration
    @SerializedName("ActualDuration")
    public int ActualDuration;

    //ApplyActualDuration
    @SerializedName("ApplyActualDuration")
    public int ApplyActualDuration;

    //ArrearsPrice
    @SerializedName("ArrearsPrice")
    public double ArrearsPrice;

    //ApplyPrice
    @SerializedName("ApplyPrice")
    public double ApplyPrice;

    //EndParkingTime
    @SerializedName("EndParkingTime")
    public String EndParkingTime;

    //RefundPrice
    @SerializedName("RefundPrice")
    public double RefundPrice;

    //ActualPrice
    @SerializedName("ActualPrice")
    public double ActualPrice;

}
