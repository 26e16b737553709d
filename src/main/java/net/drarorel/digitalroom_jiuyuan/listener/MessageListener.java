/*
 * Receives speech synthesis and playback callbacks from the Baidu TTS client and only writes them
 * to the Android log under one tag. Start and finish events for both synthesis and playback are
 * logged at info level with the utterance id. Errors are logged at error level with the
 * description, code and utterance id. Callbacks for arriving data and progress do nothing. Every
 * message passes through sendMessage(String, boolean), which is the one place that chooses the log
 * level.
 */
package net.drarorel.digitalroom_jiuyuan.listener;

import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import net.drarorel.digitalroom_jiuyuan.control.MainHandlerConstant;

public class MessageListener implements SpeechSynthesizerListener, MainHandlerConstant {
    private static final String TAG = "MessageListener";


    @Override
    public void onSynthesizeStart(String utteranceId) {
        sendMessage("准备开始合成,序列号:" + utteranceId);
    }

    /**
     * Audio bytes and progress are neither stored nor logged, so nothing is written for each chunk
     * of data.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        sendMessage("合成结束回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        sendMessage("播放开始回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        sendMessage("播放结束回调, 序列号:" + utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        sendErrorMessage("错误发生：" + speechError.description + "，错误编码："
                + speechError.code + "，序列号:" + utteranceId);
    }

    private void sendErrorMessage(String str) {
        sendMessage(str, true);
    }

    private void sendMessage(String str) {
        sendMessage(str, false);
    }

    /**
     * All messages end here. It is protected, so a subclass can override it to send them somewhere
     * other than the log while the callbacks above stay unchanged.
     */
    protected void sendMessage(String str, boolean isError) {
        if (isError) {
            Log.e(TAG, str);
        } else {
            Log.i(TAG, str);
        }
    }
}
