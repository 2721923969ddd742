package net.allerex.school.compoent_basic.data.db;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.TxCallback;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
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
     * Holds the result of the last async query. It is replaced on the transaction thread and read
     * in putCallback.
     */
    private List<T> queryDatas = new ArrayList<>();
    private IBoxCallback callback;

    public BoxService(Class<T> tClass) {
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
        long result = box.put(t);
        AppLog.d(TAG, "put result:" + result);
        // Listeners hear only about puts that return an id other than -1.
        if (result != -1) {
            if (callback != null) {
                callback.done();
            }
        }
    }

    @Override
    public void put(List<T> ts) {
        MyRunnable runnable = new MyRunnable(ts, 0);
        // The write runs on the store's background thread. putCallback fires afterwards even if
        // the transaction failed.
        boxStore.runInTxAsync(runnable, putCallback);
    }

    /**
     * Shared by every async call, puts included. Both done() and done(queryDatas) run, and after a
     * put queryDatas still holds the last query's result.
     */
    TxCallback<Void> putCallback = new TxCallback<Void>() {

        @Override
        public void txFinished(@Nullable Void result, @Nullable Throwable error) {
            if (callback != null) {
                callback.done();
                callback.done(queryDatas);
            }
        }
    };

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
        // Results reach the listener set through setCallback.
        MyRunnable runnable = new MyRunnable(null, 1);
        boxStore.runInTxAsync(runnable, putCallback);
    }

    @Override
    public List<T> queryData(QueryBuilder<T> queryBuilder) {
        if (queryBuilder == null) {
            throw new NullPointerException("QueryBuilder is null");
        }
        return queryBuilder.build().find();
    }

    @Override
    public void asyncQueryData(QueryBuilder<T> queryBuilder, IBoxCallback callback) {
        MyRunnable runnable = new MyRunnable(null, 2);
        runnable.setQueryBuilder(queryBuilder);
        boxStore.runInTxAsync(runnable, putCallback);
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
                // clear() empties the list handed to the previous listener before the field is
                // replaced.
                queryDatas.clear();
                queryDatas = box.getAll();
            } else if (queryFlag == 2 && queryBuilder != null) {
                queryDatas.clear();
                queryDatas = queryBuilder.build().find();
            }
        }
    }
}
