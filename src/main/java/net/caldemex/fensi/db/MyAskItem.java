/*
 * Gson target for the list of questions the signed-in user started. code is the success flag and
 * data the list. Each DataBean carries the question's topic title and picture, question_content
 * plus a separate content field, agree and answer counts, and the question's url, id and fx_url.
 * All item fields are strings.
 */
package net.caldemex.fensi.db;

import java.util.List;

/**
 * 我的发起的javabean (url_myinitiation).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class MyAskItem {

    /**
     * A missing "code" key leaves this false, its default as a boolean.
     */
    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One question the user asked, with its topic and counts.
     */
    public class DataBean {

        private String topic_title;
        private String topic_pic;
        private String question_content;
        private String content;
        /**
         * agree_count and answer_count arrive as strings, so numeric use needs parsing, and a null
         * comes back when a key is absent.
         */
        private String agree_count;
        private String answer_count;
        private String url;
        private String question_id;
        private String fx_url;

        public String getTopic_title() {
            return topic_title;
        }

        public String getTopic_pic() {
            return topic_pic;
        }

        public String getQuestion_content() {
            return question_content;
        }

        public String getContent() {
            return content;
        }

        public String getAgree_count() {
            return agree_count;
        }

        public String getAnswer_count() {
            return answer_count;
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
