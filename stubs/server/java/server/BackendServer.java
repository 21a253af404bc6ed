/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver. It answers every call of the app (index.php/Index/<action>, GET or form
 * POST) with JSON computed by Store, serves one placeholder image for every image address, and
 * serves the pages of articles, questions and private messages, which call back into the app
 * through prompt("js://...") as its WebViews expect.
 *
 * Start it on its own with: mvn -q test-compile exec:java (see README).
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** The port of url_domain in src/main/res/values/strings.xml. */
    public static final int PORT = 18765;

    public final Store store;
    private final HttpServer http;

    public BackendServer(int port) throws IOException {
        store = new Store("http://127.0.0.1:" + port + "/");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/index.php/Index/", this::api);
        http.createContext("/img/", this::image);
        http.createContext("/page/", this::page);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new BackendServer(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/index.php/Index/".length());
        Map<String, String> form = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        Map<String, Object> reply;
        try {
            reply = store.call(action, form);
        } catch (RuntimeException e) {
            reply = Store.fail("请求有误: " + e.getMessage());
        }
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/placeholder.png")) {
            send(exchange, 200, "image/png", readAll(in));
        }
    }

    // ---------------------------------------------------------------- pages

    private void page(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String uid = query.containsKey("uid") ? query.get("uid") : "";
        String html = null;
        if (parts.length == 4) {
            switch (parts[2]) {
                case "article":
                    html = articleHtml(store.articlePage(parts[3]));
                    break;
                case "question":
                    html = questionHtml(store.questionPage(parts[3]));
                    break;
                case "message":
                    html = messageHtml(store.messagePage(parts[3]));
                    break;
                default:
                    break;
            }
        }
        if (html == null) {
            send(exchange, 404, "text/html; charset=utf-8", "<html><body>没有这个页面</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!parts[2].equals("message")) store.read(uid, parts[2], parts[3]);
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The script every page shares: prompt("js://...") asks the app, post() calls this server. */
    private static final String SCRIPT = "<script>\n"
            + "function app(m){return prompt('js://'+m);}\n"
            + "function val(id){return encodeURIComponent(document.getElementById(id).value);}\n"
            + "function post(action,body){var x=new XMLHttpRequest();x.open('POST','/index.php/Index/'+action);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){alert(JSON.parse(x.responseText).message);};x.send(body);}\n"
            + "function liked(u){if(u&&u!='0'){alert('已赞');}}\n"
            + "</script>\n";

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>" + SCRIPT + "</head><body>\n"
                + "<button onclick=\"app('back')\">返回</button> <button onclick=\"app('fenxiang')\">分享</button>\n"
                + "<input id=\"kw\" placeholder=\"搜索\"><button onclick=\"app('ForSearch?text='+val('kw'))\">搜索</button>\n";
    }

    @SuppressWarnings("unchecked")
    static String articleHtml(Map<String, Object> a) {
        if (a == null) return null;
        String id = esc(a.get("article_id"));
        StringBuilder h = new StringBuilder(head((String) a.get("title")));
        h.append("<h1>").append(esc(a.get("title"))).append("</h1>\n")
                .append("<p><a href=\"javascript:app('peopleJump?id=").append(esc(a.get("uid"))).append("')\">")
                .append(esc(a.get("user_name"))).append("</a> · <a href=\"javascript:app('topicJump?id=")
                .append(esc(a.get("topic_id"))).append("')\">话题</a></p>\n")
                .append("<p>").append(esc(a.get("content"))).append("</p>\n")
                .append("<button onclick=\"liked(app('articleVotes'))\">赞</button> ")
                .append("<button onclick=\"var u=app('shoucang');if(u)post('favor','uid='+u+'&id=").append(id).append("&type=1')\">收藏</button> ")
                .append("<button onclick=\"var u=app('jubao');if(u)post('report','uid='+u+'&item_id=").append(id).append("&type=1&dict=0')\">举报</button>\n")
                .append("<h2>评论</h2>\n");
        int n = 0;
        for (Map<String, Object> c : (List<Map<String, Object>>) a.get("comments")) {
            n++;
            h.append("<div>").append(esc(c.get("user_name"))).append(c.get("to").equals("") ? "" : " 回复 " + esc(c.get("to")))
                    .append(": ").append(esc(c.get("content")))
                    .append(" <button onclick=\"liked(app('commentsVote'))\">赞</button>")
                    .append(" <input id=\"r").append(n).append("\"><button onclick=\"app('Publishcomments?id=").append(n)
                    .append("&type=2&content='+val('r").append(n).append("')+'&comUid=").append(esc(c.get("uid")))
                    .append("&article_id=").append(id).append("')\">回复</button></div>\n");
        }
        h.append("<input id=\"c\" placeholder=\"写评论\"><button onclick=\"app('Publishcomment?article_id=").append(id)
                .append("&type=1&content='+val('c'))\">评论</button>\n</body></html>\n");
        return h.toString();
    }

    @SuppressWarnings("unchecked")
    static String questionHtml(Map<String, Object> q) {
        if (q == null) return null;
        String id = esc(q.get("question_id"));
        StringBuilder h = new StringBuilder(head((String) q.get("question_content")));
        h.append("<script>function guanzhu(){document.getElementById('f').innerText='关注';}\n")
                .append("function closeguanzhu(){document.getElementById('f').innerText='取消关注';}\n")
                .append("function save_usershield(uid,qid){document.getElementById('s').innerText='已屏蔽';}\n")
                .append("function focus(){var st=app('guanzhu?id=").append(id).append("');if(st=='1'){closeguanzhu();}else{guanzhu();}}</script>\n")
                .append("<h1>").append(esc(q.get("question_content"))).append("</h1>\n")
                .append("<p><a href=\"javascript:app('peopleJump?id=").append(esc(q.get("published_uid"))).append("')\">")
                .append(esc(q.get("user_name"))).append("</a></p><p>").append(esc(q.get("content"))).append("</p>\n")
                .append("<button id=\"f\" onclick=\"focus()\">关注</button> <button onclick=\"app('invite')\">邀请回答</button> ")
                .append("<button id=\"s\" onclick=\"app('shield')\">屏蔽</button>\n<h2>回答</h2>\n");
        for (Map<String, Object> a : (List<Map<String, Object>>) q.get("answers")) {
            String aid = esc(a.get("answer_id"));
            h.append("<div><p>").append(esc(a.get("user_name"))).append(": ").append(esc(a.get("content"))).append("</p>")
                    .append("<button onclick=\"liked(app('dianzan'))\">赞同</button> ")
                    .append("<button onclick=\"var u=app('report_answer');if(u)post('report','uid='+u+'&item_id=").append(aid)
                    .append("&type=2&dict=0')\">举报</button>\n");
            for (Map<String, Object> c : (List<Map<String, Object>>) a.get("comments")) {
                h.append("<p>").append(esc(c.get("user_name"))).append(c.get("to").equals("") ? "" : " 回复 " + esc(c.get("to")))
                        .append(": ").append(esc(c.get("content"))).append(" <input id=\"r").append(aid).append("_").append(esc(c.get("uid")))
                        .append("\"><button onclick=\"app('Publishanswercomm?id=").append(aid).append("&type=3&username=")
                        .append(esc(c.get("user_name"))).append("&cid=").append(esc(c.get("uid"))).append("&content='+val('r")
                        .append(aid).append("_").append(esc(c.get("uid"))).append("'))\">回复</button></p>\n");
            }
            h.append("<input id=\"a").append(aid).append("\"><button onclick=\"app('Publishcomments?id=").append(aid)
                    .append("&type=2&content='+val('a").append(aid).append("'))\">评论</button></div>\n");
        }
        h.append("<input id=\"c\" placeholder=\"写回答\"><button onclick=\"app('Publishcomment?id=").append(id)
                .append("&type=1&content='+val('c'))\">回答</button>\n</body></html>\n");
        return h.toString();
    }

    static String messageHtml(Map<String, Object> m) {
        if (m == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>私信</title></head><body>\n<h1>"
                + esc(m.get("user_name")) + "</h1>\n<p>" + esc(m.get("content")) + "</p>\n<p>" + esc(m.get("receipt")) + "</p>\n</body></html>\n";
    }
}
