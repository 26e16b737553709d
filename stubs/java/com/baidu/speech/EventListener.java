/*
 * Stand-in for the Baidu speech-recognition SDK interface com.baidu.speech.EventListener (not available here),
 * written from the app's calls.
 */
package com.baidu.speech;

/** 识别事件回调 */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
