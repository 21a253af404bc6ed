/*
 * Holds the parsed profile reply: code flags success and data is a list of profile entries. Every
 * field, counts and birthday included, is the string the JSON held, so a screen parses whatever it
 * computes with.
 */
package net.caldemex.fensi.db;

import java.util.List;

/**
 * 个人资料的javabean (url_userpersonal).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class User_PersonalModel {

    private boolean code;
    /**
     * Null when the reply lacks data; an empty list means no profile came back, so read entry 0
     * only after checking the size.
     */
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One user's profile and counts.
     */
    public class DataBean {

        private String uid;
        private String username;
        private String user_portrait;
        private String signature;
        /**
         * The counts arrive as text such as "5" and need parsing before arithmetic; a missing key
         * leaves one null.
         */
        private String focus_count;
        private String fans_count;
        private String thanks_count;
        private String agree_count;
        private String reputation;
        private String integral;
        private String sex;
        private String birthday;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_portrait() {
            return user_portrait;
        }

        public String getSignature() {
            return signature;
        }

        public String getFocus_count() {
            return focus_count;
        }

        public String getFans_count() {
            return fans_count;
        }

        public String getThanks_count() {
            return thanks_count;
        }

        public String getAgree_count() {
            return agree_count;
        }

        public String getReputation() {
            return reputation;
        }

        public String getIntegral() {
            return integral;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
