// Stand-in for AMap search's RegeocodeAddress: the city a point lies in (see GeocodeSearch).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String city, province, adCode, cityCode;

    RegeocodeAddress(String city, String province, String adCode, String cityCode) {
        this.city = city;
        this.province = province;
        this.adCode = adCode;
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    /** Administrative division code, e.g. "440300". */
    public String getAdCode() {
        return adCode;
    }

    /** Telephone area code, e.g. "0755". */
    public String getCityCode() {
        return cityCode;
    }
}
