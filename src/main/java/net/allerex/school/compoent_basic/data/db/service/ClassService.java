/*
 * Reads and replaces class records through a lazily created singleton around one BoxService. Most
 * list queries pass their result through sort, which orders by sort order number and then by id;
 * getClassByGid returns query order unchanged. Lookups by class number or by id with relation 2
 * return the first match, or null when CollUtils.isNull accepts the result.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity_;
import net.allerex.school.compoent_basic.utils.CollUtils;

public class ClassService extends BaseService<ClassesEntity>
{
    /**
     * volatile, so the double-checked lock in getInstance never lets another thread see a partly
     * constructed service.
     */
    private static volatile ClassService instance;
    private BoxService<ClassesEntity> serBoxService;

    private ClassService()
    {
        serBoxService = new BoxService<ClassesEntity>(ClassesEntity.class);
    }

    public static ClassService getInstance()
    {
        if (instance == null)
        {
            synchronized (ClassService.class)
            {
                if (instance == null)
                {
                    instance = new ClassService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<ClassesEntity> data)
    {
        // Clearing first makes this a full replacement: classes missing from the new list no
        // longer exist afterwards.
        serBoxService.removeAll();
        serBoxService.put(data);
    }

    @Override
    public List<ClassesEntity> getDataList()
    {
        List<ClassesEntity> list = serBoxService.getList();
        sort(list);
        return list;
    }

    /**
     * Sorts in place, ascending by sort order number with ties broken by ascending id. For
     * example, (order 2, id 9), (order 1, id 5), (order 2, id 3) ends as ids 5, 3, 9.
     */
    private void sort(List<ClassesEntity> list){
        Collections.sort(list, new Comparator<ClassesEntity>()
        {
            @Override
            public int compare(ClassesEntity o1, ClassesEntity o2)
            {
                if (o1.getSortorderno() != o2.getSortorderno())
                {
                    return o1.getSortorderno() - o2.getSortorderno();
                }
                return (int) (o1.getId() - o2.getId());
            }
        });
    }

    public ClassesEntity getClass4Id(long id)
    {
        return serBoxService.get(id);
    }

    public List<ClassesEntity> getClass4Gid(int gid){
        QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.gid,gid);
        List<ClassesEntity> list = serBoxService.queryData(builder);
        sort(list);
        return list;
    }

    /**
     * If several records share a class number, only the first one the query returns comes back.
     */
    public ClassesEntity getClass4Num(String classNum)
    {
        QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.classnum, classNum);
        List<ClassesEntity> list = serBoxService.queryData(builder);
        if (CollUtils.isNull(list))
        {
            return null;
        }
        return list.get(0);
    }

    public ClassesEntity getCourseClassById(long id){
        QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        // Both conditions must hold, so a class with this id but a relation other than 2 gives
        // null.
        builder.equal(ClassesEntity_.relation, 2).and().equal(ClassesEntity_.id, id);
        List<ClassesEntity> list = serBoxService.queryData(builder);
        if (CollUtils.isNull(list))
        {
            return null;
        }
        return list.get(0);
    }

    public List<ClassesEntity> getCourseClass(){
        QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.relation, 2);
        List<ClassesEntity> list = serBoxService.queryData(builder);
        sort(list);
        return list;
    }

    public List<ClassesEntity> getManageClass(){
        QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.relation, 1);
        List<ClassesEntity> list = serBoxService.queryData(builder);
        sort(list);
        return list;
    }

    public List<ClassesEntity> getAllManageClass(){
        QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        // One query takes relation 1 or 2, joining what getManageClass and getCourseClass return
        // separately, then sorts the combined list.
        builder.equal(ClassesEntity_.relation, 1).or().equal(ClassesEntity_.relation, 2);
        List<ClassesEntity> list = serBoxService.queryData(builder);
        sort(list);
        return list;
    }

    //根据组id获取组中班级
    public List<ClassesEntity> getClassByGid(int gid)
    {
        // Same filter as getClass4Gid, but the result is not sorted.
        QueryBuilder<ClassesEntity> builder = serBoxService.getQueryBuilder();
        builder.equal(ClassesEntity_.gid,gid);
        return serBoxService.queryData(builder);
    }

    public void removeAll(){
        serBoxService.removeAll();
    }
}
