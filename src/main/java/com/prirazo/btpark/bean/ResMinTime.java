/*
 * Reads a single int minUnit from a reply; a missing key yields 0.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class ResMinTime extends ResBase<ResMinTime>{
    @SerializedName("minUnit")
    public int minUnit;
}
