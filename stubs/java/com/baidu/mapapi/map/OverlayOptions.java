/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.OverlayOptions (not available here), written from the app's calls.
 * No map tiles are drawn; state set by code is kept, and listeners are called with what the code gave.
 */
package com.baidu.mapapi.map;

/** 覆盖物的选项 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
