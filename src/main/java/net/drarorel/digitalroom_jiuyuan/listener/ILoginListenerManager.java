/*
 * Keeps one process-wide list of weakly held login listeners and passes a status string to each
 * one still alive. Registration and broadcast both sweep out cleared references while holding the
 * instance lock. Broadcast copies the live listeners first and calls them after releasing the
 * lock, so a listener that registers during notifyAllActivity does not disturb the iteration.
 */
package net.drarorel.digitalroom_jiuyuan.listener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录状态通知：登录界面等注册 ILoginListener，登录成功后 sendBroadCast("loginsuccess") 通知它们。
 * 只保留弱引用，已销毁的界面不会被留住，也不会再收到通知。
 */
public class ILoginListenerManager {
    private static ILoginListenerManager sInstance;
    private final List<WeakReference<ILoginListener>> mListeners = new ArrayList<>();

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ILoginListenerManager getInstance() {
        if (sInstance == null) {
            sInstance = new ILoginListenerManager();
        }
        return sInstance;
    }

    private ILoginListenerManager() {
    }

    /**
     * 注册监听（同一个对象只注册一次）。
     */
    public synchronized void registerListtener(ILoginListener listener) {
        if (listener == null) {
            return;
        }
        Iterator<WeakReference<ILoginListener>> it = mListeners.iterator();
        while (it.hasNext()) {
            ILoginListener l = it.next().get();
            if (l == null) {
                it.remove();
            } else if (l == listener) {
                return;
            }
        }
        mListeners.add(new WeakReference<>(listener));
    }

    /**
     * 把状态通知给所有已注册的监听。
     */
    public void sendBroadCast(String status) {
        List<ILoginListener> targets = new ArrayList<>();
        synchronized (this) {
            Iterator<WeakReference<ILoginListener>> it = mListeners.iterator();
            while (it.hasNext()) {
                ILoginListener l = it.next().get();
                if (l == null) {
                    it.remove();
                } else {
                    targets.add(l);
                }
            }
        }
        for (ILoginListener l : targets) {
            l.notifyAllActivity(status);
        }
    }
}
