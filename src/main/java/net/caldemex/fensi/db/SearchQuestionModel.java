/*
 * Gson target for question search results. code is the success flag and data the list. Each
 * DataBean holds the asker's avatar and name, the question text, focus and view counts, and the
 * question's url, id and fx_url. Next to QuestionQAItem it has view_count in place of the comment
 * and agree counts, and no published_uid.
 */
package net.caldemex.fensi.db;

import java.util.List;

/**
 * 搜索问题的javabean (url_search type 4).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class SearchQuestionModel {

    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One question found.
     */
    public class DataBean {

        private String avatar_file;
        private String question_content;
        private String focus_count;
        /**
         * focus_count and view_count are strings; callers parse them for arithmetic.
         */
        private String view_count;
        private String user_name;
        private String url;
        private String question_id;
        private String fx_url;

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getQuestion_content() {
            return question_content;
        }

        public String getFocus_count() {
            return focus_count;
        }

        public String getView_count() {
            return view_count;
        }

        public String getUser_name() {
            return user_name;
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
    }
}
