package net.caldemex.fensi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.UserStateItemAdapter;
import net.caldemex.fensi.db.UserStateItem;

/**
 * Fills its list locally with ten items of random type and shows them through a
 * UserStateItemAdapter. No network request is made. onCreateView reads uid from the arguments,
 * calls initData and then attaches the adapter over listData.
 */
public class UserStateFragment extends Fragment {

    private UserStateItemAdapter adapter;
    private RecyclerView recyclerView;
    private String uid;  //用户id
    private List<UserStateItem> listData = new ArrayList<>();

    /**
     * Returns a new fragment, not this one, carrying id under "uid" in its arguments.
     */
    public UserStateFragment newInstance(String id){
        UserStateFragment fragment = new UserStateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_topic_layout,container,false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getString("uid");
        }
        initData();

        recyclerView = view.findViewById(R.id.topicActivity_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        adapter = new UserStateItemAdapter(listData);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    //初始化数据
    private void initData(){
        // listData is a field that outlives the view, so clearing it keeps a recreated view at ten
        // items instead of twenty.
        listData.clear();
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            UserStateItem stateItem = new UserStateItem();
            // nextInt(2) yields only 0 or 1, so every item gets one of two types.
            stateItem.setType(random.nextInt(2));
            listData.add(stateItem);
        }
    }
}
