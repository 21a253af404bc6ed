/*
 * Holds a code flag, message and list of empty DataBean rows, with no accessors.
 */
package net.caldemex.fensi.db;

import java.util.List;

public class SubjectItem {

    private boolean code;
    private String message;
    private List<DataBean> data;

    public class DataBean {
    }
}
