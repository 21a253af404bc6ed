package net.caldemex.fensi.db;

import java.util.List;

/**
 * 粉丝的javabean (url_my_focus type 3).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class MyFollowFunItem {

    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One fan; is_focus is 1 when the user follows the fan back.
     */
    public class DataBean {

        private String uid;
        private String avatar_file;
        private String user_name;
        private String sign;
        private int is_focus;

        public String getUid() {
            return uid;
        }

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getSign() {
            return sign;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }
    }
}
