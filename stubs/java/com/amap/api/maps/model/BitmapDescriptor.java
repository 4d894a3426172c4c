// Stand-in for AMap's BitmapDescriptor: an icon for the map stand-in, either a bitmap or a
// drawable resource id (a resource icon has no bitmap here, as the factory gets no Context).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }
}
