package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//停车场信息
public class ParkInfo implements Serializable {
    //ParkingName

    @SerializedName("ParkingName")
    public String ParkingName;

    //DICT_Parking_CityID

    @SerializedName("DICT_Parking_CityID")
    public int DICT_Parking_CityID;

    //收费规则描述

    @SerializedName("StrategyInfo")
    public String StrategyInfo;

    //ParkingType
    @SerializedName("ParkingType")
    public int ParkingType;   //0 路边停车泊位共享 1 路内停车泊位共享 2 路外公共区域停车泊位共享

    //TotalParkingNo
    @SerializedName("TotalParkingNo")
    public int TotalParkingNo;

    //CountTotalParking
    @SerializedName("CountTotalParking")
    public int CountTotalParking;

    //CurrentParkingNo
    @SerializedName("CurrentParkingNo")
    public int CurrentParkingNo;

    //Latitude
    @SerializedName("Latitude")
    public String Latitude;

    //Longitude
    @SerializedName("Longitude")
    public String Longitude;

    //停车场列表
    @SerializedName("ItemsParking")
    public List<ItemsParkinginfo> ItemsParking = new ArrayList<ItemsParkinginfo>();		//停车场

}
