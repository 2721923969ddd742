package net.allerex.school.classscore.date.entity;

/**
 * One scoring method of a scoring type: its name and the points it adds (negative to deduct).
 */
public class ScoringTypeEntity {
    private int id;
    private String name;
    private int score;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
