/*
 * Gson-mapped model of one plate violation and arrears record: the area and section, the berth,
 * the parking times, the amount owed and payment flags. Every field is filled from the JSON key of
 * the same name.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

/**
 * IsPay and FineStatus are both int flags, while ArrearsPrice is a String that has to be parsed
 * before use. This class is not Serializable, unlike the order models.
 */
public class OutTimeInfo {
    //AreaName
    @SerializedName("AreaName")
    public String AreaName;

    //InPeccancyCode
    @SerializedName("InPeccancyCode")
    public String InPeccancyCode;

    //ArrearsOrderCode
    @SerializedName("ArrearsOrderCode")
    public String ArrearsOrderCode;

    //PayDate
    @SerializedName("PayDate")
    public String PayDate;

    //ParkDuration
    @SerializedName("ParkDuration")
    public int ParkDuration;

    //InPeccancyPlateNumber
    @SerializedName("InPeccancyPlateNumber")
    public String InPeccancyPlateNumber;

    //AddTime
    @SerializedName("AddTime")
    public String AddTime;

    //EndParkingTime
    @SerializedName("EndParkingTime")
    public String EndParkingTime;

    //ArrearsPrice
    @SerializedName("ArrearsPrice")
    public String ArrearsPrice;

    //PeccDate
    @SerializedName("PeccDate")
    public String PeccDate;

    //SectionId
    @SerializedName("SectionId")
    public int SectionId;

    //IsPay
    @SerializedName("IsPay")
    public int IsPay;

    //SectionName
    @SerializedName("SectionName")
    public String SectionName;

    //BerthCode
    @SerializedName("BerthCode")
    public String BerthCode;

    //StartParkingTime
    @SerializedName("StartParkingTime")
    public String StartParkingTime;

    //FineStatus
    @SerializedName("FineStatus")
    public int FineStatus;    //0未付、1已付
}
