/*
 * Holds a registration reply in which only AccessToken is read; a missing key leaves it null.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResRegister  extends ResBase<ResRegister> {
    @SerializedName("AccessToken")
    public  String AccessToken;

}
