package net.caldemex.fensi.db;

//我的收藏页面中文章item的javabean
public class MyCollectionArticleItem {
}
