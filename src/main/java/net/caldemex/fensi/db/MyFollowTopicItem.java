/*
 * Holds a reply for followed topics: a boolean code, a message and a list of DataBean rows. Each
 * DataBean carries one topic's id, picture, title, discussion count, follower count and an is_fun
 * value, all stored as strings, so counts reach callers as text and need parsing before any
 * arithmetic. DataBean is an inner, non-static class, so building one directly needs an enclosing
 * MyFollowTopicItem instance. The accessors read and write each field with no checks, and getData
 * hands back the stored list itself.
 */
package net.caldemex.fensi.db;

import java.util.List;

//我关注的话题中的recycleview中item数据的javabean
public class MyFollowTopicItem {

    private boolean code;
    private String message;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public void setCode(boolean code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public class DataBean {

        private String topic_id;
        private String topic_pic;
        private String topic_title;
        private String discuss_count;
        private String focus_count;
        private String is_fun;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_pic() {
            return topic_pic;
        }

        public void setTopic_pic(String topic_pic) {
            this.topic_pic = topic_pic;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public void setTopic_title(String topic_title) {
            this.topic_title = topic_title;
        }

        public String getDiscuss_count() {
            return discuss_count;
        }

        public void setDiscuss_count(String discuss_count) {
            this.discuss_count = discuss_count;
        }

        public String getFocus_count() {
            return focus_count;
        }

        public void setFocus_count(String focus_count) {
            this.focus_count = focus_count;
        }

        public String getIs_fun() {
            return is_fun;
        }

        public void setIs_fun(String is_fun) {
            this.is_fun = is_fun;
        }
    }
}
