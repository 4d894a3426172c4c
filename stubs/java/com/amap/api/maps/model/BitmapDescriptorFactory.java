// Stand-in for AMap's BitmapDescriptorFactory (see BitmapDescriptor).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        // Only the id is kept, so getBitmap gives null here, unlike AMap, which loads the
        // drawable.
        return new BitmapDescriptor(null, resId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }
}
