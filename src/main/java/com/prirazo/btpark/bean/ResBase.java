/*
 * Generic response envelope: a numeric RetCode, a Message text and a typed Data payload.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResBase<T> {
    @SerializedName("RetCode")
    public int RetCode;

    @SerializedName("Message")
    public String Message;

    @SerializedName("Data")
    public T Data;
}
