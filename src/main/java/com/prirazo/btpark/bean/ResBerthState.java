/*
 * Gson-mapped response for a berth's pricing rules. Besides the inherited RetCode, Message and
 * Data, it reads its own code, status and msg keys and a lowercase "data" object that holds the
 * rate, ceiling, free-time and day-window values.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson matches keys by case, so the inherited "Data" and this class's "data" are separate JSON
 * keys.
 */
public class ResBerthState extends ResBase<ResBerthState> {
    //code
    @SerializedName("code")
    public String code;

    //status
    @SerializedName("status")
    public String status;

    //msg
    @SerializedName("msg")
    public String msg;

    //泊位信息
    @SerializedName("data")
    public data data;

    /**
     * Every price, unit and time here is a String, so callers must parse them before any fee
     * calculation.
     */
    public class data{
        //首次费率价格
        @SerializedName("firstRatePrice")
        public String firstRatePrice;

        //首次费率单位(分钟)
        @SerializedName("fisrtRateUnit")
        public String fisrtRateUnit;

        //封顶价
        @SerializedName("ceilingPrice")
        public String ceilingPrice;

        //日封顶价
        @SerializedName("dayCeilingPrice")
        public String dayCeilingPrice;

        //每次二次费率
        @SerializedName("secondRatePrice")
        public String secondRatePrice;

        //二次费率单位（分钟）
        @SerializedName("secondRateUnit")
        public String secondRateUnit;

        //免费时长（分钟）
        @SerializedName("freeDuration")
        public String freeDuration;

        //夜间每次价
        @SerializedName("nightEachPrice")
        public String nightEachPrice;

        //收费策略名称
        @SerializedName("pricingStrategyName")
        public String pricingStrategyName;

        //日封顶开始时间（24小时制）
        @SerializedName("dayStartTime")
        public String dayStartTime;

        //日封顶结束时间（24小时制）
        @SerializedName("dayEndTime")
        public String dayEndTime;
    }

}
