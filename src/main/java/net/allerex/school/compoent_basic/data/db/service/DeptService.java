/*
 * Keeps department records in one BoxService behind a lazily created singleton. getDataList and
 * getMyDepts order their result by sort order number, then id. getMyDepts keeps relation 1 or 2
 * and returns null instead of a list when CollUtils.isNull accepts the query result.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity_;
import net.allerex.school.compoent_basic.utils.CollUtils;

public class DeptService extends BaseService<DeptEntity>
{
    /**
     * volatile, so getInstance's unlocked null check never returns a half-built object created on
     * another thread.
     */
    private static volatile DeptService instance;
    private BoxService<DeptEntity> serBoxService;

    private DeptService()
    {
        serBoxService = new BoxService<DeptEntity>(DeptEntity.class);
    }

    public static DeptService getInstance()
    {
        if (instance == null)
        {
            synchronized (DeptService.class)
            {
                if (instance == null)
                {
                    instance = new DeptService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<DeptEntity> data)
    {
        // Unlike the class and cache time services, nothing is cleared first, so departments
        // absent from data stay stored.
        serBoxService.put(data);
    }

    @Override
    public List<DeptEntity> getDataList()
    {
        List<DeptEntity> list = serBoxService.getList();
        sort(list);
        return list;
    }

    public DeptEntity getDept4Id(long id)
    {
        QueryBuilder<DeptEntity> builder = serBoxService.getQueryBuilder();
        // Looks the id up through a query and returns the first match, or null when
        // CollUtils.isNull accepts the result.
        builder.equal(DeptEntity_.id, id);
        List<DeptEntity> list = serBoxService.queryData(builder);
        if (CollUtils.isNull(list))
        {
            return null;
        }
        return list.get(0);
    }

    public List<DeptEntity> getMyDepts()
    {
        QueryBuilder<DeptEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(DeptEntity_.relation, 1).or().equal(DeptEntity_.relation, 2);
        List<DeptEntity> list = serBoxService.queryData(builder);
        if (CollUtils.isNull(list))
        {
            return null;
        }
        sort(list);
        return list;
    }

    public void removeAll()
    {
        serBoxService.removeAll();
    }

    /**
     * Same ordering as ClassService: ascending sort order number, with equal numbers falling back
     * to ascending id. For example, (order 3, id 8) comes before (order 3, id 12).
     */
    private void sort(List<DeptEntity> list)
    {
        Collections.sort(list, new Comparator<DeptEntity>()
        {
            @Override
            public int compare(DeptEntity o1, DeptEntity o2)
            {
                if (o1.getSortorderno() != o2.getSortorderno())
                {
                    return o1.getSortorderno() - o2.getSortorderno();
                }
                return (int) (o1.getId() - o2.getId());
            }
        });
    }
}
