/*
 * Wallet balance response; its Data payload is a ResAccount, which carries Amount.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResAccount extends ResBase<ResAccount> {
    //Amount
    @SerializedName("Amount")
    public double Amount;
}
