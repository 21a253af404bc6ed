package net.caldemex.fensi.db;

/**
 * 用户动态的item; type 0 is a question, 1 an article.
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class UserStateItem {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
