/*
 * Gson-mapped model of one parking lot inside ParkInfo.ItemsParking, with coordinates kept as
 * strings.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

/**
 * ParkMapinfo.parkinfofromitempark copies this into a map entry and uses TotalParkingNo as that
 * entry's CountTotalParking as well, because this class has no CountTotalParking field.
 */
public class ItemsParkinginfo {
    //ParkingName
    @SerializedName("ParkingName")
    public String ParkingName;

    //TotalParkingNo
    @SerializedName("TotalParkingNo")
    public int TotalParkingNo;

    //StrategyInfo
    @SerializedName("StrategyInfo")
    public String StrategyInfo;

    //FixtureParkingNo
    @SerializedName("FixtureParkingNo")
    public int FixtureParkingNo;

    //SeationAddress
    @SerializedName("SeationAddress")
    public String SeationAddress;

    //ParkingType
    @SerializedName("ParkingType")
    public int ParkingType; //0 路边停车泊位共享 1 路内停车泊位共享 2 路外公共区域停车泊位共享

    //DICT_Parking_CityID
    @SerializedName("DICT_Parking_CityID")
    public int DICT_Parking_CityID;

    //CurrentParkingNo
    @SerializedName("CurrentParkingNo")
    public int CurrentParkingNo;

    //Latitude
    @SerializedName("Latitude")
    public String Latitude;
    //Longitude
    @SerializedName("Longitude")
    public String Longitude;
}
