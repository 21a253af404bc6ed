/*
 * Shows a paged list of questions from the hot-question endpoint named in the resources. Each
 * getHot_question call sends the current page with a limit of ten and advances the page at once.
 * The callback parses the JSON with Gson on an OkHttp thread and stops on a refusal. Otherwise it
 * posts an append to listData followed by a refresh message, both through the handler so they run
 * in sequence. The adapter is also given this fragment.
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

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.QuestionQAItemAdapter;
import net.caldemex.fensi.db.QuestionQAItem;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class Question_QAFragment extends Fragment {

    private static final String TAG = "Question_QAFragment";
    private List<QuestionQAItem.DataBean> listData = new ArrayList<>();
    /**
     * This is the page the next request asks for, starting at 1. It rises by one per call,
     * whatever the reply.
     */
    private int page = 1 ;
    private QuestionQAItemAdapter adapter;
    private RecyclerView question_qa_recyclerview;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "testq onCreateView: question_qa");
        // With a null parent, the layout root's layout parameters are not resolved against any
        // container.
        View view = inflater.inflate(R.layout.f_question_qa,null);
        question_qa_recyclerview = (RecyclerView) view.findViewById(R.id.question_qa_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        question_qa_recyclerview.setLayoutManager(layoutManager);
        // The adapter gets the list it shows and a reference to this fragment.
        adapter = new QuestionQAItemAdapter(listData,this);
        question_qa_recyclerview.setAdapter(adapter);
        getHot_question();
        return view;

    }

    /**
     * Each call fetches the next page and appends it, so the list grows by up to ten items per
     * call.
     */
    public void getHot_question() {
        FormBody req = new FormBody.Builder()
                .add("page",String.valueOf(page))
                .add("limit","10").build();
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.hot_question)), req, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 热门问题链接失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "onResponse: 热门问题:" + result);
                Gson gson = new Gson();
                QuestionQAItem questionQAItem = gson.fromJson(result,QuestionQAItem.class);
                // A refusal carries no data.
                if (!questionQAItem.isCode()) {
                    return;
                }
                List<QuestionQAItem.DataBean> dataBean = questionQAItem.getData();
                // The append is queued ahead of the what=1 message, so the refresh runs after the
                // new questions are in listData.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i=0; i < dataBean.size(); i++) {
                            listData.add(dataBean.get(i));
                        }
                    }
                });
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        // The page advances when the request is sent, so a failed page is not asked for again by
        // the next call.
        page++;
    }
}
