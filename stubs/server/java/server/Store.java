/*
 * Stand-in for the app's backend, which cannot be had: its state, held in memory and seeded from
 * server/seed.json. Each method is one call of the app (the path names in strings.xml) and does
 * its work on this state.
 *
 * Text messages have no gateway here: each code that the backend "sends" is printed to standard
 * output (and kept in lastCode) and what comes back is checked against it.
 */
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    static class User {
        String uid, phone, password, username, user_portrait, signature, sex, birthday, reputation, integral, thanks_count;
    }

    static class Topic {
        String topic_id, topic_title, topic_pic, topic_description;
    }

    static class Feature {
        String feature_id, title, description, icon;
        List<String> topics;
    }

    static class Banner {
        String icon, topic_id;
    }

    static class Article {
        String article_id, title, uid, topic_id, type, content, votes, views;
        boolean featured;
        int images;
    }

    static class Question {
        String question_id, question_content, content, uid, topic_id, views;
    }

    static class Answer {
        String answer_id, question_id, uid, content, agree_count;
    }

    /** A comment on an answer or an article; to is the user replied to, or null. */
    static class Comment {
        String on, uid, to, content;
    }

    static class Message {
        String message_id, uid, from, content, receipt;
    }

    static class Notice {
        String uid, from, content, add_time;
    }

    static class Seed {
        List<User> users;
        List<List<String>> follows, topic_follows, collections, reads;
        List<Topic> topics;
        List<Feature> features;
        List<Banner> banners;
        String recommended_topic;
        List<Article> articles;
        List<Question> questions;
        List<Answer> answers;
        List<Message> messages;
        List<Notice> notices;
    }

    private final String base;
    private Seed s;
    /** Follows (follower uid, followed uid); topic follows (uid, topic_id). */
    private List<List<String>> follows, topicFollows;
    /** (uid, "article" or "question", id), newest last. */
    private List<List<String>> collections, reads;
    private final List<List<String>> questionFollows = new ArrayList<>();
    private final List<List<String>> invites = new ArrayList<>();
    private final List<Comment> answerComments = new ArrayList<>();
    private final List<Comment> articleComments = new ArrayList<>();
    /** Reports (uid, type, item_id, dict). */
    public final List<List<String>> reports = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    public Store(String base) {
        this.base = base;
        reset();
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        follows = s.follows;
        topicFollows = s.topic_follows;
        collections = s.collections;
        reads = s.reads;
        questionFollows.clear();
        invites.clear();
        answerComments.clear();
        articleComments.clear();
        reports.clear();
        codes.clear();
    }

    // ---------------------------------------------------------------- replies

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", true);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    /** A refusal has no data, so it parses whether the app's model holds a list or one object. */
    static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", false);
        reply.put("message", message);
        return reply;
    }

    /** A page of a list: code false, with an empty list, once it has nothing more. */
    static Map<String, Object> page(List<?> all, Map<String, String> form, int firstPage) {
        int limit = form.containsKey("limit") ? Integer.parseInt(form.get("limit")) : 10;
        int page = form.containsKey("page") ? Integer.parseInt(form.get("page")) - firstPage : 0;
        List<Object> rows = new ArrayList<>();
        for (int i = page * limit; i < all.size() && i < (page + 1) * limit; i++) {
            rows.add(all.get(i));
        }
        Map<String, Object> reply = ok(rows.isEmpty() ? "没有更多数据了" : "", rows);
        reply.put("code", !rows.isEmpty());
        return reply;
    }

    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    String img(String path) {
        return base + path;
    }

    public String pageUrl(String kind, String id) {
        return base + "page/" + kind + "/" + id;
    }

    // ---------------------------------------------------------------- look-ups

    User user(String uid) {
        for (User u : s.users) if (u.uid.equals(uid)) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : s.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    Topic topic(String id) {
        for (Topic t : s.topics) if (t.topic_id.equals(id)) return t;
        return null;
    }

    Article article(String id) {
        for (Article a : s.articles) if (a.article_id.equals(id)) return a;
        return null;
    }

    Question question(String id) {
        for (Question q : s.questions) if (q.question_id.equals(id)) return q;
        return null;
    }

    Answer answer(String id) {
        for (Answer a : s.answers) if (a.answer_id.equals(id)) return a;
        return null;
    }

    static boolean has(List<List<String>> pairs, String a, String b) {
        for (List<String> p : pairs) if (p.get(0).equals(a) && p.get(1).equals(b)) return true;
        return false;
    }

    static int count(List<List<String>> pairs, int index, String value) {
        int n = 0;
        for (List<String> p : pairs) if (p.get(index).equals(value)) n++;
        return n;
    }

    List<Answer> answers(String questionId) {
        List<Answer> list = new ArrayList<>();
        for (Answer a : s.answers) if (a.question_id.equals(questionId)) list.add(a);
        return list;
    }

    List<Comment> comments(List<Comment> all, String on) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : all) if (c.on.equals(on)) list.add(c);
        return list;
    }

    int agreeCount(String uid) {
        int n = 0;
        for (Answer a : s.answers) if (a.uid.equals(uid)) n += Integer.parseInt(a.agree_count);
        return n;
    }

    private void notice(String uid, String from, String content) {
        Notice n = new Notice();
        n.uid = uid;
        n.from = from;
        n.content = content;
        n.add_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        s.notices.add(n);
    }

    // ---------------------------------------------------------------- rows

    Map<String, Object> articleRow(Article a) {
        User u = user(a.uid);
        Map<String, Object> r = row("article_id", a.article_id, "title", a.title, "url", pageUrl("article", a.article_id),
                "fx_url", pageUrl("article", a.article_id), "avatar_file", img(u.user_portrait), "user_name", u.username,
                "uid", u.uid, "votes", a.votes, "views", a.views, "type", a.type);
        for (int i = 1; i <= a.images; i++) {
            r.put("img_attach" + i, img("img/article" + a.article_id + "_" + i + ".png"));
        }
        r.put("img", r.get("img_attach1"));
        return r;
    }

    Map<String, Object> topicRow(Topic t) {
        int articles = 0;
        for (Article a : s.articles) if (a.topic_id.equals(t.topic_id)) articles++;
        for (Question q : s.questions) if (q.topic_id.equals(t.topic_id)) articles++;
        return row("topic_id", t.topic_id, "topic_title", t.topic_title, "topic_pic", img(t.topic_pic),
                "discuss_count", String.valueOf(articles), "focus_count", String.valueOf(count(topicFollows, 1, t.topic_id)));
    }

    Map<String, Object> questionRow(Question q) {
        User u = user(q.uid);
        Topic t = topic(q.topic_id);
        int answers = answers(q.question_id).size();
        int agrees = 0;
        for (Answer a : answers(q.question_id)) agrees += Integer.parseInt(a.agree_count);
        return row("question_id", q.question_id, "question_content", q.question_content, "content", q.content,
                "url", pageUrl("question", q.question_id), "fx_url", pageUrl("question", q.question_id),
                "avatar_file", img(u.user_portrait), "user_name", u.username, "published_uid", u.uid,
                "comment_count", String.valueOf(answers), "answer_count", String.valueOf(answers),
                "focus_count", String.valueOf(count(questionFollows, 1, q.question_id)), "agree_count", String.valueOf(agrees),
                "view_count", q.views, "topic_title", t.topic_title, "topic_pic", img(t.topic_pic));
    }

    Map<String, Object> personRow(User u) {
        return row("uid", u.uid, "user_name", u.username, "sign", u.signature, "avatar_file", img(u.user_portrait));
    }

    /** A collected or read item, as the "my" lists show it. */
    Map<String, Object> itemRow(String type, String id) {
        boolean isArticle = type.equals("article");
        String uid = isArticle ? article(id).uid : question(id).uid;
        User u = user(uid);
        return row("type", type, "item_id", id, "user_photo", img(u.user_portrait), "user_name", u.username,
                "title", isArticle ? article(id).title : question(id).question_content,
                "tag", isArticle ? "文章" : "问题", "zan", isArticle ? article(id).votes : "0",
                "views", isArticle ? article(id).views : question(id).views,
                "url", pageUrl(type, id), "fx_url", pageUrl(type, id));
    }

    // ---------------------------------------------------------------- home and topics

    public synchronized Map<String, Object> call(String action, Map<String, String> f) {
        switch (action) {
            case "banner": {
                List<Object> rows = new ArrayList<>();
                for (Banner b : s.banners) rows.add(row("icon", img(b.icon), "topic_id", b.topic_id));
                return ok("", rows);
            }
            case "recomTopic": {
                Topic t = topic(s.recommended_topic);
                return ok("", Collections.singletonList(row("topic_id", t.topic_id, "topic_title", t.topic_title)));
            }
            case "goodProject":
            case "searchFeatureImg": {
                List<Object> rows = new ArrayList<>();
                for (Feature x : s.features) rows.add(row("feature_id", x.feature_id, "title", x.title, "icon", img(x.icon)));
                return action.equals("goodProject") ? ok("", rows) : page(rows, f, 1);
            }
            case "featureInfo": {
                for (Feature x : s.features) {
                    if (x.feature_id.equals(f.get("feature_id"))) {
                        return ok("", row("title", x.title, "description", x.description, "icon", img(x.icon)));
                    }
                }
                return fail("专题不存在");
            }
            case "userProjectTopic": {
                List<Object> rows = new ArrayList<>();
                for (Feature x : s.features) {
                    if (x.feature_id.equals(f.get("feature_id"))) {
                        for (String id : x.topics) rows.add(topicRow(topic(id)));
                    }
                }
                return page(rows, f, 1);
            }
            case "indexTopic": {
                Topic t = topic(s.recommended_topic);
                List<Object> items = new ArrayList<>();
                for (Article a : s.articles) {
                    if (a.topic_id.equals(t.topic_id)) {
                        Map<String, Object> r = articleRow(a);
                        r.put("type", "article");
                        r.put("item_id", a.article_id);
                        items.add(r);
                    }
                }
                Map<String, Object> reply = ok("", items);
                reply.put("topic_id", t.topic_id);
                reply.put("topic_pic", img(t.topic_pic));
                reply.put("topic_title", t.topic_title);
                return reply;
            }
            case "indexAritcle": {
                List<Object> rows = new ArrayList<>();
                for (int i = s.articles.size() - 1; i >= 0; i--) rows.add(articleRow(s.articles.get(i)));
                return page(rows, f, 1);
            }
            case "topicById": {
                Topic t = topic(f.get("topic_id"));
                if (t == null) return fail("话题不存在");
                return ok("", row("topic_pic", img(t.topic_pic), "topic_title", t.topic_title,
                        "topic_description", t.topic_description,
                        "is_fun", has(topicFollows, f.get("uid"), t.topic_id) ? "取消关注" : "关注"));
            }
            case "userTopicArticle": {
                List<Object> rows = new ArrayList<>();
                for (Article a : s.articles) {
                    if (a.topic_id.equals(f.get("topic_id")) && (a.featured || !"1".equals(f.get("type")))) {
                        Map<String, Object> r = articleRow(a);
                        r.put("item_id", a.article_id);
                        rows.add(r);
                    }
                }
                Map<String, Object> reply = page(rows, f, 1);
                reply.put("data", row("topic", reply.get("data"), "topic_real", new ArrayList<>()));
                return reply;
            }
            case "focusTopic":
            case "delTopic": {
                if (user(f.get("uid")) == null || topic(f.get("topic_id")) == null) return fail("请先登录");
                List<String> pair = pair(f.get("uid"), f.get("topic_id"));
                boolean following = has(topicFollows, f.get("uid"), f.get("topic_id"));
                if (action.equals("focusTopic")) {
                    if (following) return fail("已经关注过了");
                    topicFollows.add(pair);
                    return ok("关注成功", new ArrayList<>());
                }
                if (!following) return fail("没有关注这个话题");
                topicFollows.remove(pair);
                return ok("取消关注成功", new ArrayList<>());
            }
            default:
                return people(action, f);
        }
    }

    static List<String> pair(String... values) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, values);
        return list;
    }

    // ---------------------------------------------------------------- people

    private Map<String, Object> people(String action, Map<String, String> f) {
        switch (action) {
            case "userpersonal": {
                User u = user(f.get("uid"));
                if (u == null) return fail("用户不存在");
                return ok("", Collections.singletonList(row("uid", u.uid, "username", u.username,
                        "user_portrait", img(u.user_portrait), "signature", u.signature, "sex", u.sex, "birthday", u.birthday,
                        "reputation", u.reputation, "integral", u.integral, "thanks_count", u.thanks_count,
                        "agree_count", String.valueOf(agreeCount(u.uid)),
                        "focus_count", String.valueOf(count(follows, 0, u.uid)), "fans_count", String.valueOf(count(follows, 1, u.uid)))));
            }
            case "myFans":
            case "delMyFans": {
                String uid = f.get("uid"), other = f.get("fans_uid");
                if (user(uid) == null || user(other) == null) return fail("请先登录");
                boolean following = has(follows, uid, other);
                if (action.equals("myFans")) {
                    if (following) return fail("已经关注过了");
                    follows.add(pair(uid, other));
                    notice(other, uid, "关注了你");
                    return ok("关注成功", new ArrayList<>());
                }
                if (!following) return fail("没有关注这个人");
                follows.remove(pair(uid, other));
                return ok("取消关注成功", new ArrayList<>());
            }
            case "userArticle": {
                List<Object> rows = new ArrayList<>();
                for (Article a : s.articles) if (a.uid.equals(f.get("uid"))) rows.add(articleRow(a));
                return page(rows, f, 1);
            }
            case "myFocus": {
                String uid = f.get("uid");
                List<Object> rows = new ArrayList<>();
                if ("2".equals(f.get("type"))) {
                    for (List<String> p : topicFollows) if (p.get(0).equals(uid)) rows.add(topicRow(topic(p.get(1))));
                } else {
                    boolean fans = "3".equals(f.get("type"));
                    for (List<String> p : follows) {
                        if (p.get(fans ? 1 : 0).equals(uid)) {
                            Map<String, Object> r = personRow(user(p.get(fans ? 0 : 1)));
                            r.put("is_focus", has(follows, uid, p.get(fans ? 0 : 1)) ? 1 : 0);
                            rows.add(r);
                        }
                    }
                }
                return page(rows, f, 1);
            }
            case "search":
            case "userSearch":
                return search(f);
            default:
                return questions(action, f);
        }
    }

    private Map<String, Object> search(Map<String, String> f) {
        String key = f.get("keyword") == null ? "" : f.get("keyword");
        List<Object> rows = new ArrayList<>();
        switch (f.get("type")) {
            case "2":
                for (Topic t : s.topics) if (t.topic_title.contains(key)) rows.add(topicRow(t));
                break;
            case "3":
                for (Article a : s.articles) if (a.title.contains(key)) rows.add(articleRow(a));
                break;
            case "4":
                for (Question q : s.questions) if (q.question_content.contains(key)) rows.add(questionRow(q));
                break;
            case "5":
                for (User u : s.users) if (u.username.contains(key)) rows.add(personRow(u));
                break;
            case "6": {
                // The people to invite to a question: everyone but the asker and the one inviting.
                Question q = question(f.get("question_id"));
                if (q == null) return fail("问题不存在");
                for (User u : s.users) {
                    if (!u.uid.equals(q.uid) && !u.uid.equals(f.get("uid"))) {
                        Map<String, Object> r = personRow(u);
                        r.put("is_invite", invites.contains(pair(f.get("uid"), q.question_id, u.uid)) ? 1 : 0);
                        rows.add(r);
                    }
                }
                return ok("", rows);
            }
            default:
                return fail("未知的搜索类型");
        }
        return page(rows, f, 1);
    }

    // ---------------------------------------------------------------- questions and articles

    private Map<String, Object> questions(String action, Map<String, String> f) {
        String uid = f.get("uid");
        switch (action) {
            case "hotQuestion":
            case "coldQuestion": {
                List<Question> list = new ArrayList<>();
                for (Question q : s.questions) {
                    if (action.equals("hotQuestion") || answers(q.question_id).isEmpty()) list.add(q);
                }
                if (action.equals("hotQuestion")) {
                    // The most answered first; the newest first among equals.
                    Collections.reverse(list);
                    list.sort((a, b) -> answers(b.question_id).size() - answers(a.question_id).size());
                }
                List<Object> rows = new ArrayList<>();
                for (Question q : list) rows.add(questionRow(q));
                return page(rows, f, 1);
            }
            case "isFocusedQuestion":
                return ok("", row("is_fun", has(questionFollows, uid, f.get("question_id")) ? "1" : "0"));
            case "focusQuestion": {
                if (user(uid) == null || question(f.get("question_id")) == null) return fail("请先登录");
                questionFollows.remove(pair(uid, f.get("question_id")));
                if ("1".equals(f.get("status"))) questionFollows.add(pair(uid, f.get("question_id")));
                return ok("1".equals(f.get("status")) ? "关注成功" : "取消关注成功", new ArrayList<>());
            }
            case "inviteQuestion": {
                Question q = question(f.get("question_id"));
                if (user(f.get("send_uid")) == null || user(f.get("rec_uid")) == null || q == null) return fail("邀请失败");
                List<String> invite = pair(f.get("send_uid"), q.question_id, f.get("rec_uid"));
                if (invites.contains(invite)) return fail("已经邀请过了");
                invites.add(invite);
                notice(f.get("rec_uid"), f.get("send_uid"), "邀请你回答：" + q.question_content);
                return ok("邀请成功", new ArrayList<>());
            }
            case "replyQuestion": {
                Question q = question(f.get("question_id"));
                String content = f.get("content");
                if (user(uid) == null || q == null) return fail("请先登录");
                if (content == null || content.isEmpty()) return fail("内容不能为空");
                String answerId = f.get("answer_id");
                if (answerId == null || answerId.isEmpty()) {
                    Answer a = new Answer();
                    a.answer_id = String.valueOf(s.answers.size() + 1);
                    a.question_id = q.question_id;
                    a.uid = uid;
                    a.content = content;
                    a.agree_count = "0";
                    s.answers.add(a);
                    notice(q.uid, uid, "回答了你的问题：" + q.question_content);
                    return ok("回答成功", new ArrayList<>());
                }
                Answer a = answer(answerId);
                if (a == null) return fail("回答不存在");
                Comment c = new Comment();
                c.on = a.answer_id;
                c.uid = uid;
                c.content = content;
                String cid = f.get("cid");
                if (cid != null && !cid.isEmpty()) c.to = cid;
                answerComments.add(c);
                notice(c.to != null ? c.to : a.uid, uid, c.to != null ? "回复了你的评论" : "评论了你的回答");
                return ok("评论成功", new ArrayList<>());
            }
            case "articleReply": {
                Article a = article(f.get("article_id"));
                String content = f.get("content");
                if (user(uid) == null || a == null) return fail("请先登录");
                if (content == null || content.isEmpty()) return fail("内容不能为空");
                Comment c = new Comment();
                c.on = a.article_id;
                c.uid = uid;
                c.content = content;
                String at = f.get("at_id");
                if (at != null && !at.isEmpty()) c.to = at;
                articleComments.add(c);
                return ok(c.to != null ? "回复成功" : "评论成功", new ArrayList<>());
            }
            case "favor": {
                if (user(uid) == null || article(f.get("id")) == null) return fail("请先登录");
                List<String> item = pair(uid, "article", f.get("id"));
                if (collections.contains(item)) return fail("已经收藏过了");
                collections.add(item);
                return ok("收藏成功", new ArrayList<>());
            }
            case "report": {
                if (user(uid) == null || f.get("item_id") == null) return fail("举报失败");
                reports.add(pair(uid, f.get("type"), f.get("item_id"), f.get("dict")));
                return ok("举报成功", new ArrayList<>());
            }
            default:
                return mine(action, f);
        }
    }

    // ---------------------------------------------------------------- the "my" lists

    private Map<String, Object> mine(String action, Map<String, String> f) {
        String uid = f.get("uid");
        List<Object> rows = new ArrayList<>();
        switch (action) {
            case "myinitiation":
                for (Question q : s.questions) if (q.uid.equals(uid)) rows.add(questionRow(q));
                return page(rows, f, 1);
            case "myCollectDatalist":
                for (int i = collections.size() - 1; i >= 0; i--) {
                    List<String> c = collections.get(i);
                    if (c.get(0).equals(uid)) rows.add(itemRow(c.get(1), c.get(2)));
                }
                return page(rows, f, 1);
            case "readHistory":
                if ("2".equals(f.get("tag"))) {
                    reads.removeIf(r -> r.get(0).equals(uid));
                    return ok("已清空", new ArrayList<>());
                }
                for (int i = reads.size() - 1; i >= 0; i--) {
                    List<String> r = reads.get(i);
                    if (r.get(0).equals(uid)) rows.add(itemRow(r.get(1), r.get(2)));
                }
                return page(rows, f, 1);
            case "myNotice":
                for (int i = s.notices.size() - 1; i >= 0; i--) {
                    Notice n = s.notices.get(i);
                    if (n.uid.equals(uid)) {
                        User from = user(n.from);
                        rows.add(row("avatar_file", img(from.user_portrait), "user_name", from.username, "add_time", n.add_time, "content", n.content));
                    }
                }
                if (!f.containsKey("page")) return rows.isEmpty() ? fail("没有通知") : ok("", rows);
                return page(rows, f, 0);
            case "myMessage":
                for (Message m : s.messages) {
                    if (m.uid.equals(uid)) {
                        User from = user(m.from);
                        rows.add(row("avatar_file", img(from.user_portrait), "user_name", from.username, "message_content", m.content,
                                "receipt", m.receipt, "url", pageUrl("message", m.message_id)));
                    }
                }
                return page(rows, f, 1);
            default:
                return account(action, f);
        }
    }

    /** Adds a page read by a logged-in user to the front of the read history. */
    public synchronized void read(String uid, String type, String id) {
        if (user(uid) == null) return;
        List<String> item = pair(uid, type, id);
        reads.remove(item);
        reads.add(item);
    }

    // ---------------------------------------------------------------- accounts

    /** Sends a text message with a new code to the phone: here, prints it. */
    private void sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[sms] code for " + phone + ": " + code);
    }

    /** The code last sent to a phone, as its owner would read it. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    private Map<String, Object> account(String action, Map<String, String> f) {
        User u = user(f.get("uid"));
        String phone = f.get("phone");
        switch (action) {
            case "verifycode":
                if (phone == null || phone.isEmpty()) return fail("请输入手机号码");
                if (userByPhone(phone) != null) return fail("该手机号已经注册");
                sendCode(phone);
                return ok("验证码已发送", new ArrayList<>());
            case "register": {
                if (userByPhone(phone) != null) return fail("该手机号已经注册");
                if (!checkCode(phone, f.get("phoneverify"))) return fail("验证码错误");
                if (f.get("password") == null || f.get("password").isEmpty()) return fail("请输入密码");
                codes.remove(phone);
                User n = new User();
                n.uid = String.valueOf(s.users.size() + 1);
                n.phone = phone;
                n.password = f.get("password");
                n.username = "用户" + phone.substring(phone.length() - 4);
                n.user_portrait = "img/user" + n.uid + ".png";
                n.signature = "";
                n.reputation = "0";
                n.integral = "0";
                n.thanks_count = "0";
                s.users.add(n);
                return ok("注册成功", Collections.singletonList(row("uid", n.uid)));
            }
            case "login": {
                User p = userByPhone(phone);
                if (p == null) return fail("用户不存在");
                if (!p.password.equals(f.get("password"))) return fail("密码错误");
                return ok("登录成功", Collections.singletonList(row("uid", p.uid)));
            }
            case "noPasswordValidationCode":
                if (userByPhone(phone) == null) return fail("该手机号没有注册");
                sendCode(phone);
                return ok("验证码已发送", new ArrayList<>());
            case "noPasswordPhone":
                if (userByPhone(phone) == null) return fail("该手机号没有注册");
                if (!checkCode(phone, f.get("verify"))) return fail("验证码错误");
                codes.remove(phone);
                return ok("验证成功", row("uid", userByPhone(phone).uid));
            default:
                break;
        }
        if (u == null) return fail("用户不存在");
        switch (action) {
            case "modifypassword":
                if (f.get("password") == null || f.get("password").isEmpty()) return fail("请输入密码");
                u.password = f.get("password");
                return ok("密码修改成功", new ArrayList<>());
            case "phoneCiphertext":
                return ok("", Collections.singletonList(row("mobile", u.phone.substring(0, 3) + "****" + u.phone.substring(7))));
            case "modifyPhoneVerification":
                sendCode(u.phone);
                return ok("验证码已发送", new ArrayList<>());
            case "verificationOriginalCode":
                if (!checkCode(u.phone, f.get("phoneverify"))) return fail("验证码错误");
                codes.remove(u.phone);
                return ok("验证成功", new ArrayList<>());
            case "phoneValidationCode":
                if (phone == null || phone.isEmpty()) return fail("请输入手机号码");
                if (userByPhone(phone) != null) return fail("该手机号已经注册");
                sendCode(phone);
                return ok("验证码已发送", new ArrayList<>());
            case "modifyphone":
                if (userByPhone(phone) != null) return fail("该手机号已经注册");
                if (!checkCode(phone, f.get("phoneverify"))) return fail("验证码错误");
                codes.remove(phone);
                u.phone = phone;
                return ok("手机号码修改成功", new ArrayList<>());
            case "editInfo":
                if (f.get("username") == null || f.get("username").isEmpty()) return fail("用户名不能为空");
                u.username = f.get("username");
                u.sex = f.get("sex");
                u.birthday = f.get("birthday");
                u.signature = f.get("signature");
                return ok("资料已保存", new ArrayList<>());
            default:
                return fail("未知的请求");
        }
    }

    // ---------------------------------------------------------------- pages

    /** What a page shows of an article, with its comments. */
    public synchronized Map<String, Object> articlePage(String id) {
        Article a = article(id);
        if (a == null) return null;
        List<Object> comments = new ArrayList<>();
        for (Comment c : comments(articleComments, id)) comments.add(commentRow(c));
        Map<String, Object> r = articleRow(a);
        r.put("content", a.content);
        r.put("topic_id", a.topic_id);
        r.put("comments", comments);
        return r;
    }

    /** What a page shows of a question, with its answers and their comments. */
    public synchronized Map<String, Object> questionPage(String id) {
        Question q = question(id);
        if (q == null) return null;
        List<Object> answers = new ArrayList<>();
        for (Answer a : answers(id)) {
            User u = user(a.uid);
            List<Object> comments = new ArrayList<>();
            for (Comment c : comments(answerComments, a.answer_id)) comments.add(commentRow(c));
            answers.add(row("answer_id", a.answer_id, "uid", a.uid, "user_name", u.username, "content", a.content, "comments", comments));
        }
        Map<String, Object> r = questionRow(q);
        r.put("answers", answers);
        return r;
    }

    Map<String, Object> commentRow(Comment c) {
        return row("uid", c.uid, "user_name", user(c.uid).username, "content", c.content,
                "to", c.to == null ? "" : user(c.to) == null ? c.to : user(c.to).username);
    }

    public synchronized Map<String, Object> messagePage(String id) {
        for (Message m : s.messages) {
            if (m.message_id.equals(id)) {
                return row("user_name", user(m.from).username, "content", m.content, "receipt", m.receipt);
            }
        }
        return null;
    }
}
