/*
 * Lazily created singleton that stores whole GradeEntity lists through one BoxService and reads
 * them back, either all at once or one at a time by box object id.
 */
package net.allerex.school.compoent_basic.data.db.service;

import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.GradeEntity;

public class GradeService extends BaseService<GradeEntity> {
    /**
     * volatile so the double-checked locking in getInstance only publishes a fully built instance.
     */
    private static volatile GradeService instance;

    public static GradeService getInstance() {
        if (instance == null) {
            synchronized (GradeService.class) {
                if (instance == null) {
                    instance = new GradeService();
                }
            }
        }
        return instance;
    }

    private BoxService<GradeEntity> serBoxService;

    private GradeService() {
        serBoxService = new BoxService<>(GradeEntity.class);
    }

    @Override
    public void saveData(List<GradeEntity> list) {
        serBoxService.put(list);
    }

    @Override
    public List<GradeEntity> getDataList() {
        return serBoxService.getList();
    }

    public GradeEntity getGradeById(long gradeId) {
        // Fetches the grade by its box object id rather than by a query on some property.
        return serBoxService.get(gradeId);
    }
}
