// Stand-in for AMap's AMap (the map controller). The AMap SDK renders with native code that only
// runs on devices; this keeps what the app sets and reads: markers, camera (centre, zoom), ui
// settings, listeners and the location layer. Camera moves are reported once per main-loop turn
// through OnCameraChangeListener, as a real map reports when a move has settled. Readable state
// for tests: getMapScreenMarkers(), getCameraPosition(), getMyLocation().
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Until moved, the camera shows the city centre of Beijing at zoom level 10.
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    private boolean loaded, cameraReportPending;

    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;

    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean myLocationEnabled, located;
    private Location myLocation;

    private float downX, downY, lastX, lastY;
    private boolean dragging;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.zoom != null) {
            zoom = Math.max(3, Math.min(20, update.zoom));
        }
        if (update.target != null) {
            target = update.target;
        }
        view.invalidate();
        if (!cameraReportPending) {
            cameraReportPending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cameraReportPending = false;
                    if (cameraChangeListener != null) {
                        CameraPosition position = getCameraPosition();
                        cameraChangeListener.onCameraChange(position);
                        cameraChangeListener.onCameraChangeFinish(position);
                    }
                }
            });
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    /** Metres per pixel at the current zoom (256-pixel tiles, at the equator). */
    public float getScalePerPixel() {
        return (float) (156543.03392 / Math.pow(2, zoom));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** The markers on the map (added and not removed). */
    public List<Marker> getMapScreenMarkers() {
        // This gives every marker added and not removed, whether or not it lies in view; AMap's
        // own method gives only the markers in the visible area of the map.
        return new ArrayList<Marker>(markers);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        // The style is only kept here, and nothing in this stub draws with it; AMap applies it to
        // its location marker.
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Enabling asks the LocationSource for positions (activate); disabling stops it (deactivate). */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        // With no LocationSource set, this stub shows no position at all; AMap then locates with
        // its own built-in location service.
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            located = false;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    showMyLocation(location);
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    private void showMyLocation(Location location) {
        if (!myLocationEnabled || location == null) {
            return;
        }
        myLocation = location;
        view.invalidate();
        // Locate mode: the first position after enabling is brought to the centre.
        if (myLocationType == LOCATION_TYPE_LOCATE && !located) {
            located = true;
            moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    void loaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        markers.clear();
    }

    double[] saveCamera() {
        return new double[]{target.latitude, target.longitude, zoom};
    }

    void restoreCamera(double[] camera) {
        target = new LatLng(camera[0], camera[1]);
        zoom = (float) camera[2];
    }

    // Web Mercator: world pixel coordinates at the current zoom, and back.
    private double worldSize() {
        return 256 * Math.pow(2, zoom);
    }

    private double worldX(double lng) {
        return (lng + 180) / 360 * worldSize();
    }

    private double worldY(double lat) {
        double phi = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * worldSize();
    }

    private float[] toScreen(LatLng p, int w, int h) {
        return new float[]{(float) (w / 2.0 + worldX(p.longitude) - worldX(target.longitude)),
                (float) (h / 2.0 + worldY(p.latitude) - worldY(target.latitude))};
    }

    private LatLng fromScreen(float x, float y, int w, int h) {
        double wx = worldX(target.longitude) + x - w / 2.0, wy = worldY(target.latitude) + y - h / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
        return new LatLng(lat, wx / worldSize() * 360 - 180);
    }

    void draw(Canvas canvas, int w, int h) {
        // The stub paints one flat colour, with marker icons or red dots and a blue dot for the
        // device position; AMap draws map tiles beneath them.
        canvas.drawColor(0xFFF2EFE9);
        for (Marker m : markers) {
            if (m.getPosition() == null) {
                continue;
            }
            float[] p = toScreen(m.getPosition(), w, h);
            Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, p[0] - m.getAnchorU() * icon.getWidth(), p[1] - m.getAnchorV() * icon.getHeight(), null);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(p[0], p[1], 10, paint);
            }
        }
        if (myLocationEnabled && myLocation != null) {
            float[] p = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), w, h);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p[0], p[1], 12, paint);
        }
    }

    /**
     * Only one-finger drags and taps are handled here; AMap also zooms and rotates with pinch and
     * two-finger gestures.
     */
    boolean touch(MotionEvent e, int w, int h) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (uiSettings.scrollGestures && (dragging || Math.hypot(x - downX, y - downY) > 16)) {
                    dragging = true;
                    target = fromScreen(w / 2f - (x - lastX), h / 2f - (y - lastY), w, h);
                    lastX = x;
                    lastY = y;
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveCamera(CameraUpdateFactory.changeLatLng(target));
                } else {
                    tap(x, y, w, h);
                }
                break;
        }
        return true;
    }

    private void tap(float x, float y, int w, int h) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (m.getPosition() == null) {
                continue;
            }
            float[] p = toScreen(m.getPosition(), w, h);
            Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap();
            float iw = icon == null ? 20 : icon.getWidth(), ih = icon == null ? 20 : icon.getHeight();
            float left = icon == null ? p[0] - 10 : p[0] - m.getAnchorU() * iw;
            float top = icon == null ? p[1] - 10 : p[1] - m.getAnchorV() * ih;
            if (x >= left && x <= left + iw && y >= top && y <= top + ih) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(m);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y, w, h));
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
