package com.prirazo.btpark.ui.widget;

/**
 * One city of the city list. The pinyin is the sort and section key; the search matches the
 * upper-case query against the name and the upper-case pinyin (getNickName).
 */
public class CityItem implements ContactItemInterface {

    private String name;
    private String pinyin;
    private Double latitude;
    private Double longitude;

    public CityItem(String name, String pinyin, Double latitude, Double longitude) {
        this.name = name;
        this.pinyin = pinyin;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String getDisplayInfo() {
        return name;
    }

    @Override
    public String getItemForIndex() {
        return pinyin;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    public String getFullName() {
        return name;
    }

    public String getNickName() {
        return pinyin == null ? "" : pinyin.toUpperCase();
    }
}
