/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BitmapDescriptorFactory (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
