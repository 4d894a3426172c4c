package com.prirazo.btpark.global;

/**
 * App-wide values shared by the screens.
 */
public class Constants {

    /**
     * City code sent with the requests. Starts as UserInfo's default city code; the application
     * replaces it with the saved one at start, and location or a city pick change it later.
     */
    public static String citycode = "441700";

    /**
     * Time of the last back press on the main screen, for the press-twice-to-exit check.
     */
    public static long mExitTime = 0;

    /**
     * Plate province abbreviations for the province wheel. 粤 is at index 2, the wheel's default,
     * so the default prefix is 粤B (Shenzhen), matching the default city.
     */
    public static String[] PROVINCES = {"京", "沪", "粤", "津", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "青",
            "藏", "川", "宁", "琼"};

    /**
     * Plate letters for the letter wheel (default index 1, "B").
     */
    public static String[] ABC = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
}
