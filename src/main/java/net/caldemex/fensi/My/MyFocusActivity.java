/*
 * Shows three tabs (topics, people the user follows, and fans), each backed by a fragment built
 * with the uid from the Intent. Titles and fragments are kept in two lists in the same order and
 * handed to QuestionVPAdapter. The TabLayout is then bound to the ViewPager, so swiping and tab
 * taps stay in step. The toolbar's home item closes the screen.
 */
package net.caldemex.fensi.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.FAadapter.QuestionVPAdapter;
import net.caldemex.fensi.R;
import net.caldemex.fensi.fragment.MyFFollowFragment;
import net.caldemex.fensi.fragment.MyFFunFragment;
import net.caldemex.fensi.fragment.MyFTopicFragment;

public class MyFocusActivity extends BaseActivity {

    private TabLayout mTb;
    private ViewPager mVp;
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);

        Toolbar toolbar = (Toolbar) findViewById( R.id.my_follow_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        toolbar.setTitle("我的关注");
        setSupportActionBar(toolbar);
        uid = getIntent().getStringExtra("uid");
        mTb  = (TabLayout) findViewById(R.id.my_follow_tablayout);
        mVp = (ViewPager) findViewById(R.id.my_follow_viewpager);
        mTitleList = new ArrayList<>();
        mTitleList.add("话题");
        mTitleList.add("我关注的人");
        mTitleList.add("粉丝");
        // Fixed mode spreads the three tabs across the width instead of letting them scroll.
        mTb.setTabMode(TabLayout.MODE_FIXED);
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(2)));
        // Fragment i must line up with title i in mTitleList, because both lists go to the same
        // adapter.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new MyFTopicFragment().newInstance(uid));
        mFragmentList.add(new MyFFollowFragment().newInstance(uid));
        mFragmentList.add(new MyFFunFragment().newInstance(uid));
        mVp.setAdapter(new QuestionVPAdapter(getSupportFragmentManager(),mFragmentList,mTitleList));
        // setupWithViewPager rebuilds the tabs from the adapter, replacing the three added above,
        // and keeps the selected tab and page in step.
        mTb.setupWithViewPager(mVp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
