package net.caldemex.fensi.db;

import java.util.List;

/**
 * 我的私信的javabean (url_my_message).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class MyMessageItem {

    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One private message; url is the page that shows it.
     */
    public class DataBean {

        private String avatar_file;
        private String message_content;
        private String receipt;
        private String user_name;
        private String url;

        public String getAvatar_file() {
            return avatar_file;
        }

        public String getMessage_content() {
            return message_content;
        }

        public String getReceipt() {
            return receipt;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUrl() {
            return url;
        }
    }
}
