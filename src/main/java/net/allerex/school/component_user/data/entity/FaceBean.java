package net.allerex.school.component_user.data.entity;

/**
 * The face picture registered for a user.
 */
public class FaceBean {
    private String faceImgUrl;

    public String getFaceImgUrl() {
        return faceImgUrl;
    }
}
