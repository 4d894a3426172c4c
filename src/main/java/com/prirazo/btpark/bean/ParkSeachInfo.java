package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped parking search result. It has the same fields as ParkMapinfo but no conversion
 * helpers, and it implements Serializable so it can be put into an Android Intent or Bundle extra.
 */
public class ParkSeachInfo implements Serializable {
    //ParkingName
    @SerializedName("ParkingName")
    public String ParkingName;

    //DICT_Parking_CityID
    @SerializedName("DICT_Parking_CityID")
    public int DICT_Parking_CityID;

    //StrategyInfo
    @SerializedName("StrategyInfo")
    public String StrategyInfo;

    //TotalParkingNo
    @SerializedName("TotalParkingNo")
    public int TotalParkingNo;

    //CurrentParkingNo
    @SerializedName("CurrentParkingNo")
    public int CurrentParkingNo;

    //ParkingType
    @SerializedName("ParkingType")
    public int ParkingType;


    //Latitude
    @SerializedName("Latitude")
    public String Latitude;
    //Longitude
    @SerializedName("Longitude")
    public String Longitude;

    //SeationAddress
    @SerializedName("SeationAddress")
    public String SeationAddress;

    //CountTotalParking
    @SerializedName("CountTotalParking")
    public int CountTotalParking;

}
