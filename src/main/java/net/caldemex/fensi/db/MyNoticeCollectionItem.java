package net.caldemex.fensi.db;

//用户是否可以被收藏的item所对应的javabean类
public class MyNoticeCollectionItem {
}
