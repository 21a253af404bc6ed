package net.caldemex.fensi.db;

import java.util.List;

/**
 * 首页轮播图的javabean (url_banner).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class BannerModel {

    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One banner slide: its image and the topic it opens.
     */
    public class DataBean {

        private String icon;
        private String topic_id;

        public String getIcon() {
            return icon;
        }

        public String getTopic_id() {
            return topic_id;
        }
    }
}
