/*
 * Shows the user's notices in a vertical list that is fetched from the server each time the view
 * is built. The uid comes from the fragment's argument bundle and is sent as a form field. The
 * OkHttp callback parses the JSON reply with Gson on a background thread. Results reach the UI
 * only through the handler. On success, a posted runnable appends the items to the list the
 * adapter holds, and a what=1 message then refreshes the adapter. On refusal, a what=2 message
 * carries the server's text for a toast.
 */
package net.caldemex.fensi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.MyNoticeReplyItemAdapter;
import net.caldemex.fensi.db.MyNoticeReplyItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyNoticeReplyFragment extends Fragment {

    private static final String TAG = "MyNoticeReplyFragment";
    /**
     * This is the same list object the adapter was given for the fragment's whole life, so items
     * are added to it and never replaced. It is changed only on the handler's thread.
     */
    private List<MyNoticeReplyItem.DataBean> listData = new ArrayList<>();
    private RecyclerView recyclerView;
    private MyNoticeReplyItemAdapter adapter;
    private String uid;
    /**
     * It is built with no Looper argument, so it runs on the looper of the thread that creates the
     * fragment. what 1 refreshes the list, and what 2 shows msg.obj as a short toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the user left has nothing to show.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Puts uid in the arguments bundle of a new fragment so onCreateView can read it back, and the
     * bundle is kept when the system recreates the fragment.
     */
    public MyNoticeReplyFragment newInstance(String uid) {
        MyNoticeReplyFragment fragment = new MyNoticeReplyFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_my_notice_reply,container,false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid= bundle.getString("uid");
        }
        // A view made again asks again, so the notices it already had go first.
        listData.clear();
        // The request starts before the adapter exists. That is fine because the reply is handled
        // only through the handler, which cannot run until this method has returned and adapter is
        // set.
        initData();
        recyclerView = (RecyclerView) view.findViewById(R.id.my_notice_reply_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new MyNoticeReplyItemAdapter(listData);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void initData() {
        FormBody req = new FormBody.Builder()
                .add("uid", uid)
                .build();
        // The callback runs on an OkHttp worker thread, so it leaves views and listData to the
        // handler.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_my_notice)), req, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onResponse: 系统通知错误: ");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "onResponse: 系统通知请求: " + res);
                Gson gson = new Gson();
                MyNoticeReplyItem myNotice = gson.fromJson(res,MyNoticeReplyItem.class);
                // isCode is the server's success flag, and only when it is true is the data list
                // read.
                if (myNotice.isCode()) {
                    List<MyNoticeReplyItem.DataBean> dataBeans = myNotice.getData();
                    // This is posted before the what=1 message on the same handler, so the queue
                    // runs the append first and the refresh sees the new items.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < dataBeans.size(); i++) {
                                listData.add(dataBeans.get(i));
                            }
                        }
                    });
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }  else {
                    // On refusal the list stays as it was and the server's message is toasted
                    // instead.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = myNotice.getMessage();
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
