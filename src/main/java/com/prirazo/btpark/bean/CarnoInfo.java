/*
 * Gson-mapped plate number entry, with an integer Bind flag from the server.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

public class CarnoInfo {
    //CarNo
    @SerializedName("CarNo")
    public String CarNo;
    //Bind
    @SerializedName("Bind")
    public int Bind;
}
