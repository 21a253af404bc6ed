package net.caldemex.fensi.db;

/**
 * 评论列表的item; type 0 is a comment, 1 the row shown when there is none.
 * Gson fills the fields by their names, which are the JSON keys.
 */
public class CommentItem {

    private int type;

    public int getType() {
        return type;
    }
}
