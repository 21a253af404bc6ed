package net.caldemex.fensi.gson;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * All requests to the backend go through one OkHttpClient. Both calls are asynchronous: the
 * callback runs on an OkHttp worker thread and reads the body itself.
 */
public class HttpUtil {

    private static final OkHttpClient client = new OkHttpClient();

    //表单的POST请求
    public static void sendOkHttpRequest(String address, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(address).post(body).build();
        client.newCall(request).enqueue(callback);
    }

    //GET请求
    public static void sendOkHttpGet(String address, Callback callback) {
        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(callback);
    }
}
