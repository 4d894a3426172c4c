/*
 * Static drawable tables of parking markers plus one shared bitmap slot, which other code reads
 * and writes directly.
 */
package com.prirazo.btpark.bean;

import android.graphics.Bitmap;

import com.prirazo.btpark.R;

/**
 * Each array lists green, blue, yellow and red in that order, so one index picks the same colour
 * from any of the four sets.
 */
public class Image {
    /**
     * Marker icons whose resource names contain "in".
     */
    public static int[] NormalParks={R.mipmap.icon_park_in_green,R.mipmap.icon_park_in_blue,R.mipmap.icon_park_in_yellow,R.mipmap.icon_park_in_red};
    /**
     * Marker icons whose resource names contain "out".
     */
    public static int[] RoadParks={R.mipmap.icon_park_out_green,R.mipmap.icon_park_out_blue,R.mipmap.icon_park_out_yellow,R.mipmap.icon_park_out_red};
    /**
     * Selected forms of the "in" icons.
     */
    public static int[] NormalselParks={R.mipmap.icon_park_sel_in_green,R.mipmap.icon_park_sel_in_blue,R.mipmap.icon_park_sel_in_yellow,R.mipmap.icon_park_sel_in_red};
    /**
     * Selected forms of the "out" icons.
     */
    public static int[] RoadselParks={R.mipmap.icon_park_sel_out_green,R.mipmap.icon_park_sel_out_blue,R.mipmap.icon_park_sel_out_yellow,R.mipmap.icon_park_sel_out_red};
    /**
     * Shared static slot that stays null until some caller assigns it.
     */
    public static Bitmap bitmap;
}
