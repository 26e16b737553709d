/*
 * Stand-in for the Baidu speech-recognition SDK class com.baidu.speech.EventManagerFactory (not available here),
 * written from the app's calls. There is no recognizer here: "asr.start" is accepted and answered (on the main
 * thread) with "asr.ready" and then "asr.finish" saying that no speech was detected; nothing is ever recognised.
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class EventManagerFactory {

    private EventManagerFactory() {
    }

    public static EventManager create(Context context, String name) {
        // The context and name are ignored here: each call gets a new manager with no recognizer
        // behind it, whereas the Baidu SDK builds a working recognizer for the name given.
        return new NoRecognizerEventManager();
    }

    private static final class NoRecognizerEventManager implements EventManager {
        private static final String NO_SPEECH =
                "{\"error\":3,\"sub_error\":3101,\"desc\":\"VAD detect no speech\",\"result_type\":\"final_result\"}";

        private final List<EventListener> mListeners = new ArrayList<EventListener>();
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private boolean mRunning;

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(EventListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            // The params JSON and the data bytes are never read in this stub, and any command name
            // other than these three does nothing.
            if ("asr.start".equals(name)) {
                mRunning = true;
                post("asr.ready", "{}");
                finish();
            } else if ("asr.stop".equals(name)) {
                finish();
            } else if ("asr.cancel".equals(name)) {
                mRunning = false;
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        private void finish() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRunning) {
                        mRunning = false;
                        dispatch("asr.finish", NO_SPEECH);
                    }
                }
            });
        }

        private void post(final String event, final String params) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRunning) {
                        dispatch(event, params);
                    }
                }
            });
        }

        private void dispatch(String event, String params) {
            for (EventListener l : new ArrayList<EventListener>(mListeners)) {
                l.onEvent(event, params, null, 0, 0);
            }
        }
    }
}
