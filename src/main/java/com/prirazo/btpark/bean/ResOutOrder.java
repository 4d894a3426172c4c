/*
 * Holds a parking-exit order reply: money fields as doubles, counts and durations as ints, and
 * names, photo, start and end times and order number as Strings.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResOutOrder  extends ResBase<ResOutOrder>{
    @SerializedName("CouponCount")
    public int CouponCount;   //优惠券数量
    @SerializedName("ChargeType")
    public int ChargeType; //出场方式
    @SerializedName("OrderAmount")
    public  double OrderAmount; // 费用
    @SerializedName("ParkName")
    public String ParkName; //停车场
    @SerializedName("ParkInPhoto")
    public String ParkInPhoto; //照片
    @SerializedName("ParkingTime") //停车时长
    public int ParkingTime;
    @SerializedName("StartTime") //停车场起始时间
    public String StartTime;
    @SerializedName("EndTime")
    public String EndTime;
    /**
     * An int, like ParkingTime, whereas StartTime and EndTime are Strings, so the two kinds need
     * different handling.
     */
    @SerializedName("ParkOutTime") //出场时间
    public int ParkOutTime;
    @SerializedName("DiscountCharge")
    public double DiscountCharge; // 单卷优惠
    @SerializedName("Charge")
    public  double Charge;  //减免费用
    /**
     * A double, like OrderAmount, Charge and DiscountCharge, so an absent key leaves 0.0.
     */
    @SerializedName("PaidCharge")
    public double PaidCharge; // 已缴
    @SerializedName("ParkOrderNo")
    public  String ParkOrderNo;


}
