/*
 * Reverse-geocodes a coordinate through the AMap GeocodeSearch service and caches the resulting
 * city name and city code. buildGeo must be called once with a Context before sharedGeo returns a
 * non-null instance. search stores the listener and starts an asynchronous query.
 * onRegeocodeSearched later fills the city fields, copies a derived city code into UserInfo and
 * Constants, and passes the trimmed city name to the listener. Because search overwrites the
 * single listener field, a result is delivered to whichever listener was passed last.
 */
package com.prirazo.btpark.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.Constants;

public class GeoAddr implements OnGeocodeSearchListener {
	
	static final String TAG = GeoAddr.class.getSimpleName();
	
	static GeoAddr gGeoAddr;
	
	GeocodeSearch _geocoderSearch;
	/**
	 * Search radius in metres used by every query; it is static, so a change affects all later
	 * searches.
	 */
	public static int radius = 30;
	
	GeoSearchListener listener;
	
	public static void buildGeo(Context context) {
		if (gGeoAddr == null) {
			gGeoAddr = new GeoAddr(context);
		}
	}

	public static GeoAddr sharedGeo() {
		return gGeoAddr;	
	}
	
	private String mCityName;
	private String mCityCode;
	private String maddress;
	

	/**
	 * Returns null while no city is known. Otherwise it strips one trailing "市" and stores the
	 * result, so "上海市" becomes "上海" for this and all later calls.
	 */
	public String cityName() {
		if (mCityName == null) {
			return mCityName;
		}
		if (mCityName.endsWith("市")) {//城市名称后缀去除“市”
			mCityName = mCityName.substring(0,mCityName.length()-1);
		}
		return mCityName;
	}
	
	
	public void setCityName(String mCityName) {
		this.mCityName = mCityName;
	}


	public void setCityCode(String mCityCode) {
		this.mCityCode = mCityCode;
	}


	public String getAddress() {
		return maddress==null ? "":maddress;
	}


	public void setAddress(String maddress) {
		this.maddress = maddress;
	}


	public String cityCode() {
		return mCityCode;
	}
	
	public GeoAddr(Context context) {
		_geocoderSearch = new GeocodeSearch(context);
		// Registers this object as the callback target, so results arrive in onRegeocodeSearched.
		_geocoderSearch.setOnGeocodeSearchListener(this);
	}
	
	public void search(ParkLatLng p, GeoSearchListener listener) {
		this.listener = listener;
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(p.latitude, p.longitude), radius, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		_geocoderSearch.getFromLocationAsyn(query);
	}
	
	//空实现（地理编码）
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	//逆地理编码回调接口
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			
		// Any code other than 1000, or a null result, is only logged; the fields keep their
		// previous values and the listener is not called.
		if (rCode == 1000 && result != null) {
			RegeocodeAddress address = result.getRegeocodeAddress();
			if (address != null) {
				mCityName = address.getCity();
				mCityCode = address.getCityCode();
				// For Shanghai the code is the first three adcode digits plus "000", e.g. "310115"
				// gives "310000". Otherwise it is the first five digits plus "0", e.g. "440305"
				// gives "440300". The same value is written to this shared instance, UserInfo and
				// Constants.
				if (address.getProvince().contains("上海")) {
					GeoAddr.sharedGeo().setCityCode(address.getAdCode().substring(0, 3)+"000");//设置城市纠偏code
					UserInfo.sharedUserInfo().citycode = address.getAdCode().substring(0, 3)+"000";
					Constants.citycode = address.getAdCode().substring(0, 3)+"000";
				} else {
					GeoAddr.sharedGeo().setCityCode(address.getAdCode().substring(0, 5)+"0");//设置城市纠偏code
					UserInfo.sharedUserInfo().citycode = address.getAdCode().substring(0, 5)+"0";
					Constants.citycode = address.getAdCode().substring(0, 5)+"0";
				}
				
				if (mCityName.endsWith("市")) {//城市名称后缀去除“市”
					mCityName = mCityName.substring(0,mCityName.length()-1);
				}	
				
				// The listener receives only the trimmed city name; the city code is read through
				// cityCode().
				if (listener != null) {
					listener.onGeoSearchResult(mCityName);
				}
			}
		} else {
			Log.e(TAG, "onRegeocodeSearched failed");
		}
	}
	
	public interface GeoSearchListener {
		public void onGeoSearchResult(String cityName);
	}
}
