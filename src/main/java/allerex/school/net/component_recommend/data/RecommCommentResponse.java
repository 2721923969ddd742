package allerex.school.net.component_recommend.data;

import java.util.List;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.bean.BasePageBean;

/**
 * Returned by getRecommComment: one page of a recommendation's comments, newest first.
 */
public class RecommCommentResponse extends BaseBean {

    public CommentPage data;

    public CommentPage getData() {
        return data;
    }

    public static class CommentPage extends BasePageBean {
        public List<CommentBean> records;

        public List<CommentBean> getRecords() {
            return records;
        }
    }

    /**
     * One comment: bak1 is the writer's name, bak2 the writer's avatar, name the text, loginId the
     * writer.
     */
    public static class CommentBean {
        private int id;
        private String bak1;
        private String bak2;
        private String name;
        private String inputtime;
        private long loginId;

        public int getId() {
            return id;
        }

        public String getBak1() {
            return bak1;
        }

        public String getBak2() {
            return bak2;
        }

        public String getName() {
            return name;
        }

        public String getInputtime() {
            return inputtime;
        }

        public long getLoginId() {
            return loginId;
        }
    }
}
