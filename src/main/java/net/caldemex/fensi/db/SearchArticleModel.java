/*
 * Gson target for article search results. It carries the same twelve item fields as
 * HCRVItem.BeanData (ids, links, three image URLs, author and counts), plus a top-level code flag.
 * The item fields are laid out in a different order, but Gson matches them by name, so only names
 * matter. All item fields are strings.
 */
package net.caldemex.fensi.db;

import java.util.List;

/**
 * 搜索文章的javabean (url_search type 3).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class SearchArticleModel {

    /**
     * False when the key is missing, since Gson leaves the boolean at its default.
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
     * One article found. img_attach2 and img_attach3 may be null.
     */
    public class DataBean {

        private String title;
        private String user_name;
        /**
         * votes and views are strings; a missing key gives null, not "0".
         */
        private String votes;
        private String views;
        private String img_attach1;
        private String img_attach2;
        private String img_attach3;
        private String avatar_file;
        private String article_id;
        private String url;
        private String fx_url;
        /**
         * uid is the author's id, beside avatar_file and user_name.
         */
        private String uid;

        public String getTitle() {
            return title;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getVotes() {
            return votes;
        }

        public String getViews() {
            return views;
        }

        public String getImg_attach1() {
            return img_attach1;
        }

        public String getImg_attach2() {
            return img_attach2;
        }

        public String getImg_attach3() {
            return img_attach3;
        }

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getArticle_id() {
            return article_id;
        }

        public String getUrl() {
            return url;
        }

        public String getFx_url() {
            return fx_url;
        }

        public String getUid() {
            return uid;
        }
    }
}
