/*
 * Opens a four-tab result screen for one keyword taken from the launching intent. The key goes
 * into the toolbar title and into each tab's fragment through newInstance(key). The fragments and
 * the tab titles travel in two parallel lists into a QuestionVPAdapter on the ViewPager. The
 * TabLayout then takes its tabs from that pager.
 */
package net.caldemex.fensi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.FAadapter.QuestionVPAdapter;
import net.caldemex.fensi.fragment.SearchArticleFragment;
import net.caldemex.fensi.fragment.SearchPeopleFragment;
import net.caldemex.fensi.fragment.SearchQuestionFragment;
import net.caldemex.fensi.fragment.SearchTopicFragment;

/**
 * 搜索结果: the tabs 话题, 文章, 问题 and 用户, each listing what matches the extra "key" (no key
 * searches with an empty keyword).
 */
public class SearchResultListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_list);
        String key = getIntent().getStringExtra("key");
        // Replacing null keeps both the title and the fragments from receiving null; with no extra
        // the toolbar reads "搜索: ".
        if (key == null) {
            key = "";
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_result_toolbar);
        toolbar.setTitle("搜索: " + key);
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);

        // Titles and fragments are added in the same order, so title i names fragment i; a new tab
        // needs an entry in both lists at the same position.
        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("话题");
        mTitleList.add("文章");
        mTitleList.add("问题");
        mTitleList.add("用户");
        List<Fragment> mFragmentList = new ArrayList<>();
        // All four fragments get the same key, so switching tabs shows another kind of result for
        // one search.
        mFragmentList.add(new SearchTopicFragment().newInstance(key));
        mFragmentList.add(new SearchArticleFragment().newInstance(key));
        mFragmentList.add(new SearchQuestionFragment().newInstance(key));
        mFragmentList.add(new SearchPeopleFragment().newInstance(key));
        ViewPager viewPager = (ViewPager) findViewById(R.id.search_result_viewpager);
        viewPager.setAdapter(new QuestionVPAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.search_result_tablayout);
        // Called after setAdapter so the tabs are built from the adapter already on the pager.
        tabLayout.setupWithViewPager(viewPager);
    }
}
