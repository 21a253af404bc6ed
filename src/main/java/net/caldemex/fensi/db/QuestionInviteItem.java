package net.caldemex.fensi.db;

//话题详情中问答题中回答或者邀请所对应的item布局的javabean对象
public class QuestionInviteItem {
}
