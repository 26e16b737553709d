/*
 * Stand-in for the Baidu speech-recognition SDK interface com.baidu.speech.EventManager (not available here),
 * written from the app's calls.
 */
package com.baidu.speech;

/** 事件管理器: send发送指令, 结果通过EventListener返回 */
public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
