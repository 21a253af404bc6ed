package net.caldemex.fensi.db;

import java.util.List;

/**
 * 话题列表的javabean (url_search type 2, userSearch type 2, url_user_project_topic).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class SearchTopicModel {

    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One topic with its counts.
     */
    public class DataBean {

        private String topic_id;
        private String topic_pic;
        private String topic_title;
        private String discuss_count;
        private String focus_count;

        public String getTopic_id() {
            return topic_id;
        }

        public String getTopic_pic() {
            return topic_pic;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public String getDiscuss_count() {
            return discuss_count;
        }

        public String getFocus_count() {
            return focus_count;
        }
    }
}
