/*
 * Keeps its view behind a weak reference; attachView must run before getView, which returns null
 * after disAttachView or once the view is collected.
 */
package net.allerex.school.compoent_basic.base;

import java.lang.ref.WeakReference;

public class BasePresenter<T> {

    private WeakReference<T> mViewRef;

    /**
     * 绑定View，一般在初始化中调用该方法
     */
    public void attachView(T view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * 解除绑定，清除弱引用
     */
    public void disAttachView() {
        if (mViewRef != null) {
            mViewRef.clear();
        }
    }

    protected T getView() {
        return mViewRef.get();
    }

}
