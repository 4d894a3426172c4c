/*
 * Holds a login reply: an access token and an int pay-password state, which reads as 0 when its
 * key is absent.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResLogin extends ResBase<ResLogin> {
    @SerializedName("PayPswState")
    public  int PayPswState;
    @SerializedName("AccessToken")
    public  String AccessToken;
}
