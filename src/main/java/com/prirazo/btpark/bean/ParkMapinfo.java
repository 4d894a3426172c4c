/*
 * Turns parking data into one flat map-marker model and keeps one shared static list of those
 * markers. It fills a model in three ways: from a ParkInfo, from an ItemsParkinginfo, or from a
 * raw JSONObject. Callers fill the shared list through sharedParkMapinfos and empty it with
 * cleargParkMapinfos, and every caller sees the same list.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each converter returns a new instance, so filling the shared list never changes the source
 * objects.
 */
public class ParkMapinfo implements Serializable {
    /**
     * Static list shared across the app, created on the first call to sharedParkMapinfos.
     */
    private static ArrayList<ParkMapinfo> gParkMapinfo = null;

    /**
     * Creates the list on the first call only; later calls return that same instance.
     */
    public static ArrayList<ParkMapinfo> sharedParkMapinfos(){
        if(gParkMapinfo == null){
            gParkMapinfo = new ArrayList<ParkMapinfo>();
        }
        return gParkMapinfo;
    }
    /**
     * Empties the list but keeps the same instance, so callers holding a reference see it empty;
     * it does nothing if the list was never created.
     */
    public static void cleargParkMapinfos(){
        if(gParkMapinfo != null){
            gParkMapinfo.clear();
        }
    }

    /**
     * The nested ItemsParking list is not copied, so the result describes only the top-level
     * record.
     */
    public static ParkMapinfo parkinfofromitem(ParkInfo itemparkinfo){
        ParkMapinfo parkinfo1 = new ParkMapinfo();
        parkinfo1.ParkingName =itemparkinfo.ParkingName;
        parkinfo1.DICT_Parking_CityID =itemparkinfo.DICT_Parking_CityID;
        parkinfo1.CountTotalParking =itemparkinfo.CountTotalParking;
        parkinfo1.StrategyInfo =itemparkinfo.StrategyInfo;
        parkinfo1.ParkingType =itemparkinfo.ParkingType;  //0 路边停车泊位共享 1 路内停车泊位共享 2 路外公共区域停车泊位共享
        parkinfo1.TotalParkingNo =itemparkinfo.TotalParkingNo;
        parkinfo1.CurrentParkingNo =itemparkinfo.CurrentParkingNo;

        parkinfo1.Latitude =itemparkinfo.Latitude;
        parkinfo1.Longitude =itemparkinfo.Longitude;
        // ParkInfo has no address field, so the lot name stands in as the address text.
        parkinfo1.SeationAddress =itemparkinfo.ParkingName;
        return parkinfo1;
    }

    /**
     * Converts one nested lot into a map entry with the same field layout as parkinfofromitem.
     */
    public static ParkMapinfo parkinfofromitempark(ItemsParkinginfo itemparkinfo){
        ParkMapinfo parkinfo1 = new ParkMapinfo();
        parkinfo1.ParkingName =itemparkinfo.ParkingName;
        parkinfo1.DICT_Parking_CityID =itemparkinfo.DICT_Parking_CityID;
        // ItemsParkinginfo has no CountTotalParking, so the lot's total berth count fills it.
        parkinfo1.CountTotalParking =itemparkinfo.TotalParkingNo;
        parkinfo1.StrategyInfo =itemparkinfo.StrategyInfo;
        parkinfo1.ParkingType =itemparkinfo.ParkingType;  //0 路边停车泊位共享 1 路内停车泊位共享 2 路外公共区域停车泊位共享
        parkinfo1.TotalParkingNo =itemparkinfo.TotalParkingNo;
        parkinfo1.CurrentParkingNo =itemparkinfo.CurrentParkingNo;

        parkinfo1.Latitude =itemparkinfo.Latitude;
        parkinfo1.Longitude =itemparkinfo.Longitude;
        parkinfo1.SeationAddress =itemparkinfo.SeationAddress;
        return parkinfo1;
    }
    /**
     * Always returns an object, never null. Keys are read in order, and the first missing or
     * wrongly typed key stops the rest; for example, JSON without TotalParkingNo keeps
     * ParkingName, the city id, StrategyInfo and ParkingType, but leaves the counts at 0 and the
     * coordinates null.
     */
    public static ParkMapinfo parkfromjson(JSONObject jsonObject){
        ParkMapinfo parkinfo1 = new ParkMapinfo();
        try {
            parkinfo1.ParkingName = jsonObject.getString("ParkingName");
            // CountTotalParking is never read here, so a model built this way always has it at 0.
            parkinfo1.DICT_Parking_CityID = jsonObject.getInt("DICT_Parking_CityID");

            parkinfo1.StrategyInfo = jsonObject.getString("StrategyInfo");
            parkinfo1.ParkingType = jsonObject.getInt("ParkingType");  //0 路边停车泊位共享 1 路内停车泊位共享 2 路外公共区域停车泊位共享
            parkinfo1.TotalParkingNo = jsonObject.getInt("TotalParkingNo");
            parkinfo1.CurrentParkingNo = jsonObject.getInt("CurrentParkingNo");

            parkinfo1.Latitude = jsonObject.getString("Latitude");
            parkinfo1.Longitude = jsonObject.getString("Longitude");
            // SeationAddress is optional, so a missing key leaves it null instead of failing the
            // parse.
            if(jsonObject.has("SeationAddress")){
                parkinfo1.SeationAddress = jsonObject.getString("SeationAddress");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parkinfo1;
    }
    //ParkingName
    @SerializedName("ParkingName")
    public String ParkingName;

    //DICT_Parking_CityID
    @SerializedName("DICT_Parking_CityID")
    public int DICT_Parking_CityID ;

    //CountTotalParking
    @SerializedName("CountTotalParking")
    public int CountTotalParking;

    //StrategyInfo
    @SerializedName("StrategyInfo")
    public String StrategyInfo;

    //ParkingType
    @SerializedName("ParkingType")
    public int ParkingType;

    //TotalParkingNo
    @SerializedName("TotalParkingNo")
    public int TotalParkingNo;

    //CurrentParkingNo
    @SerializedName("CurrentParkingNo")
    public int CurrentParkingNo;


    //Latitude
    @SerializedName("Latitude")
    public String Latitude;

    //Longitude
    @SerializedName("Longitude")
    public String Longitude;

    //SeationAddress
    @SerializedName("SeationAddress")
    public String SeationAddress;
}
