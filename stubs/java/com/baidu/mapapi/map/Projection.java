// Stand-in for Baidu map SDK com.baidu.mapapi.map.Projection: plain linear projection around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng c = map.getCenter() != null ? map.getCenter() : latLng;
        double pixelsPerDegree = 256 * Math.pow(2, map.getZoom()) / 360;
        // Latitude is scaled linearly here, unlike the SDK's Mercator projection.
        return new Point((int) (map.view.getWidth() / 2 + (latLng.longitude - c.longitude) * pixelsPerDegree),
                (int) (map.view.getHeight() / 2 - (latLng.latitude - c.latitude) * pixelsPerDegree));
    }
}
