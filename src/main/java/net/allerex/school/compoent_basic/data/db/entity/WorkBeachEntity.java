/*
 * Holds one workbench menu entry of a login; the store keeps every field but num. Serializable
 * lets a whole entry, num included, be written with Java serialization, since @Transient only
 * keeps num out of the store.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.io.Serializable;

/**
 * A workbench menu of one login: flag names the module (RightConstants.GZT), url its web page.
 */
@Entity
public class WorkBeachEntity implements Serializable {
    /**
     * Public so WorkBeachEntityCursor.put can write the assigned id back; 0 until first put.
     */
    @Id
    public long id;
    private String flag;
    private String imgUrl;
    private String name;
    private String url;
    /**
     * A long here, while TeacherEntity keeps its loginId as an int.
     */
    private long loginId;
    /**
     * Pending items shown on the icon; not stored.
     */
    @Transient
    private String num;

    /**
     * No-argument constructor the store can use to create objects when reading rows.
     */
    public WorkBeachEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLoginId() {
        return loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
