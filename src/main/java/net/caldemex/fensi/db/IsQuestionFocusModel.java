package net.caldemex.fensi.db;

/**
 * 问题是否关注的javabean (is_focused_question).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class IsQuestionFocusModel {

    private boolean code;
    private DataBean data;

    public boolean isCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * is_fun is "1" when the user follows the question, "0" when not.
     */
    public class DataBean {

        private String is_fun;

        public String getIs_fun() {
            return is_fun;
        }
    }
}
