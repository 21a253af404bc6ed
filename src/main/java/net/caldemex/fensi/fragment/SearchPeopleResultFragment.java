/*
 * Lists users matching a keyword inside AskTopicActivity and hands a chosen user back to that
 * activity. onCreateView casts the host to AskTopicActivity, reads the keyword from the arguments,
 * binds listData to the adapter and loads the first page. getinfo posts type 5 to the user-search
 * endpoint, reading the uid fresh from the "userinfo" preferences on each call, and advances page.
 * Successful replies are appended to listData and the adapter is refreshed via handler.
 * send_F_Message forwards a name and uid to the activity.
 */
package net.caldemex.fensi.fragment;

import android.content.Context;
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
import android.widget.Button;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.AskTopicActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.util.SmallFunctions;
import net.caldemex.fensi.RAdapter.ReleaseResultPeopleItemAdapter;
import net.caldemex.fensi.db.SearchPeopleModel;
import net.caldemex.fensi.gson.HttpUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class SearchPeopleResultFragment extends Fragment {
    private static final String TAG = "SearchPeopleResultFragm";
    private RecyclerView people_recyclerview;
    private Button send_msg;

    private ReleaseResultPeopleItemAdapter adapter;
    /**
     * The adapter is built over this list, which only ever grows as pages arrive.
     */
    private List<SearchPeopleModel.DataBean> listData = new ArrayList<>();
    /**
     * Page to request next, starting at 1 and raised after every request.
     */
    private int page=1;
    private AskTopicActivity mActivity;
    private String key;

    /**
     * Creates a new fragment with the keyword stored under "key" for onCreateView to read.
     */
    public SearchPeopleResultFragment newInstance(String key) {
        SearchPeopleResultFragment fragment = new SearchPeopleResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        View view = inflater.inflate(R.layout.activity_search_result_fragment, container, false);
        // The host must be AskTopicActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (AskTopicActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            key = bundle.getString("key");
        }
        Log.d(TAG, "onCreateView关键词: "+key);
        people_recyclerview = (RecyclerView) view.findViewById(R.id.people_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        people_recyclerview.setLayoutManager(manager);
        adapter = new ReleaseResultPeopleItemAdapter(listData, this);
        people_recyclerview.setAdapter(adapter);
        // The first page is loaded as soon as the view is built.
        getinfo();
        return view;
    }

    /**
     * Requests up to ten users for key. With page at 1, the request carries page=1 and page
     * becomes 2 for the next call.
     */
    public void getinfo(){
        FormBody requestBody=new FormBody.Builder()
                .add("type","5")
                .add("uid",getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("uid", ""))
                .add("limit","10")
                .add("keyword",key)
                .add("page",String.valueOf(page))
                .build();
        // The reply is processed later in the callback; getinfo itself returns immediately.
        HttpUtil.sendOkHttpRequest(SmallFunctions.getUrl(getString(R.string.url_domain), getString(R.string.url_user_search)), requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, and page stays advanced.
                Log.d(TAG, "onFailure: 话题fragment请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.d(TAG, "onResponse: 话题fragment数据"+data);
                SearchPeopleModel model=new Gson().fromJson(data,SearchPeopleModel.class);
                // Only a reply with a true code flag changes the list.
                if(model.isCode()){
                    // The rows are appended in a runnable queued on handler ahead of the refresh
                    // message, so they are present when the adapter redraws.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for(int i=0;i<model.getData().size();i++){
                                listData.add(model.getData().get(i));
                            }
                        }
                    });
                    // Runs before the posted append, so the logged size excludes the rows just
                    // received.
                    Log.d(TAG, "onResponse: 模型数量"+listData.size());
                    Message message=new Message();
                    message.what=1;
                    handler.sendMessage(message);
                }

            }
        });
        // Happens right after the request is sent, not when the reply comes back.
        page++;
    }

    /**
     * Passes the user's name and uid to the host activity. mActivity is set in onCreateView, so
     * this depends on the view having been created.
     */
    public void send_F_Message(String user_name, String uid) {
        mActivity.sendMessage(user_name, uid);
    }

    public String message = "";
    /**
     * Created without a looper argument, so it runs on the thread that constructed the fragment;
     * what == 1 triggers a full adapter refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                Log.d(TAG, "handleMessage: 更改数据了");
                adapter.notifyDataSetChanged();
            }
        };
    };
}
