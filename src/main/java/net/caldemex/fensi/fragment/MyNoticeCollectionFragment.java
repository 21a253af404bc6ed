/*
 * Shows a list of notice-collection items in a RecyclerView. onCreateView reads the uid argument,
 * fills listData through initData and then attaches an adapter over that list. The list always
 * holds ten freshly built MyNoticeCollectionItem objects and does not use the network.
 */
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

import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.MyNoticeCollectionItemAdapter;
import net.caldemex.fensi.db.MyNoticeCollectionItem;

//通知收藏
public class MyNoticeCollectionFragment extends Fragment {

    private MyNoticeCollectionItemAdapter adapter;
    private RecyclerView recyclerView;
    private String uid;
    /**
     * Shared with the adapter and refilled by initData each time the view is created.
     */
    private List<MyNoticeCollectionItem> listData=new ArrayList<>();

    /**
     * Returns a new fragment with uid stored under "uid" in its arguments. The receiver is not
     * changed.
     */
    public MyNoticeCollectionFragment newInstance( String uid) {
        MyNoticeCollectionFragment fragment = new MyNoticeCollectionFragment();
        Bundle args = new Bundle();
        args.putString("uid",uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.f_my_notice_reply,container,false);
        Bundle bundle=getArguments();
        if (bundle!=null){
            uid=bundle.getString("uid");
        }
        // Fills the list before the adapter is built, so the first layout already shows ten rows.
        initData();
        recyclerView=(RecyclerView)view.findViewById(R.id.my_notice_reply_recyclerview);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        adapter=new MyNoticeCollectionItemAdapter(listData);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    private void initData() {
        // Clearing first keeps the count at ten when the view is created again instead of growing
        // to twenty.
        listData.clear();
        for (int i=0;i<10;i++){
            MyNoticeCollectionItem tem=new MyNoticeCollectionItem();
            listData.add(tem);
        }
    }
}
