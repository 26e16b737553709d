/*
 * Stand-in for the Baidu TTS SDK class com.baidu.tts.client.SpeechError (not available here),
 * written from the app's calls.
 */
package com.baidu.tts.client;

/** 合成/播放错误 */
public class SpeechError {
    public int code;
    public String description;

    public SpeechError() {
    }

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
