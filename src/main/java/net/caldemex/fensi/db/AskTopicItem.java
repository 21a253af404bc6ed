package net.caldemex.fensi.db;

//话题详情页中的问答页面中的recyclevirew中的item的实体类
public class AskTopicItem {
}
