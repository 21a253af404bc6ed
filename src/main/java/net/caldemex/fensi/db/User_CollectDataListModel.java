/*
 * Holds the parsed reply of the collection list: code flags success and data lists the collected
 * entries, articles and questions mixed and told apart by each entry's type. All values are kept
 * as the JSON's strings.
 */
package net.caldemex.fensi.db;

import java.util.List;

/**
 * 我的收藏的javabean (url_my_collect_datalist).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class User_CollectDataListModel {

    private boolean code;
    /**
     * Null when the reply has no data array, so check it before iterating.
     */
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One collected item; type "article" is an article, anything else a question.
     */
    public class DataBean {

        /**
         * The author comes as user_photo and user_name here, where the topic beans use
         * avatar_file.
         */
        private String user_photo;
        private String user_name;
        private String title;
        private String tag;
        /**
         * zan and views come as text and need parsing before any arithmetic.
         */
        private String zan;
        private String views;
        private String url;
        private String item_id;
        private String fx_url;
        private String type;

        public String getUser_photo() {
            return user_photo;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getZan() {
            return zan;
        }

        public String getViews() {
            return views;
        }

        public String getUrl() {
            return url;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getFx_url() {
            return fx_url;
        }

        public String getType() {
            return type;
        }
    }
}
