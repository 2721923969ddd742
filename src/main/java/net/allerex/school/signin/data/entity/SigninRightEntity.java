package net.allerex.school.signin.data.entity;

import java.io.Serializable;

/**
 * One sign-in menu entry built from a right: name, icon (a mipmap id), right code and sign card type.
 */
public class SigninRightEntity implements Serializable {
    private String name;
    private int imgUrl;
    private String flag;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
