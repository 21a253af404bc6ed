package net.caldemex.fensi.db;

/**
 * 话题详情的javabean (url_topic_by_id).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class TopicByIdModel {

    private boolean code;
    private BeanData data;

    public boolean isCode() {
        return code;
    }

    public BeanData getData() {
        return data;
    }

    /**
     * The topic; is_fun is "关注" when the user does not follow it.
     */
    public class BeanData {

        private String topic_pic;
        private String topic_title;
        private String topic_description;
        private String is_fun;

        public String getTopic_pic() {
            return topic_pic;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public String getTopic_description() {
            return topic_description;
        }

        public String getIs_fun() {
            return is_fun;
        }
    }
}
