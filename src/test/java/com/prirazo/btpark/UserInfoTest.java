package com.prirazo.btpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.services.core.LatLonPoint;
import com.prirazo.btpark.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void savedAccountComesBackInAFreshProcess() throws Exception {
        UserInfo u = UserInfo.buildLoginInfo("13800000001", "token-1", 2);
        u.selcarno = "粤B12345";
        u.usrcity = "阳江";
        u.citycode = "441700";
        u.minUnit = 15;
        u.usrpoint = new LatLonPoint(21.5, 111.5);
        u.saveAccountInfo();

        Field shared = UserInfo.class.getDeclaredField("gUserInfo");
        shared.setAccessible(true);
        shared.set(null, null);
        UserInfo.sharedUserInfo().getAccountInfo();

        UserInfo back = UserInfo.sharedUserInfo();
        assertTrue(UserInfo.isSignIned());
        assertEquals("13800000001", back.mobilenumber);
        assertEquals("token-1", back.AccessToken);
        assertEquals(2, back.PayPswState);
        assertEquals("粤B12345", back.selcarno);
        assertEquals("阳江", back.usrcity);
        assertEquals("441700", back.citycode);
        assertEquals(15, back.minUnit);
        assertEquals(21.5, back.usrpoint.getLatitude(), 1e-4);
    }
}
