package net.caldemex.fensi.db;

import java.util.List;

/**
 * 首页推荐话题的javabean (url_recom_topic).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class RecommendTopicModel {

    private boolean code;
    private List<BeanData> data;

    public boolean isCode() {
        return code;
    }

    public List<BeanData> getData() {
        return data;
    }

    /**
     * One recommended topic.
     */
    public class BeanData {

        private String topic_title;
        private String topic_id;

        public String getTopic_title() {
            return topic_title;
        }

        public String getTopic_id() {
            return topic_id;
        }
    }
}
