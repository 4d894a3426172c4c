/*
 * Builds city data for a city picker and a hot-city grid. getSampleContactList parses the static
 * cityJson text into CityItem entries, taking each name and coordinate pair and adding the pinyin
 * of the name. initHotcitys zips the four parallel hot-city arrays into one map per city. All
 * state is static, so cityJson must hold the full city JSON before getSampleContactList is called.
 */
package com.prirazo.btpark.bean;

import com.prirazo.btpark.R;
import com.prirazo.btpark.ui.widget.CityItem;
import com.prirazo.btpark.ui.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members: callers use the class directly and never need an instance.
 */
public class CityData {
    /**
     * Returns cities in a fixed order: every city of every province, then the municipalities, then
     * the "other" entries; an empty or unparsable cityJson yields whatever was added before the
     * failure.
     */
    public static List<ContactItemInterface> getSampleContactList() {
        List<ContactItemInterface> list = new ArrayList<>();
        // A JSONException from any missing key stops the whole parse, but the list built so far is
        // still returned.
        try {
            JSONObject json = new JSONObject(cityJson);
            JSONArray provinces = json.getJSONArray("provinces");
            for(int i = 0;i < provinces.length();i ++) {
                JSONObject province = provinces.getJSONObject(i);
                JSONArray cities = province.getJSONArray("cities");
                for(int j = 0;j < cities.length();j ++) {
                    JSONObject city = cities.getJSONObject(j);
                    String name = city.getString("n");
                    String gps = city.getString("g");
                    // The g value is read as "longitude,latitude|rest"; for example "116.4,39.9|x"
                    // gives longitude 116.4 and latitude 39.9, and anything after the bar is
                    // ignored.
                    String[] temp = gps.split(",");
                    // A g value with no comma or a non-numeric part throws NumberFormatException
                    // or ArrayIndexOutOfBoundsException, and neither is caught by this method.
                    Double longitude = Double.parseDouble(temp[0]);
                    temp = temp[1].split("\\|");
                    Double latitude = Double.parseDouble(temp[0]);
                    // CityItem takes latitude before longitude, the reverse of the order the
                    // values are parsed in.
                    list.add(new CityItem(name,PinYin.getPinYin(name),latitude,longitude));

                }
            }
            // Municipalities sit directly in a flat array, with no cities level under them.
            JSONArray municipalities = json.getJSONArray("municipalities");
            for(int i = 0;i < municipalities.length();i ++) {
                JSONObject city = municipalities.getJSONObject(i);
                String name = city.getString("n");
                String gps = city.getString("g");
                String[] temp = gps.split(",");
                Double longitude = Double.parseDouble(temp[0]);
                temp = temp[1].split("\\|");
                Double latitude = Double.parseDouble(temp[0]);
                list.add(new CityItem(name,PinYin.getPinYin(name),latitude,longitude));
            }
            // The "other" array uses the same flat layout as the municipalities.
            JSONArray others = json.getJSONArray("other");
            for(int i = 0;i < others.length();i ++) {
                JSONObject city = others.getJSONObject(i);
                String name = city.getString("n");
                String gps = city.getString("g");
                String[] temp = gps.split(",");
                Double longitude = Double.parseDouble(temp[0]);
                temp = temp[1].split("\\|");
                Double latitude = Double.parseDouble(temp[0]);
                list.add(new CityItem(name,PinYin.getPinYin(name),latitude,longitude));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
    /**
     * Index i of every hot-city array describes the same city, so all four arrays must be at least
     * as long as hotcity_ids; for example index 0 gives a map with the id R.id.hot_city_beijing,
     * the name 北京, latitude 39.929986 and longitude 116.395645.
     */
    public static List<Map<String, Object>> initHotcitys() {
        List<Map<String, Object>> lstHotCitys = new ArrayList<Map<String, Object>>();
        for(int i = 0;i < hotcity_ids.length;i ++) {
            // A new map is made for each city, so the returned list holds no shared entries.
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("id", hotcity_ids[i]);
            map.put("name", hotcity_texts[i]);
            map.put("latitude", hotcity_latitude[i]);
            map.put("longitude", hotcity_longitude[i]);
            lstHotCitys.add(map);
        }
        return lstHotCitys;
    }
    /**
     * getSampleContactList parses this value, so it must be assigned valid JSON with provinces,
     * municipalities and other arrays before that call.
     */
    public static String cityJson = "";
    /**
     * View ids of the hot-city buttons, in the same order as the names and coordinates below.
     */
    public static int[] hotcity_ids = new int[]{R.id.hot_city_beijing,R.id.hot_city_shanghai,
            R.id.hot_city_guangzhou,R.id.hot_city_shenzheng,R.id.hot_city_chengdu,R.id.hot_city_nanjing,
            R.id.hot_city_chongqing,R.id.hot_city_xian,R.id.hot_city_xiamen};
    /**
     * Display names, where index i matches hotcity_ids[i].
     */
    public static String[] hotcity_texts = new String[] {"北京","上海","广州","深圳","成都",
            "南京","重庆","西安","厦门"};
    /**
     * Latitudes in degrees, in the same order as the names.
     */
    public static Double[] hotcity_latitude = {39.929986,31.249162,23.120049,22.546054,30.679943,32.057236,
            29.544606,34.2778,24.489231};
    /**
     * Longitudes in degrees, in the same order as the names.
     */
    public static Double[]hotcity_longitude = {116.395645,121.487899,113.30765,114.025974,104.067923,118.778074,
            106.530635,108.953098,118.103886};
}
