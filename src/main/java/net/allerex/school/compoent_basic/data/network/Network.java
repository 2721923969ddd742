/*
 * Runs RxJava observables on the io scheduler, delivers their results on the Android main thread
 * and forwards them to a ResultCallback. Each subscription's Disposable is filed under the
 * caller's tag in requestMap. One tag's requests, or all of them, can then be disposed together,
 * after which their callbacks are no longer invoked. Entries stay in the map until unSubscribe
 * removes them.
 */
package net.allerex.school.compoent_basic.data.network;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class Network {
    private final HashMap<Object, CompositeDisposable> requestMap = new HashMap<>();

    /**
     * 添加请求及callback
     */
    public <T> void request(Observable<T> observable, Object tag, final ResultCallback<T> safeResultListener) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(tag, safeResultListener));
    }

    /**
     * A null tag leaves the request untracked, so unSubscribe can never cancel it.
     */
    private void subscribe(Object tag, Disposable disposable) {
        if (tag != null) {
            CompositeDisposable compositeDisposable = requestMap.get(tag);
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
                requestMap.put(tag, compositeDisposable);
            }
            compositeDisposable.add(disposable);
        }
    }

    /**
     * 以tag为标识，取消请求
     */
    public void unSubscribe(Object tag) {
        if (requestMap.containsKey(tag)) {
            requestMap.get(tag).dispose();
            requestMap.remove(tag);
        }
    }

    /**
     * 全部取消
     */
    public void unSubscribe() {
        if (!requestMap.isEmpty()) {
            for (Map.Entry<Object, CompositeDisposable> entry : requestMap.entrySet()) {
                if (requestMap.containsKey(entry.getKey())) {
                    requestMap.get(entry.getKey()).dispose();
                }
            }
            requestMap.clear();
        }
    }

    /**
     * 请求回调
     */
    private <T> Observer<T> getObserver(final Object tag, final ResultCallback<T> listener) {
        return new Observer<T>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe fires as soon as subscribe is called, so the request is registered
                // under its tag before any result can arrive.
                subscribe(tag, d);
            }

            @Override
            public void onNext(T t) {
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Only the exception message reaches the callback, and Throwable.getMessage
                    // may return null.
                    listener.onError(e.getMessage());
                }
            }
        };
    }
}
