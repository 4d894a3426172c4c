/*
 * Holds a fixed latitude/longitude pair and lazily builds an AMap LatLng from it. The
 * build(double, double) factory also records the new point as the shared value returned by
 * gpsPoint; the copy factories leave that shared value unchanged.
 */
package com.prirazo.btpark.util;

import com.amap.api.maps.model.LatLng;

public class ParkLatLng {
	public final double longitude;
	public final double latitude;  
	
	/**
	 * Starts as (0, 0) and is replaced on every build(latitude, longitude) call.
	 */
	private static ParkLatLng _gpsPoint = ParkLatLng.build(0, 0);
	LatLng _latLng;
	
	public static ParkLatLng build(double latitude, double longitude) {
		_gpsPoint = new ParkLatLng(latitude, longitude);
		return _gpsPoint;
	}
	
	public static ParkLatLng build(ParkLatLng p) {
		return new ParkLatLng(p.latitude, p.longitude);
	}
	
	public static ParkLatLng build(LatLng p) {
		return new ParkLatLng(p.latitude, p.longitude);
	}
	
	protected ParkLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public static ParkLatLng gpsPoint() {
		return _gpsPoint;
	}
	
	public LatLng latLng() {
		// Created on the first call and then reused; the coordinates are final, so the cached
		// object stays consistent.
		if (_latLng == null) {
			_latLng = new LatLng(latitude, longitude);
		}
		return _latLng;
	}
}
