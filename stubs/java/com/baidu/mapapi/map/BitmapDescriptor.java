/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BitmapDescriptor (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** 图标: 资源id或Bitmap */
public final class BitmapDescriptor {

    final int mResId;
    final Bitmap mBitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        mResId = resId;
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void recycle() {
    }
}
