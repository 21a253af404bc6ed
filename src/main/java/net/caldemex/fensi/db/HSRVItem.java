package net.caldemex.fensi.db;

import java.util.List;

/**
 * 精选专题的javabean (url_good_project, url_search_featureImg).
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class HSRVItem {

    private boolean code;
    private List<DataBean> data;

    public boolean isCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One special: its image, title and id.
     */
    public class DataBean {

        private String icon;
        private String title;
        private String feature_id;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getFeature_id() {
            return feature_id;
        }
    }
}
