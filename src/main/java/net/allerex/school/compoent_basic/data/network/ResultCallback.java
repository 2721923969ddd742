package net.allerex.school.compoent_basic.data.network;

/**
 * Network invokes these on the Android main thread. onError receives the throwable's message,
 * which may be null.
 */
public interface ResultCallback<T> {
    /**
     * 请求成功
     * @param t   结果数据
     */
    void onSuccess(T t);

    /**
     * 请求失败
     * @param msg  提示信息
     */
    void onError(String msg);

}
