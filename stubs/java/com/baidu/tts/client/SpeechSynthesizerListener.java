/*
 * Stand-in for the Baidu TTS SDK interface com.baidu.tts.client.SpeechSynthesizerListener (not available here),
 * written from the app's calls.
 */
package com.baidu.tts.client;

/** 语音合成过程的回调 */
public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
