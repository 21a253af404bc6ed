package net.caldemex.fensi.gson;

import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * All requests to the backend go through one OkHttpClient. Both calls are asynchronous: the
 * callback runs on an OkHttp worker thread and reads the body itself. A reply with an error status
 * or an empty body carries no JSON to parse, so it reaches the callback as a failure, and so does
 * one whose body the callback finds is no JSON.
 */
public class HttpUtil {

    private static final OkHttpClient client = new OkHttpClient();

    //表单的POST请求
    public static void sendOkHttpRequest(String address, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(address).post(body).build();
        client.newCall(request).enqueue(answered(callback));
    }

    //GET请求
    public static void sendOkHttpGet(String address, Callback callback) {
        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(answered(callback));
    }

    private static Callback answered(final Callback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.peekBody(1).contentLength() > 0) {
                    try {
                        callback.onResponse(call, response);
                    } catch (JsonParseException e) {
                        callback.onFailure(call, new IOException("a reply that is no JSON", e));
                    }
                } else {
                    response.close();
                    callback.onFailure(call, new IOException("HTTP " + response.code() + " without a reply"));
                }
            }
        };
    }
}
