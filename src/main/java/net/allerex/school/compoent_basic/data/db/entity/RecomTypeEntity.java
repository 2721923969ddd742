package net.allerex.school.compoent_basic.data.db.entity;

import java.util.List;

/**
 * A recommendation type (category); RecomBean holds the types for the user's roles, as the type
 * endpoint answers them.
 */
public class RecomTypeEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static class RecomBean {
        private List<RecomTypeEntity> types;

        public List<RecomTypeEntity> getTypes() {
            return types;
        }
    }
}
