/*
 * Callback contract that lets web-page JavaScript pass a single tag string.
 */
package net.drarorel.digitalroom_jiuyuan.x5utils;

/**
 * webview 跟js交互函数接口
 */

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);

}
