// Stand-in for Baidu map SDK com.baidu.mapapi.map.BaiduMap: keeps overlays, centre, zoom and listeners; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private LatLng center;
    private float zoom = 12;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void clear() {
        overlays.clear();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) center = update.target;
        if (update.zoom != null) zoom = update.zoom;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * Does nothing in this stub, unlike Baidu's BaiduMap, which hides the info window shown on the
     * map.
     */
    public void hideInfoWindow() {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public LatLng getCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mapClickListener;
    }
}
