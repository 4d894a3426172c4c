// Stand-in for AMap's MapView. The AMap SDK renders with native code that only runs on devices,
// so this plain view keeps the map state (AMap) for the app's code and draws the markers and the
// user's position as icons/dots on a plain background. A tap hits a marker or the map; a drag pans.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedState) {
        double[] camera = savedState == null ? null : savedState.getDoubleArray("amap_camera");
        if (camera != null) {
            map.restoreCamera(camera);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDoubleArray("amap_camera", map.saveCamera());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The map counts as loaded once it is on screen: report it on the next main-loop turn.
        post(new Runnable() {
            @Override
            public void run() {
                map.loaded();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.touch(event, getWidth(), getHeight());
    }
}
