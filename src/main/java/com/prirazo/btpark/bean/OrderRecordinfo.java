/*
 * Gson-mapped model of one negotiated parking order record, covering planned and actual durations,
 * arrears and payment amounts, refund data and the start and end times from both the order and the
 * berth. It implements Serializable, so it can travel in an Android Intent or Bundle extra between
 * screens.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Many numeric-looking fields here are Strings, namely ArrearsPrice, PayPrice, ActualPrice,
 * ApplyActualDuration and OrderStatus, while ActualDuration is an int and RefundPrice a double, so
 * callers must parse the String fields before doing any arithmetic. Gson reads a JSON number into
 * a String field as its text.
 */
public class OrderRecordinfo implements Serializable {
    //计划停车时长
    @SerializedName("Parktime")
    public int Parktime;

    //停车路段片区名称
    @SerializedName("SectionName")
    public String SectionName;

    //申请补缴时长
    @SerializedName("ApplyDuration")
    public int ApplyDuration;

    //申请出场时间
    @SerializedName("ApplyInTime")
    public String ApplyInTime;

    //提议单类型1 车场(出场异常)、2 系统(出场提议) 4 补缴
    @SerializedName("ProposalForm")
    public String ProposalForm;

    //协商订单类型  1异常订单、2在途订单
    @SerializedName("BargainOrderType")
    public int BargainOrderType;

    //缴纳额实际停车时长
    @SerializedName("ActualDuration")
    public int ActualDuration;


    //补缴缴纳金额
    @SerializedName("ArrearsPrice")
    public String ArrearsPrice;

    //实际停车时长(出场时计算后的时长)
    @SerializedName("ApplyActualDuration")
    public String ApplyActualDuration;

    //车牌号
    @SerializedName("PlateNumber")
    public String PlateNumber;

    //补缴金额
    @SerializedName("PayPrice")
    public String PayPrice;

    //实际缴纳金额
    @SerializedName("ActualPrice")
    public String ActualPrice;

    //进场时间
    @SerializedName("StartParkingTime")
    public String StartParkingTime;


    //补缴支付状态
    @SerializedName("PayStatus")
    public int PayStatus; //0 待支付  1已支付

    //泊位编号
    @SerializedName("BerthCode")
    public String BerthCode;

    //订单状态 1停车中 2补缴中 3补缴完成
    @SerializedName("OrderStatus")
    public String OrderStatus;

    //停车协商订单号
    @SerializedName("BargainOrderCode")
    public String BargainOrderCode;

    //退款订单编码
    @SerializedName("RefundOrderCode")
    public String RefundOrderCode;

    //退款时间
    @SerializedName("RefundTime")
    public String RefundTime;


    //退款金额
    @SerializedName("RefundPrice")
    public double RefundPrice;

    //收费面板进场时间
    @SerializedName("BerthStartParkingTime")
    public String BerthStartParkingTime;

    //停车片区名称
    @SerializedName("ParkingName")
    public String ParkingName;

    //车场泊位离场时间
    @SerializedName("BerthEndParkingTime")
    public String BerthEndParkingTime;

    //停车场编码
    @SerializedName("ParkCode")
    public String ParkCode;

    //缴纳时间
    @SerializedName("AddTime")
    public String AddTime;

    //停车结束时间
    @SerializedName("EndParkingTime")
    public String EndParkingTime;

    //补缴申请时间
    @SerializedName("ApplyTime")
    public String ApplyTime;
    //停车订单号
    @SerializedName("ParkOrderNo")
    public String ParkOrderNo;
}
