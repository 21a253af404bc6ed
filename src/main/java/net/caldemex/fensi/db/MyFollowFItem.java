package net.caldemex.fensi.db;

import java.util.List;

/**
 * 我关注的人的javabean (url_my_focus type 1).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class MyFollowFItem {

    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One person the user follows.
     */
    public class DataBean {

        private String avatar_file;
        private String user_name;
        private String sign;
        private String uid;

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getSign() {
            return sign;
        }

        public String getUid() {
            return uid;
        }
    }
}
