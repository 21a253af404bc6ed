/*
 * Holds the parsed reply of a topic's article list: data wraps two lists, topic with full article
 * entries and topic_real with typed entries that also carry the author's user_name. Each value
 * stays the string the JSON held, counts included, and the beans have getters only, so their
 * contents come from parsing alone. A key absent from the reply leaves its field null, so a reader
 * checks data and each list before walking it.
 */
package net.caldemex.fensi.db;

import java.util.List;

/**
 * 话题文章列表的javabean (url_user_topic_article).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class TopicItem {

    /**
     * Null when the reply has no data object, and then neither getTopic nor getTopic_real can be
     * reached.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The topic's articles, and the partial articles shown in a strip.
     */
    public class DataBean {

        private List<DataTopic> topic;
        /**
         * Unlike topic entries, these carry type and user_name; either list may be null or empty
         * whatever the other holds.
         */
        private List<DataTopic_Real> topic_real;

        public List<DataTopic> getTopic() {
            return topic;
        }

        public List<DataTopic_Real> getTopic_real() {
            return topic_real;
        }

        /**
         * One article of the topic.
         */
        public class DataTopic {

            private String url;
            /**
             * item_id names the entry in topic lists, where the user article bean uses article_id
             * instead.
             */
            private String item_id;
            private String img;
            private String fx_url;
            private String title;
            /**
             * votes and views are text such as "12", so arithmetic or sorting on them needs a
             * parse first.
             */
            private String votes;
            private String views;
            private String avatar_file;

            public String getUrl() {
                return url;
            }

            public String getItem_id() {
                return item_id;
            }

            public String getImg() {
                return img;
            }

            public String getFx_url() {
                return fx_url;
            }

            public String getTitle() {
                return title;
            }

            public String getVotes() {
                return votes;
            }

            public String getViews() {
                return views;
            }

            public String getAvatar_file() {
                return avatar_file;
            }
        }

        /**
         * 文章的部分信息; type "article" is an article, anything else a question.
         */
        public class DataTopic_Real {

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
}
