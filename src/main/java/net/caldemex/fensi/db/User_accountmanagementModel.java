package net.caldemex.fensi.db;

import java.util.List;

/**
 * 账号管理的javabean (url_phone_ciphertext).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class User_accountmanagementModel {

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
     * The masked phone number.
     */
    public class DataBean {

        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
