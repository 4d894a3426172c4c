// Small replacement for AMap search's GeocodeSearch (reverse geocoding only). AMap's geocoding
// server can't be reached here, so a point is answered with the nearest city (great-circle
// distance) of the table cities.tsv on the class path (stubs/data/cities.tsv; tab-separated
// columns: city, province, adcode, latitude, longitude, telephone area code). The answer comes
// through the listener on the main thread; rCode 1000 means success, as with AMap.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private static List<String[]> cities;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // The table lookup, and its first load, runs on the main thread here, whereas AMap
        // searches on a worker thread and only delivers the result on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String[] city = nearestCity(query.getPoint());
                if (listener == null) {
                    return;
                }
                if (city == null) {
                    listener.onRegeocodeSearched(null, 1900);
                } else {
                    RegeocodeAddress address = new RegeocodeAddress(city[0], city[1], city[2], city[5]);
                    listener.onRegeocodeSearched(new RegeocodeResult(address), 1000);
                }
            }
        });
    }

    private static String[] nearestCity(LatLonPoint p) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] city : cities()) {
            double lat1 = Math.toRadians(p.getLatitude()), lat2 = Math.toRadians(Double.parseDouble(city[3]));
            double dLng = Math.toRadians(Double.parseDouble(city[4]) - p.getLongitude());
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            if (h < bestDistance) {
                bestDistance = h;
                best = city;
            }
        }
        return best;
    }

    private static synchronized List<String[]> cities() {
        if (cities == null) {
            List<String[]> list = new ArrayList<String[]>();
            try (InputStream in = GeocodeSearch.class.getClassLoader().getResourceAsStream("cities.tsv")) {
                if (in != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] cols = line.split("\t");
                        if (cols.length >= 6 && !line.startsWith("#")) {
                            list.add(cols);
                        }
                    }
                }
            } catch (Exception e) {
                list.clear();
            }
            cities = list;
        }
        return cities;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
