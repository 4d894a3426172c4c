// Stand-in for AMap's AMapLocation: a position fix from the AMapLocationClient stand-in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0: a real fix (the stand-in reports nothing when it has no position). */
    public int getErrorCode() {
        return 0;
    }
}
