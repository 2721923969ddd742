package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A grade of the school.
 */
@Entity
public class GradeEntity {
    /**
     * Assigned by the server, not by the store.
     */
    @Id(assignable = true)
    public long id;
    private String name;

    public GradeEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
