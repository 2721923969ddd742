package net.allerex.school.classscore.date.entity;

/**
 * One scored item of a class on a date: the method applied, its points, who scored and when.
 */
public class ScoreDetailEntity {
    private String method;
    private int score;
    private String userName;
    private String inputTime;

    public String getMethod() {
        return method;
    }

    public int getScore() {
        return score;
    }

    public String getUserName() {
        return userName;
    }

    public String getInputTime() {
        return inputTime;
    }
}
