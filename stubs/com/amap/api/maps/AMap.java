// Stand-in for the AMap SDK's map (a renderer that cannot run here): it keeps the markers, the camera and the
// listeners, and takes the user's touches from the host through its renderer side (tapMarker, tapInfoWindow, tapMap).
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class AMap {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final Consumer<Location> gps = this::onFix;
    private volatile CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {
        if (markerClickListener == listener) markerClickListener = null;
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        if (cameraChangeListener == listener) cameraChangeListener = null;
    }

    public void removeOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (infoWindowClickListener == listener) infoWindowClickListener = null;
    }

    public void removeOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        if (myLocationChangeListener == listener) myLocationChangeListener = null;
    }

    public void removeOnMapLoadedListener(OnMapLoadedListener listener) {
        if (mapLoadedListener == listener) mapLoadedListener = null;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** With my-location enabled the map follows the GPS. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) Gps.listen(gps);
        else Gps.unlisten(gps);
    }

    /** The last fix since my-location was enabled, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    private void onFix(Location location) {
        myLocation = location;
        main.post(() -> {
            if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker; the argument (keep my-location layer) changes nothing here. */
    public void clear(boolean isKeepMyLocationOverlay) {
        markers.clear();
    }

    /** Called by Marker.remove. */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    /** The markers on the map; the stand-in has no screen size, so every marker counts as on screen. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Applies the update, then reports the finished move to the camera listener, as the SDK does. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.change.apply(cameraPosition);
        cameraPosition = position;
        main.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinish(position);
            }
        });
    }

    /** There is no animation here: the camera moves as with moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Asks the adapter for the whole window, else for its contents; called by Marker.showInfoWindow. */
    public View infoWindowOf(Marker marker) {
        if (infoWindowAdapter == null) return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    void destroy() {
        Gps.unlisten(gps);
    }

    void loaded() {
        if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
    }

    // The renderer's side: the user's touches, for the host to call.

    /** The user taps a marker; unless the listener consumes the tap, its info window opens. */
    public void tapMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    public void tapInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    public void tapMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
