/*
 * Shows user search results for a keyword in a vertical list, ten matches per page, from the same
 * search endpoint as the other search fragments but with type 5. onCreateView takes the uid from
 * the "userinfo" preferences and the keyword from the arguments. It then binds listData to the
 * adapter and loads the first page through getinfo. Each successful reply is appended to listData
 * on handler's thread, and then the adapter is told to redraw. page counts up after every request.
 */
package net.caldemex.fensi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import net.caldemex.fensi.RAdapter.SearchResoutPeopleItemAdapter;
import net.caldemex.fensi.db.SearchPeopleModel;
import net.caldemex.fensi.gson.HttpUtil;
import net.caldemex.fensi.util.SmallFunctions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 这个类是搜索用户的结果fragment
 */

public class SearchPeopleFragment extends Fragment {
    private static final String TAG = "SearchPeopleFragment";

    private RecyclerView question_qa_recyclerview;
    private SearchResoutPeopleItemAdapter adapter;
    /**
     * Shared with the adapter, and grows by one page per successful reply; nothing here empties
     * it.
     */
    private List<SearchPeopleModel.DataBean> listData = new ArrayList<>();
    private SharedPreferences pref;

    private String uid;
    private String key;
    /**
     * Page number for the next getinfo call, starting at 1.
     */
    private int page=1;

    /**
     * Returns a separate fragment whose arguments carry the keyword under "key", which
     * onCreateView reads back.
     */
    public SearchPeopleFragment newInstance(String key){
        SearchPeopleFragment fragment=new SearchPeopleFragment();
        Bundle bundle=new Bundle();
        bundle.putString("key",key);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_resoult_layout, null);
        pref = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // An empty string stands in for the uid when none is stored.
        uid = pref.getString("uid", "");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // key stays null if the fragment was created without arguments.
            key = bundle.getString("key");
        }
        Log.d(TAG, "onCreateView: "+key);
        question_qa_recyclerview = (RecyclerView) view.findViewById(R.id.question_qa_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        question_qa_recyclerview.setLayoutManager(manager);
        adapter = new SearchResoutPeopleItemAdapter(listData, this);
        question_qa_recyclerview.setAdapter(adapter);
        // Fetches the first page once the list is wired up.
        getinfo();
        return view;
    }

    /**
     * Asks for up to ten users matching key on the current page. A first call sends page=1, and a
     * second sends page=2.
     */
    public void getinfo(){
        FormBody requestBody=new FormBody.Builder()
                .add("type","5")
                .add("uid",uid)
                .add("limit","10")
                .add("keyword",key)
                .add("page",String.valueOf(page))
                .build();
        // The callback is invoked after this method returns, by which time page has already been
        // incremented.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain),getString(R.string.url_search)), requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logs the failure, so that page is not requested again by the next call.
                Log.d(TAG, "onFailure: 话题fragment请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.d(TAG, "onResponse: 话题fragment数据"+data);
                SearchPeopleModel model=new Gson().fromJson(data,SearchPeopleModel.class);
                // A reply whose code is false is ignored entirely.
                if(model.isCode()){
                    // Posted ahead of the what=1 message on the same handler, so the rows are in
                    // listData before notifyDataSetChanged runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for(int i=0;i<model.getData().size();i++){
                                listData.add(model.getData().get(i));
                            }
                        }
                    });
                    // Logged before the posted append executes, so the size shown excludes this
                    // page.
                    Log.d(TAG, "onResponse: 模型数量"+listData.size());
                    Message message=new Message();
                    message.what=1;
                    handler.sendMessage(message);
                }

            }
        });
        // Increments whether or not the request later succeeds.
        page++;
    }

    /**
     * Bound to the looper of the constructing thread; it only reacts to what == 1 by refreshing
     * the adapter.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                Log.d(TAG, "handleMessage: 更改数据了");
                adapter.notifyDataSetChanged();
            }
        }
    };
}
