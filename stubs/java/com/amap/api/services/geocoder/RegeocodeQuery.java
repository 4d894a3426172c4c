// Stand-in for AMap search's RegeocodeQuery: a point to reverse-geocode (see GeocodeSearch).
// The radius and coordinate type only matter to AMap's street/POI search, which is not done here.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
