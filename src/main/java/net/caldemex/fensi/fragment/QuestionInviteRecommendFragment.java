/*
 * Lists people suggested for one question, read from the server each time the view is built. The
 * uid and question id come from the argument bundle and go both to the adapter and into a form
 * request with type 6. The OkHttp callback parses the JSON with Gson on a background thread. On
 * success, it posts an append of the people to the shared list and then a what=1 refresh message.
 * Both go through the handler, so they run in that order on its thread. An unsuccessful reply is
 * dropped without notice.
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
import net.caldemex.fensi.util.SmallFunctions;
import net.caldemex.fensi.RAdapter.QuestionInviteRecommendItemAdapter;
import net.caldemex.fensi.db.SearchPeopleModel;
import net.caldemex.fensi.gson.HttpUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class QuestionInviteRecommendFragment extends Fragment {
    private static final String TAG = "QuestionInviteRecommend";
    private RecyclerView people_recyclerview;
    /**
     * This is the same list object the adapter was given. Entries are only appended, so each
     * getinfo call adds to what is already shown.
     */
    private List<SearchPeopleModel.DataBean> listData = new ArrayList<>();
    private String uid;
    private String question_id;

    private QuestionInviteRecommendItemAdapter adapter;
    /**
     * Only what 1 is acted on; any other code falls through with no effect.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                        Log.d(TAG, "handleMessage: 更改数据了");
                        adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Stores both ids in the arguments bundle, which onCreateView reads back and which survives
     * the fragment being recreated.
     */
    public QuestionInviteRecommendFragment newInstance(String uid, String question_id) {
        QuestionInviteRecommendFragment fragment = new QuestionInviteRecommendFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("question_id",question_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_result_fragment,container,false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid= bundle.getString("uid");
            question_id = bundle.getString("question_id");
        }
        Log.d(TAG, "onCreateView关键词: " + question_id);
        people_recyclerview = (RecyclerView) view.findViewById(R.id.people_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        people_recyclerview.setLayoutManager(layoutManager);
        // The adapter receives both ids as well as the list it displays.
        adapter = new QuestionInviteRecommendItemAdapter(listData,uid,question_id );
        people_recyclerview.setAdapter(adapter);

        // This is called after the adapter is set, and the handler cannot deliver the reply before
        // this method returns.
        getinfo();

        return view;
    }


    /**
     * This is public, and each call appends another full batch to listData without clearing it
     * first.
     */
    public void getinfo(){
        String url = SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_user_search));
        FormBody form = new FormBody.Builder()
                .add("type","6")
                .add("uid",uid)
                .add("question_id",question_id)
                .build();
        HttpUtil.sendOkHttpRequest(url, form, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: 话题fragment请求失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "onResponse: 话题fragment数据" + res);
                Gson gson = new Gson();
                SearchPeopleModel searchPeopleModel = gson.fromJson(res,SearchPeopleModel.class);
                // When the flag is false, nothing is added and no message is sent.
                if (searchPeopleModel.isCode()) {
                    List<SearchPeopleModel.DataBean> searchList = searchPeopleModel.getData();
                    // This is posted ahead of the what=1 message on the same queue, so the list is
                    // filled before the adapter is told to refresh.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i=0; i < searchList.size(); i++) {
                                listData.add(searchList.get(i));
                            }
                        }
                    });
                    Log.d(TAG, "onResponse: 模型数量" + listData.size());
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
