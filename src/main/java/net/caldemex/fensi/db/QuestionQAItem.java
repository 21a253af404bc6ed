/*
 * Gson target for the hot-question and waiting-for-reply lists, which share one shape. code is the
 * success flag and data the list. Each DataBean holds the question text, its url, id and fx_url,
 * the asker's avatar, name and published_uid, and the comment, focus and agree counts. All item
 * fields are strings.
 */
package net.caldemex.fensi.db;

import java.util.List;

/**
 * 热门问答和等待回复的javabean (hot_question, cold_question).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class QuestionQAItem {

    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One question with its asker and counts.
     */
    public class DataBean {

        private String question_content;
        private String url;
        private String question_id;
        private String fx_url;
        private String avatar_file;
        private String user_name;
        /**
         * The three counts are strings; a missing key yields null rather than zero.
         */
        private String comment_count;
        private String focus_count;
        private String agree_count;
        /**
         * published_uid is the asker's uid, so it sits beside avatar_file and user_name.
         */
        private String published_uid;

        public String getQuestion_content() {
            return question_content;
        }

        public String getUrl() {
            return url;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getFx_url() {
            return fx_url;
        }

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getFocus_count() {
            return focus_count;
        }

        public String getAgree_count() {
            return agree_count;
        }

        public String getPublished_uid() {
            return published_uid;
        }
    }
}
