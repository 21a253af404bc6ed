package net.caldemex.fensi.db;

import java.util.List;

/**
 * 搜索用户的javabean (url_search type 5, userSearch types 5 and 6).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class SearchPeopleModel {

    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One person found; is_invite is 1 when already invited to the question.
     */
    public class DataBean {

        private String user_name;
        private String sign;
        private String avatar_file;
        private String uid;
        private int is_invite;

        public String getUser_name() {
            return user_name;
        }

        public String getSign() {
            return sign;
        }

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getUid() {
            return uid;
        }

        public int getIs_invite() {
            return is_invite;
        }

        public void setIs_invite(int is_invite) {
            this.is_invite = is_invite;
        }
    }
}
