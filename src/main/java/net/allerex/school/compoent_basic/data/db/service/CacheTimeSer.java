/*
 * Lazily created singleton that keeps cache time records in one BoxService. Both save methods
 * clear the box first, so it only ever holds what the last save wrote.
 */
package net.allerex.school.compoent_basic.data.db.service;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.CacheTimeEntity;

public class CacheTimeSer extends BaseService<CacheTimeEntity>
{
    /**
     * volatile, so a thread that sees a non-null value at the unlocked check in getInstance also
     * sees a fully built instance.
     */
    private static volatile CacheTimeSer instance;
    private BoxService<CacheTimeEntity> serBoxService;

    private CacheTimeSer()
    {
            serBoxService = new BoxService<>(CacheTimeEntity.class);
    }

    public static CacheTimeSer getInstance()
    {
        if (instance == null)
        {
            synchronized (CacheTimeSer.class)
            {
                if (instance == null)
                {
                    instance =new CacheTimeSer();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<CacheTimeEntity> data)
    {
        serBoxService.removeAll();
        serBoxService.put(data);
    }

    @Override
    public List<CacheTimeEntity> getDataList()
    {
        return serBoxService.getList();
    }

    /**
     * Single-record form of saveData with the same clear-then-put rule, leaving exactly this one
     * record stored.
     */
    public void saveData(CacheTimeEntity time)
    {
        serBoxService.removeAll();
        serBoxService.put(time);
    }

    public void remove(){
        serBoxService.removeAll();
    }
}
