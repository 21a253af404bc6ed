/*
 * Gson target for the home article feed. The top level has only the data list, with no code flag
 * like the other models. Each BeanData holds one article's id, page and fx_url links, up to three
 * image URLs, author name, avatar and uid, and vote and view counts, all as strings. Getters only
 * read what Gson filled.
 */
package net.caldemex.fensi.db;

import java.util.List;

/**
 * 首页文章列表的javabean (url_index_aritcle).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class HCRVItem {

    /**
     * With no code flag, success is judged only by whether this list is present; it stays null if
     * the key is missing.
     */
    private List<BeanData> data;

    public List<BeanData> getData() {
        return data;
    }

    /**
     * One article of the home feed. img_attach2 and img_attach3 may be null.
     */
    public class BeanData {

        private String article_id;
        private String title;
        private String url;
        private String fx_url;
        private String img_attach1;
        private String img_attach2;
        private String img_attach3;
        private String avatar_file;
        private String user_name;
        private String uid;
        /**
         * Counts are kept as strings; a caller that compares or adds them has to parse them first.
         */
        private String votes;
        private String views;

        public String getArticle_id() {
            return article_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getFx_url() {
            return fx_url;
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

        public String getUser_name() {
            return user_name;
        }

        public String getUid() {
            return uid;
        }

        public String getVotes() {
            return votes;
        }

        public String getViews() {
            return views;
        }
    }
}
