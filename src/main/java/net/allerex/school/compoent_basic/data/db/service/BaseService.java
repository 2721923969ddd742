/*
 * Common contract for the database services: save a list of entities, then read the list back.
 */
package net.allerex.school.compoent_basic.data.db.service;

import java.util.List;

public abstract class BaseService<T> {
    public abstract void saveData(List<T> list);

    public abstract List<T> getDataList();
}
