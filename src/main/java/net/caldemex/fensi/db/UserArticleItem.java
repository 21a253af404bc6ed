/*
 * Holds the parsed reply listing one user's articles: code is the success flag and data the list
 * of entries, each a flat set of strings read through getters.
 */
package net.caldemex.fensi.db;

import java.util.List;

/**
 * 用户文章的javabean (url_user_article).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class UserArticleItem {

    /**
     * A reply without a code key leaves it false, the same as a failed call.
     */
    private boolean code;
    /**
     * Null when the reply has no data array; an empty array gives an empty list.
     */
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One article of the user.
     */
    public class DataBean {

        private String article_id;
        private String url;
        private String img;
        private String fx_url;
        private String title;
        private String avatar_file;
        private String user_name;
        private String views;
        private String votes;
        /**
         * type is a string here, while UserStateItem keeps its type as an int.
         */
        private String type;

        public String getArticle_id() {
            return article_id;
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

        public String getTitle() {
            return title;
        }

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getViews() {
            return views;
        }

        public String getVotes() {
            return votes;
        }

        public String getType() {
            return type;
        }
    }
}
