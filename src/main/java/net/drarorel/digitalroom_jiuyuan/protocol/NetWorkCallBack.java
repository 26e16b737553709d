/*
 * Callers must implement onError and onResponse; inProgress is optional and does nothing unless
 * overridden.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import okhttp3.Call;

public abstract class NetWorkCallBack<T> {

    public void inProgress(float progress) {

    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

}
