// Stand-in for AMap search's GeocodeResult: named by OnGeocodeSearchListener only; the app does
// no forward geocoding, so the GeocodeSearch stand-in never makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
