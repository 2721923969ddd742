package net.allerex.school.compoent_basic.data.db.entity;

/**
 * Recommendation types for the user's roles, as the type endpoint answers them.
 */
public class RecomTypeEntity {

    public static class RecomBean {
    }
}
