/*
 * Wraps a reply where only status, code and msg carry values. The data type has no members, so
 * Gson creates an empty object whenever a data object is present.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResRquestBase extends ResBase<ResRquestBase> {
    @SerializedName("data")
    public data data;

    @SerializedName("status")
    public  String status;

    @SerializedName("code")
    public  String code;

    @SerializedName("msg")
    public  String msg;


    public class data {


    }
}
