/*
 * Tests UserInfo in three ways. The first fills the shared object, saves it, drops it and reads it
 * back. The second checks how a token lifetime in seconds becomes an expiry date. The third checks
 * that the Data payloads Gson parses from two payment answers go through Java serialization.
 */
package com.prirazo.btpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.prirazo.btpark.bean.ResPark;
import com.prirazo.btpark.bean.ResParkState;
import com.prirazo.btpark.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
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

        // Clears the private static gUserInfo through reflection, as a process restart would, so
        // the assertions below read what getAccountInfo restored rather than the object filled
        // above.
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
        // The point is a double, so only its latitude is checked, with a tolerance of 1e-4.
        assertEquals(21.5, back.usrpoint.getLatitude(), 1e-4);
    }

    @Test
    public void aTokenLifetimeCountsFromNow() {
        UserInfo u = UserInfo.sharedUserInfo();
        u.updateAccessToken("token-2", 7200);
        // 7200 is seconds, so the expiry should lie 7200 × 1000 = 7,200,000 ms ahead; the current
        // time is read after the call, so the gap can only be smaller, and 10 s of slack covers
        // that.
        long ahead = u.expireDate.getTime() - System.currentTimeMillis();
        assertTrue("expires in " + ahead + " ms", ahead > 7190000 && ahead <= 7200000);
    }

    /** Both answers are Serializable, so a parsed one, payload included, can go into an extra. */
    @Test
    public void parsedPaymentAnswersSerialize() throws Exception {
        Gson gson = new Gson();
        ResPark park = gson.fromJson("{\"RetCode\":0,\"Data\":{\"status\":\"1\",\"data\":{\"payid\":\"P1\",\"price\":\"9.00\"}}}", ResPark.class);
        ResParkState state = gson.fromJson("{\"RetCode\":0,\"Data\":{\"status\":\"1\",\"data\":{\"BerthCode\":\"100101\"}}}", ResParkState.class);
        // The stream goes to a throwaway byte buffer; the test passes as long as writeObject
        // throws no NotSerializableException for anything reachable from either Data object.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(park.Data);
        out.writeObject(state.Data);
    }
}
