package net.caldemex.fensi.db;

/**
 * 忘记密码验证手机的javabean (url_no_password_phone).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class NoPWDModel {

    private boolean code;
    private String message;
    private DataBean data;

    public boolean isCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The uid whose password is to be set.
     */
    public class DataBean {

        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
