/*
 * Record for one city's application settings, filled from JSON by Gson using each field's
 * SerializedName key.
 */
package com.prirazo.btpark.bean;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("serial")
public class ResApplytype extends ResBase<ResApplytype> {
	@SerializedName("CityCode")
	public String CityCode;
	@SerializedName("CityName")
	public String CityName;
	@SerializedName("ApplicationType")
	public int ApplicationType;
	@SerializedName("IsBespeak")
	public int IsBespeak;
}
