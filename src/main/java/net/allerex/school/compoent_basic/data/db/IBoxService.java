package net.allerex.school.compoent_basic.data.db;

import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * Description: Box数据库BS层操作父接口
 */
public interface IBoxService<T> {
    /**
     * 存储单个
     *
     * @param t
     */
    void put(T t);

    /**
     * 存储集合
     *
     * @param ts
     */
    void put(List<T> ts);

    /**
     * 查询集合
     *
     * @return
     */
    List<T> getList();

    /**
     * 查询单个
     *
     * @param key
     * @return
     */
    T get(long key);

    /**
     * 异步查询集合
     *
     * @param callback
     */
    void asyncGetList(IBoxCallback callback);

    /**
     * 按条件查询
     *
     * @param queryBuilder
     * @return
     */
    List<T> queryData(QueryBuilder<T> queryBuilder);

    /**
     * 按条件异步查询
     *
     * @param queryBuilder
     * @param callback
     */
    void asyncQueryData(QueryBuilder<T> queryBuilder, IBoxCallback callback);

    /**
     * 删除表，慎用
     */
    void removeAll();

    /**
     * 按类对象删除
     *
     * @param entity
     */
    void remove(T entity);

    /**
     * 按id删除
     *
     * @param key
     */
    void remove(long key);
}
