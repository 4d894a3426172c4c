/*
 * Keeps the signed-in user's state in one lazily created shared instance, which sharedUserInfo
 * returns. buildLoginInfo and updateAccessToken write the login values, and isSignIned checks only
 * that a token is present. saveAccountInfo and getAccountInfo copy a subset of the fields to and
 * from PrefUtils storage. clearAll drops the number and token from memory and from storage and
 * resets MainActivity.resCarno. clearAll and getAccountInfo reach gUserInfo directly, so
 * sharedUserInfo has to run before either of them.
 */
package com.prirazo.btpark.bean;

import com.amap.api.services.core.LatLonPoint;
import com.prirazo.btpark.ui.MainActivity;
import com.prirazo.btpark.util.PrefUtils;

import java.util.Date;

public class UserInfo {
    /**
     * Created on the first sharedUserInfo call and kept afterwards; buildLoginInfo reassigns it
     * only to that same object.
     */
    private static UserInfo gUserInfo = null;

    public String loginpwd;
    public String PlateNumber;
    public String parkuserid;
    public String device_token;
    public String mobilenumber;
    public int paystate = 1;
    public String usrcity;
    public String citycode;
    public String selcarno;
    public String addtime;
    public String ordercode;
    public double balance = 0.0;
    public int userstatus;
    public int minUnit;

    /**
     * Holds seconds, while expireDate holds the same moment as a Date built from milliseconds.
     */
    public long  expireTime;    // unixtime
    public Date expireDate;
    public LatLonPoint usrpoint;
    private boolean accessTokenInvalid;

    //标志位-用于标志停车订单状况
    public Boolean isParkOrder = false;


    //获取对象
    public static UserInfo sharedUserInfo() {
        if (gUserInfo == null) {
            gUserInfo = new UserInfo();
        }
        return gUserInfo;
    }

    //构建登录信息
    public static UserInfo buildLoginInfo(String mobilenumber, String AccessToken,int payPswState) {
        // Fills the shared instance rather than a new one, so any holder of an earlier reference
        // sees the new login.
        UserInfo ui = UserInfo.sharedUserInfo();
        ui.mobilenumber = mobilenumber;
        ui.AccessToken = AccessToken;
        ui.PayPswState = payPswState;
        gUserInfo  = ui;
        return gUserInfo;
    }

    public String AccessToken;


    public  int   PayPswState;

    public static boolean isSignIned() {
        UserInfo u = UserInfo.sharedUserInfo();
        // Looks only at the token. expireTime and accessTokenInvalid are not checked, so an
        // expired token still counts as signed in.
        return u.AccessToken != null;
    }



    public void updateAccessToken(String token, long lifetimeSeconds) {
        AccessToken = token;
        accessTokenInvalid = false;
        // The lifetime is counted from the moment of this call.
        updateExpireTime(lifetimeSeconds);
    }

    public void updateExpireTime(long lifetimeSeconds) {
        // Seconds since the epoch plus the lifetime, e.g. now 1000 s and lifetimeSeconds 7200 gives
        // 8200.
        expireTime = new Date().getTime() / 1000 + lifetimeSeconds;
        // Multiplying back gives whole seconds only, so the sub-second part is lost: a clock
        // reading of 1000.7 s still gives 8,200,000 ms for a 7200 s lifetime.
        expireDate = new Date(expireTime * 1000);
    }





    public static void clearAll() {
        // Reads gUserInfo without calling sharedUserInfo, so the instance must already exist.
        gUserInfo.mobilenumber = null;
        gUserInfo.AccessToken = null;
        PrefUtils.removeString("mobilenumber");
        PrefUtils.removeString("AccessToken");
        // PayPswState, usrcity, citycode, the location and minUnit stay in storage and in memory.
        PrefUtils.removeString("selcarno");
        MainActivity.resCarno = null;

    }

    public void saveAccountInfo() {
        // Writes every value, nulls included, under the same keys that getAccountInfo reads back.
        PrefUtils.putString("mobilenumber",mobilenumber);
        PrefUtils.putString("AccessToken",AccessToken);
        PrefUtils.putInt("PayPswState",PayPswState);
        PrefUtils.putString("selcarno", selcarno);
        PrefUtils.putString("usrcity",usrcity);
        PrefUtils.putString("citycode",citycode);
        // usrpoint must be set before this call, and the coordinates are narrowed to float, which
        // loses precision.
        PrefUtils.putFloat("usrlat",(float)usrpoint.getLatitude());
        PrefUtils.putFloat("usrlng",(float)usrpoint.getLongitude());
        PrefUtils.putInt("minUnit",minUnit);
    }
    public void getAccountInfo() {
        String mobilenumber1 = PrefUtils.getString("mobilenumber",null);
        String AccessToken1 = PrefUtils.getString("AccessToken",null);
        // When nothing was saved, the defaults apply: a null number and token, and pay state 0.
        int PayPswState1 = PrefUtils.getInt("PayPswState",0);

        // Reads gUserInfo directly, so sharedUserInfo must have run first; buildLoginInfo then
        // writes the number, token and pay state into that same instance.
        gUserInfo.selcarno = PrefUtils.getString("selcarno", "");
        UserInfo.buildLoginInfo(mobilenumber1,AccessToken1,PayPswState1);
        double lat = PrefUtils.getFloat("usrlat",0);
        double lng = PrefUtils.getFloat("usrlng",0);
        // With no saved location both floats default to 0, giving the point 0,0.
        gUserInfo.usrpoint = new LatLonPoint(lat,lng);

        // Falls back to a fixed city name and city code when none was saved.
        gUserInfo.usrcity = PrefUtils.getString("usrcity","深圳");
        gUserInfo.citycode = PrefUtils.getString("citycode","441700");

        // Defaults to 30 when nothing was saved, whereas a missing key in ResMinTime gives 0.
        gUserInfo.minUnit = PrefUtils.getInt("minUnit",30);
    }

}
