package net.allerex.school.compoent_basic.data.db.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A workbench folder shown among the menus: category is its title, flag the flags of its menus
 * (as WorkCategoryEntity keeps them) and childs the menus in it. Not stored itself.
 */
public class WorkBeachGroupEntity extends WorkBeachEntity {
    private String category;
    private List<WorkBeachEntity> childs = new ArrayList<>();

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void addChild(WorkBeachEntity entity) {
        childs.add(entity);
    }

    public List<WorkBeachEntity> getChilds() {
        return childs;
    }
}
