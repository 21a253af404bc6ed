package net.caldemex.fensi.db;

//话题详情中的纯评论复用在问和答中的对象类
public class QuestionOnlyCommentItem {
}
