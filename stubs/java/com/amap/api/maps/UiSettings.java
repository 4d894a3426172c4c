// Stand-in for AMap's UiSettings. The map stand-in draws no controls; of the gestures it only
// has panning (a drag), which setScrollGesturesEnabled switches.
package com.amap.api.maps;

public class UiSettings {
    boolean zoomControls = true, myLocationButton, compass, scaleControls;
    boolean scrollGestures = true, zoomGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}
