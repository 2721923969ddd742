/*
 * Full detail of one student's growth manual: ids, the two comments and their pictures, two long
 * timestamps, and two lists for course scores and assessment-project status.
 * GrowthStudentViewModel passes the data object on unchanged as Result.data when the reply
 * succeeds.
 */
package net.allerex.school.growth.bean;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

public class GrowthDetailsResponse extends BaseBean {
    public GrowthDetailsBean data;

    public static class GrowthDetailsBean {
        public int id;
        public int sid;
        public int classid;
        public int studentid;
        public String headTeacherComments;
        public String parentsComments;
        public long updatetime;
        public long inputtime;
        public String headmasterPicsummary;
        public String bak1;
        public String bak2;
        public String parentsPicsummary;
        public List<StudentScore> studentScores;
        /**
         * Filled from the JSON key studentAssessmentProjectStatus, because Gson matches keys to
         * field names unless a naming policy or annotation says otherwise.
         */
        public List<StudentEvaluation> studentAssessmentProjectStatus;
    }

    public static class StudentEvaluation {
        public int evaId;
        public String evaName;
        public String picImage;
        public int projId;
        public String projName;
    }

    public static class StudentScore {
        public String coursename;
        public String courseid;
        /**
         * All three score fields are strings, so any number parsing is left to whoever reads this
         * bean.
         */
        public String score;
        public String score1;
        public String score2;
    }
}
