package net.caldemex.fensi.db;

import java.util.List;

/**
 * 系统通知的javabean (url_my_notice).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class MyNoticeReplyItem {

    private boolean code;
    private String message;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One notice: who did what, and when.
     */
    public class DataBean {

        private String avatar_file;
        private String user_name;
        private String add_time;
        private String content;

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }
    }
}
