/*
 * Maps the students of one session onto the BaseBean envelope. data is a public list of read-only
 * StudentEntity rows and stays null until filled.
 */
package net.allerex.school.component_web.module.data.response;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;

/**
 * The students of one community course session with their attendance; swingId is the id of the
 * attendance row that AddSiginParam.swingIds names.
 */
public class SigninStudentResponse extends BaseBean {
    public List<StudentEntity> data;

    public static class StudentEntity {
        private int studentId;
        /**
         * An Integer, unlike the other ids, so it can be null. Unboxing it into an int without a
         * check would throw a NullPointerException.
         */
        private Integer swingId;
        private int attendanceId;
        private String studentName;
        private String className;
        private String picSummary;
        private String signFlag;

        public int getStudentId() {
            return studentId;
        }

        public Integer getSwingId() {
            return swingId;
        }

        public int getAttendanceId() {
            return attendanceId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getClassName() {
            return className;
        }

        public String getPicSummary() {
            return picSummary;
        }

        public String getSignFlag() {
            return signFlag;
        }
    }
}
