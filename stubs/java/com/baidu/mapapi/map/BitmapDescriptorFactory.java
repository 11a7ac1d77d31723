// Stand-in for Baidu map SDK com.baidu.mapapi.map.BitmapDescriptorFactory (needs SDKInitializer.initialize first).
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        if (SDKInitializer.getContext() == null) throw new IllegalStateException("SDKInitializer.initialize not called");
        return new BitmapDescriptor(BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId));
    }
}
