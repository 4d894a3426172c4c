/*
 * Gson-mapped model of one wallet bill line: an amount, a recharge type, a time and a direction
 * flag, with each field filled from the JSON key of the same name.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Instances arrive in the Items list of ResBagDetail.
 */
public class BagDetailInfo {
    //Meb_BillDetailsID
    @SerializedName("Meb_BillDetailsID")
    public int Meb_BillDetailsID;
    //RechargePrice
    @SerializedName("RechargePrice")
    public String RechargePrice;
    //RechargeType
    @SerializedName("RechargeType")
    public int RechargeType;
    //AddTime
    @SerializedName("AddTime")
    public String AddTime;
    //BillDetailsType
    @SerializedName("BillDetailsType")
    public int BillDetailsType;  //0减少 1增加

}
