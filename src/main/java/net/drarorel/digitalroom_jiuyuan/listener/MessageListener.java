package net.drarorel.digitalroom_jiuyuan.listener;

import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import net.drarorel.digitalroom_jiuyuan.control.MainHandlerConstant;

/**
 * Logs the speech synthesis and playback callbacks. Data-arrived and progress callbacks do
 * nothing.
 */
public class MessageListener implements SpeechSynthesizerListener, MainHandlerConstant {
    private static final String TAG = "MessageListener";


    @Override
    public void onSynthesizeStart(String s) {
        sendMessage("准备开始合成,序列号:" + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
    }

    @Override
    public void onSynthesizeFinish(String s) {
        sendMessage("合成结束回调, 序列号:" + s);
    }

    @Override
    public void onSpeechStart(String s) {
        sendMessage("播放开始回调, 序列号:" + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
    }

    @Override
    public void onSpeechFinish(String s) {
        sendMessage("播放结束回调, 序列号:" + s);
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        // Only this callback goes to the error log. The message carries the description, code and
        // sequence id.
        sendErrorMessage("错误发生：" + speechError.description + "，错误编码："
                + speechError.code + "，序列号:" + s);
    }

    private void sendErrorMessage(String str) {
        sendMessage(str, true);
    }

    private void sendMessage(String str) {
        sendMessage(str, false);
    }

    /**
     * Protected so a subclass can send messages somewhere else. isError picks Log.e over Log.i.
     */
    protected void sendMessage(String str, boolean isError) {
        if (isError) {
            Log.e(TAG, str);
        } else {
            Log.i(TAG, str);
        }
    }
}
