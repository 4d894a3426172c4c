/*
 * Generic reply whose data is typed Object, so Gson builds maps, lists, strings, numbers or
 * booleans from the JSON, and callers must cast.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResLoadBase extends  ResBase<ResLoadBase>{
    @SerializedName("data")
    public Object data;

    @SerializedName("status")
    public  String status;

    @SerializedName("code")
    public  String code;

    @SerializedName("msg")
    public  String msg;
}
