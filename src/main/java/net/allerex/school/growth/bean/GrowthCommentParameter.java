/*
 * Request body for the edit call: the manual id, two comment texts and a list of
 * assessment-project-to-status pairs, serialized to JSON by Retrofit.
 */
package net.allerex.school.growth.bean;

import java.util.List;

public class GrowthCommentParameter {
    public int growthId;
    public String headTeacherComments;
    public String parentsComments;
    public List<EvaluationItem> evaluationIds;

    public static class EvaluationItem {
        public int studentAssessmentProjectId;
        public int selfEvaluationStatusId;
    }
}
