/*
 * Wraps one ObjectBox Box for a given entity class, using the store shared through BoxUtils.
 * Synchronous calls go straight to the Box. Asynchronous calls build a MyRunnable whose flag
 * selects put, load-all or query; the store runs it in a background transaction, and txCallback
 * then hands the runnable's list to a listener. A single-item put notifies the same field-held
 * listener directly.
 */
package net.allerex.school.compoent_basic.data.db;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.TxCallback;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.List;

import javax.annotation.Nullable;

import net.allerex.school.compoent_basic.log.AppLog;

/**
 * Description: box数据库服务基类
 */
public class BoxService<T> implements IBoxService<T> {
    private BoxStore boxStore;
    private Box<T> box;
    private static final String TAG = BoxService.class.getSimpleName();
    /**
     * The fallback listener, used by put(T) and by any async call that is given no listener of its
     * own.
     */
    private IBoxCallback callback;

    public BoxService(Class<T> tClass) {
        // All services share the one store that BoxUtils opens on first use.
        boxStore = BoxUtils.getInstance().getBoxStore();
        box = boxStore.boxFor(tClass);
    }

    public Box<T> getBox() {
        return box;
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public QueryBuilder<T> getQueryBuilder() {
        return getBox().query();
    }

    @Override
    public void put(T t) {
        // Box.put returns the object's id, which drives the check below.
        long result = box.put(t);
        AppLog.d(TAG, "put result:" + result);
        if (result != -1) {
            if (callback != null) {
                callback.done();
            }
        }
    }

    @Override
    public void put(List<T> ts) {
        // Flag 0 makes run() write the list, which is then also what the listener receives.
        MyRunnable runnable = new MyRunnable(ts, 0);
        // The write runs on the store's background thread. The listener set through setCallback
        // hears of it afterwards, even if the transaction failed.
        boxStore.runInTxAsync(runnable, txCallback(null, runnable));
    }

    /**
     * Reports an async call to the given listener, else to the one set through setCallback: done()
     * and then done(data), data being the list written by a put or the list a query found.
     */
    private TxCallback<Void> txCallback(@Nullable final IBoxCallback given, final MyRunnable runnable) {
        return new TxCallback<Void>() {

            @Override
            public void txFinished(@Nullable Void result, @Nullable Throwable error) {
                // A listener passed to the call takes precedence over the field, so asyncGetList
                // with a callback never reaches setCallback's listener.
                IBoxCallback listener = given != null ? given : callback;
                if (listener != null) {
                    listener.done();
                    // For queries, this is whatever run() assigned; it stays null if run() threw
                    // before assigning.
                    listener.done(runnable.t);
                }
            }
        };
    }

    @Override
    public List<T> getList() {
        return box.getAll();
    }

    @Override
    public T get(long key) {
        return box.get(key);
    }

    @Override
    public void asyncGetList(IBoxCallback callback) {
        // Flag 1 makes run() replace t with box.getAll().
        MyRunnable runnable = new MyRunnable(null, 1);
        boxStore.runInTxAsync(runnable, txCallback(callback, runnable));
    }

    @Override
    public List<T> queryData(QueryBuilder<T> queryBuilder) {
        if (queryBuilder == null) {
            throw new NullPointerException("QueryBuilder is null");
        }
        // The query is closed in finally so that its native resources are released even when
        // find() throws.
        Query<T> query = queryBuilder.build();
        try {
            return query.find();
        } finally {
            query.close();
        }
    }

    @Override
    public void asyncQueryData(QueryBuilder<T> queryBuilder, IBoxCallback callback) {
        // Flag 2 needs the builder set next; if it is null, run() does nothing and the listener
        // receives null.
        MyRunnable runnable = new MyRunnable(null, 2);
        runnable.setQueryBuilder(queryBuilder);
        boxStore.runInTxAsync(runnable, txCallback(callback, runnable));
    }

    @Override
    public void removeAll() {
        box.removeAll();
    }

    @Override
    public void remove(T t) {
        box.remove(t);
    }

    @Override
    public void remove(long key) {
        box.remove(key);
    }

    public void setCallback(IBoxCallback callback) {
        this.callback = callback;
    }

    private class MyRunnable implements Runnable {
        /**
         * Input for a put, output for a query; it is read by txCallback after the transaction
         * finishes.
         */
        List<T> t;
        int queryFlag; //0为插入操作，1为查询全部，2为查询指定
        QueryBuilder<T> queryBuilder;

        public MyRunnable(List<T> t, int queryFlag) {
            this.t = t;
            this.queryFlag = queryFlag;
        }

        public void setQueryBuilder(QueryBuilder<T> queryBuilder) {
            this.queryBuilder = queryBuilder;
        }

        @Override
        public void run() {
            if (queryFlag == 0) {
                box.put(t);
            } else if (queryFlag == 1) {
                t = box.getAll();
            } else if (queryFlag == 2 && queryBuilder != null) {
                Query<T> query = queryBuilder.build();
                try {
                    t = query.find();
                } finally {
                    query.close();
                }
            }
        }
    }
}
