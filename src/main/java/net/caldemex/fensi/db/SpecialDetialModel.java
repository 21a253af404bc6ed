package net.caldemex.fensi.db;

/**
 * 专题详情的javabean (url_feature_info).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class SpecialDetialModel {

    private boolean code;
    private DataBean data;

    public boolean isCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The special's title, description and image.
     */
    public class DataBean {

        private String title;
        private String description;
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }
}
