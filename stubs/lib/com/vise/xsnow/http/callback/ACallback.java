// Stand-in for XSnow (ViseHttp)'s ACallback, which no registry serves: the callback that the
// app's HttpData hands each reply to, on the main thread.
package com.vise.xsnow.http.callback;

public abstract class ACallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}
