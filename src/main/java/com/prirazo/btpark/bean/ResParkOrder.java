/*
 * Holds one park order: park name, car number, start and end times, photo and order number as
 * Strings, with an int parking time and charge type and a double order amount.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResParkOrder extends  ResBase<ResParkOrder> {
    @SerializedName("ParkName")
    public  String ParkName;
    @SerializedName("StartTime")
    public  String StartTime;
    @SerializedName("EndTime")
    public  String EndTime;
    @SerializedName("ParkingTime")
    public int ParkingTime;
    @SerializedName("OrderAmount")
    public double OrderAmount;
    @SerializedName("ParkInPhoto")
    public String  ParkInPhoto;
    @SerializedName("ParkOrderNo")
    public String ParkOrderNo;
    @SerializedName("CarNo")
    public String CarNo;
    @SerializedName("ChargeType")
    public  int ChargeType;

}
