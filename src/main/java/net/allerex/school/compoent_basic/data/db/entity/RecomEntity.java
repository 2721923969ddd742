package net.allerex.school.compoent_basic.data.db.entity;

/**
 * A recommended article as the recommendation list and detail give it. inputtime is epoch
 * milliseconds as text; isPraiseMe is 1 when the user liked it, isCollectMe 1 when it is among the
 * user's favourites; url is the page that shows it.
 */
public class RecomEntity {
    private int id;
    private String url;
    private int isCollectMe;
    private String title;
    private String content;
    private String inputtime;
    private int browse;
    private int praise;
    private int commentinfos;
    private int isPraiseMe;
    private String picsummary;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getIsCollectMe() {
        return isCollectMe;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getInputtime() {
        return inputtime;
    }

    public int getBrowse() {
        return browse;
    }

    public int getPraise() {
        return praise;
    }

    public int getCommentinfos() {
        return commentinfos;
    }

    public int getIsPraiseMe() {
        return isPraiseMe;
    }

    public String getPicsummary() {
        return picsummary;
    }
}
