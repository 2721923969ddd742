/*
 * Caches semesters behind the BaseService save and list calls. There is one lazily built instance,
 * and lists come back sorted with the highest id first.
 */
package net.allerex.school.compoent_basic.data.db.service;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.SemesterEntity;

public class SemesterService extends BaseService<SemesterEntity> {
    private static volatile SemesterService instance = null;
    private BoxService<SemesterEntity> serBoxService;

    private SemesterService() {
        serBoxService = new BoxService<>(SemesterEntity.class);
    }

    public static SemesterService getInstance() {
        if (null == instance) {
            synchronized (SemesterService.class) {
                if (null == instance) {
                    instance = new SemesterService();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the semester with this id and returns only its name.
     */
    public String getSemesterById(long id) {
        return serBoxService.get(id).getName();
    }

    @Override
    public void saveData(List<SemesterEntity> list) {
        serBoxService.put(list);
    }

    /**
     * The comparator puts higher ids first. Example: ids 3, 7, 5 come back as 7, 5, 3.
     */
    @Override
    public List<SemesterEntity> getDataList() {
        List<SemesterEntity> semesters = serBoxService.getList();
        Collections.sort(semesters, new Comparator<SemesterEntity>() {
            @Override
            public int compare(SemesterEntity o1, SemesterEntity o2) {
                return (int) (o2.id - o1.id);
            }
        });
        return semesters;
    }
}
