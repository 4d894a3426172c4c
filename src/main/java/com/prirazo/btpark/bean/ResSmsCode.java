/*
 * Holds an SMS reply whose AuthCode is read as a String, or as null when the key is absent.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResSmsCode extends ResBase<ResSmsCode> {

   @SerializedName("AuthCode")
    public String AuthCode;
}
