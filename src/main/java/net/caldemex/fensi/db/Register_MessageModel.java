package net.caldemex.fensi.db;

import java.util.List;

/**
 * 注册和验证码的javabean (url_verifycode, url_register, url_login).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class Register_MessageModel {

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
     * The uid of the registered or logged-in user.
     */
    public class DataBean {

        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
