/*
 * Hosts two question lists under tabs. Two fixed titles and two child fragments are built in
 * matching order, given to a pager adapter, and the tab bar is then bound to the pager. The child
 * fragment manager is used so the inner fragments belong to this fragment rather than to the
 * activity.
 */
package net.caldemex.fensi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.FAadapter.QuestionVPAdapter;
import net.caldemex.fensi.R;

public class QuestionFragment extends Fragment{
    private TabLayout mTb;
    private ViewPager mVp;

    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    private static final String TAG = "QuestionFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "testq onCreateView: 执行了吗");
        View view = inflater.inflate(R.layout.f_question_layout,container,false);
        initView(view);
        initTitile(view);
        initFragment(view);
        // The title at index i labels the fragment at index i, so both lists must keep the same
        // length and order.
        mVp.setAdapter(new QuestionVPAdapter(getChildFragmentManager(),mFragmentList,mTitleList));
        // setupWithViewPager removes the tabs added by hand in initTitile and builds new ones from
        // the pager adapter, so the shown tab texts come from that adapter.
        mTb.setupWithViewPager(mVp);
        return view;
    }


    private void initView(View view) {
        mTb = (TabLayout) view.findViewById(R.id.question_tablayout);
        mVp = (ViewPager) view.findViewById(R.id.question_viewpager);
    }

    private void initTitile(View view) {
        mTitleList = new ArrayList<>();
        mTitleList.add("热门问答");
        mTitleList.add("等待回复");
        // MODE_FIXED spreads both tabs evenly across the bar instead of letting them scroll.
        mTb.setTabMode(TabLayout.MODE_FIXED);
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));
    }

    private void initFragment(View view) {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new Question_QAFragment());
        mFragmentList.add(new Question_ReplyFragment());
    }
}
