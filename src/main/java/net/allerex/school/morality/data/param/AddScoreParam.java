package net.allerex.school.morality.data.param;

import java.util.List;

import net.allerex.school.morality.data.entity.ScoreBean;

/**
 * Scores given against rules: to a pupil (scoreType 1, studentId) or to a class (scoreType 2).
 */
public class AddScoreParam {
    public int scoreType;
    public long gradeId;
    public long classId;
    public long studentId;
    public List<ScoreBean> scores;
}
