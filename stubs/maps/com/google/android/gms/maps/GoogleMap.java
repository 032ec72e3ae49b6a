// Stand-in for GoogleMap of the Google Maps Android API (Play services and its map renderer cannot run
// here). A small map: a camera (target, zoom) moved by moveCamera/animateCamera and by finger drags on
// the view, with onCameraMoveStarted then onCameraIdle as a map calls them; the view draws a plain
// background (one colour for normal, another for satellite) and a dot for each marker.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnCameraMoveStartedListener {
        // The reasons a map passes to onCameraMoveStarted.
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;
    private View view;

    GoogleMap() {
    }

    View createView(Context context) {
        view = new MapView(context);
        return view;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public int getMapType() {
        return mapType;
    }

    /** There is no device location layer here; the call is accepted and changes nothing. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        moveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        camera = update.position;
        redraw();
        idle();
    }

    /** Like moveCamera, but the camera arrives (and onCameraIdle comes) in a later main-thread turn. */
    public void animateCamera(final CameraUpdate update) {
        moveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        handler.post(() -> {
            camera = update.position;
            redraw();
            idle();
        });
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        redraw();
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    private void moveStarted(int reason) {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
    }

    private void idle() {
        if (idleListener != null) idleListener.onCameraIdle();
    }

    private void redraw() {
        if (view != null) view.invalidate();
    }

    private final class MapView extends View {
        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;
        private boolean dragging;

        MapView(Context context) {
            super(context);
            markerPaint.setColor(0xFFD32F2F);
        }

        /** Degrees per pixel at the camera's zoom (a 256 dp world tile at zoom 0). */
        private double degreesPerPixel() {
            return 360 / (256 * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!uiSettings.gesturesEnabled) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        dragging = true;
                        moveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                    }
                    // The content follows the finger, so the camera moves the other way.
                    double d = degreesPerPixel();
                    LatLng t = camera.target;
                    camera = new CameraPosition(new LatLng(t.latitude + (event.getY() - lastY) * d,
                            t.longitude - (event.getX() - lastX) * d), camera.zoom);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) idle();
                    dragging = false;
                    break;
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? 0xFF35502F : 0xFFEDE8DC);
            double d = degreesPerPixel();
            float radius = 6 * getResources().getDisplayMetrics().density;
            for (MarkerOptions marker : markers) {
                LatLng p = marker.getPosition();
                float x = (float) (getWidth() / 2.0 + (p.longitude - camera.target.longitude) / d);
                float y = (float) (getHeight() / 2.0 - (p.latitude - camera.target.latitude) / d);
                canvas.drawCircle(x, y, radius, markerPaint);
            }
        }
    }
}
