package net.allerex.school.morality.data.entity;

/**
 * A scoring rule: its name, the score entered for it (scoreNum) and the bounds of one scoring
 * (minFraction, below 0 for a minus, to maxFraction).
 */
public class ScoreRulesEntity {
    private int id;
    private String name;
    private float scoreNum;
    private float maxFraction;
    private float minFraction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(float scoreNum) {
        this.scoreNum = scoreNum;
    }

    public float getMaxFraction() {
        return maxFraction;
    }

    public void setMaxFraction(float maxFraction) {
        this.maxFraction = maxFraction;
    }

    public float getMinFraction() {
        return minFraction;
    }

    public void setMinFraction(float minFraction) {
        this.minFraction = minFraction;
    }
}
