package net.allerex.school.module.home;

/**
 * One article row of a catalog. archievedTime is the publishing time in epoch milliseconds.
 */
public class HomeArticleEntity {
    private int id;
    private String title;
    private String content;
    private String archievedTime;
    private String picsummary;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getArchievedTime() {
        return archievedTime;
    }

    public String getPicsummary() {
        return picsummary;
    }
}
