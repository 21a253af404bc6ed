package net.caldemex.fensi.db;

import java.util.List;

/**
 * 首页话题的javabean (url_index_topic): the topic and its articles.
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class IndexTopicModel {

    private String topic_id;
    private String topic_pic;
    private String topic_title;
    private List<BeanData> data;

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_pic() {
        return topic_pic;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public List<BeanData> getData() {
        return data;
    }

    /**
     * One item of the topic; type "article" is an article, anything else a question.
     */
    public class BeanData {

        private String type;
        private String item_id;
        private String url;
        private String img;
        private String fx_url;
        private String avatar_file;
        private String title;
        private String views;
        private String votes;
        private String user_name;

        public String getType() {
            return type;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }

        public String getFx_url() {
            return fx_url;
        }

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getTitle() {
            return title;
        }

        public String getViews() {
            return views;
        }

        public String getVotes() {
            return votes;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
