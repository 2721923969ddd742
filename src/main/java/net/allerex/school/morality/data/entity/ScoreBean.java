/*
 * Plain holder pairing a score, which may be fractional since it is a float, with the id of the
 * scoring rule it counts toward.
 */
package net.allerex.school.morality.data.entity;

public class ScoreBean {
    private float score;
    private int scoringRulesid;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getScoringRulesid() {
        return scoringRulesid;
    }

    public void setScoringRulesid(int scoringRulesid) {
        this.scoringRulesid = scoringRulesid;
    }
}
