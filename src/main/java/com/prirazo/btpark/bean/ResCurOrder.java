/*
 * Carries a current-order reply parsed by Gson: each @SerializedName binds a JSON key to the field
 * under it, and the nested data object holds a second group of charge and parking figures. Keys
 * missing from the JSON leave the Java default, so Strings stay null and numbers stay 0.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Extends ResBase typed on itself, so the generic base is bound to this reply type.
 */
public class ResCurOrder extends ResBase<ResCurOrder>{
    @SerializedName("BargainOrderCode")
    public String BargainOrderCode;
    @SerializedName("ApplyTime")
    public String ApplyTime;  //申请时间
    @SerializedName("BerthCode")
    public String BerthCode;
    @SerializedName("AddTime")
    public String AddTime;
    @SerializedName("SectionName")
    public String SectionName;
    /**
     * Kept as text, so the amount must be parsed before any arithmetic, and a missing key gives
     * null rather than zero.
     */
    @SerializedName("ApplyPrice")
    public String ApplyPrice;   // 费用
    @SerializedName("ProposalForm")
    public String ProposalForm;
    @SerializedName("PlateNo")
    public String PlateNo;
    @SerializedName("ParkUser")
    public String ParkUser;
    @SerializedName("RefundPrice")
     public String RefundPrice;
    @SerializedName("ApplyActualDuration")
    public String  ApplyActualDuration; //时长
    /**
     * An int, unlike most fields here, so a missing key reads as 0 rather than null.
     */
    @SerializedName("RemainTime")
    public int RemainTime;   // 剩余时间
    @SerializedName("BerthStartParkingTime")
    public String BerthStartParkingTime;
    @SerializedName("BerthEndParkingTime")
    public String BerthEndParkingTime;
    @SerializedName("MobileNo")
    public String MobileNo;
    @SerializedName("EndParkingTime")
    public String EndParkingTime;
    @SerializedName("StartParkingTime")
    public String StartParkingTime;
    @SerializedName("OrderStatus")
    public String OrderStatus;
    @SerializedName("ArrearsPrice")
    public  String ArrearsPrice; //欠费信息
    @SerializedName("Parktime")
    public  String Parktime;
    /**
     * Null when the reply has no data key, so check it before reading its members.
     */
    @SerializedName("data")
    public data data;

    /**
     * Non-static inner class, so each instance belongs to an enclosing ResCurOrder. Amounts here
     * are doubles and times are ints, unlike the String fields of the outer object.
     */
    public class data  {
        @SerializedName("Charge")
        public double Charge;
        @SerializedName("ChargeType")
        public int ChargeType;
        @SerializedName("CouponCount")
        public int CouponCount;
        @SerializedName("DiscountCharge")
        public double DiscountCharge;
        @SerializedName("EndTime")
        public String EndTime;
        @SerializedName("OrderAmount")
        public double OrderAmount;
        @SerializedName("PaidCharge")
        public double PaidCharge;
        @SerializedName("ParkInPhoto")
        public String ParkInPhoto;
        @SerializedName("ParkName")
        public String ParkName;
        @SerializedName("ParkOrderNo")
        public String ParkOrderNo;
        @SerializedName("ParkOutTime")
        public int ParkOutTime;
        @SerializedName("ParkingTime")
        public int ParkingTime;
        @SerializedName("StartTime")
        public String StartTime;
    }
}
