/*
 * Response body for the welcome-page ad request: a BaseBean carrying one nested AdEntity with an
 * id, an image URL, a title, four picsummary strings and bak1, each exposed through plain getters
 * and setters.
 */
package net.allerex.school.ad;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class AdResponse extends BaseBean {

    /**
     * Null when the server sends no ad; AdUtils checks this before reading the image URL and
     * otherwise deletes the cached image.
     */
    public AdEntity data;

    public static class AdEntity extends BaseBean{

    private int id;
    /**
     * Image URL that AdUtils compares with the URL stored under "ad_Img" to decide whether to
     * download again.
     */
    private String img;
    private String title;
    private String picsummary1;
    private String picsummary2;
    private String picsummary3;
    private String picsummary4;
    private String bak1;

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPicsummary1() {
        return picsummary1;
    }

    public void setPicsummary1(String picsummary1) {
        this.picsummary1 = picsummary1;
    }

    public String getPicsummary2() {
        return picsummary2;
    }

    public void setPicsummary2(String picsummary2) {
        this.picsummary2 = picsummary2;
    }

    public String getPicsummary3() {
        return picsummary3;
    }

    public void setPicsummary3(String picsummary3) {
        this.picsummary3 = picsummary3;
    }

    public String getPicsummary4() {
        return picsummary4;
    }

    public void setPicsummary4(String picsummary4) {
        this.picsummary4 = picsummary4;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    }


}
