/*
 * Gson-mapped model of one arrears payment record: the berth, the section, area and canton names,
 * the order codes, and the amounts, durations and berth times.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String except ArrearsOrderId, which is an int, so amounts, durations and the
 * IsDouble flag need parsing before use. This class is not Serializable.
 */
public class PayBackInfo {
    //SectionName
    @SerializedName("SectionName")
    public String SectionName;

    //ParkUserId
    @SerializedName("ParkUserId")
    public String ParkUserId;

    //ArrearsOrderId
    @SerializedName("ArrearsOrderId")
    public int ArrearsOrderId;

    //ArrearsPrice
    @SerializedName("ArrearsPrice")
    public String ArrearsPrice;

    //AreaName
    @SerializedName("AreaName")
    public String AreaName;


    //ArrearsTime
    @SerializedName("ArrearsTime")
    public String ArrearsTime;

    //CantonName
    @SerializedName("CantonName")
    public String CantonName;

    //IsDouble
    @SerializedName("IsDouble")
    public String IsDouble;

    //AddTime
    @SerializedName("AddTime")
    public String AddTime;


    //ArrearsStatus
    @SerializedName("ArrearsStatus")
    public String ArrearsStatus;   //2应缴款状态 3订单已完成状态

    //BargainOrderCode
    @SerializedName("BargainOrderCode")
    public String BargainOrderCode;



    //ArrearsOrderCode
    @SerializedName("ArrearsOrderCode")
    public String ArrearsOrderCode;


    //BerthCode
    @SerializedName("BerthCode")
    public String BerthCode;

    //ActualDuration
    @SerializedName("ActualDuration")
    public String ActualDuration;

    //ApplyActualDuration
    @SerializedName("ApplyActualDuration")
    public String ApplyActualDuration;

    //ActualPrice
    @SerializedName("ActualPrice")
    public String ActualPrice;

    //BerthStartParkingTime
    @SerializedName("BerthStartParkingTime")
    public String BerthStartParkingTime;



    //BerthEndParkingTime
    @SerializedName("BerthEndParkingTime")
    public String BerthEndParkingTime;

}
