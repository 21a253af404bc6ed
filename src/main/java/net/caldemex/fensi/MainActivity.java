package net.caldemex.fensi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import net.caldemex.fensi.fragment.HomeFragment;
import net.caldemex.fensi.fragment.MyFragment;
import net.caldemex.fensi.fragment.PlaybillFragment;
import net.caldemex.fensi.fragment.QuestionFragment;

/**
 * 主界面: the bottom tabs 首页, 问答, 节目单 and 我的. A tab's fragment is made the first time the
 * tab is chosen and kept after that; MyFragment opens the login screen as soon as its view is
 * made while logged out, so it must not be made before its tab is chosen.
 */
public class MainActivity extends BaseActivity {

    private static final String[] TITLES = {"首页", "问答", "节目单", "我的"};
    private final Fragment[] fragments = new Fragment[TITLES.length];
    private Fragment shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tablayout);
        for (String title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            transaction.hide(shown);
        }
        if (fragments[position] == null) {
            fragments[position] = newTab(position);
            transaction.add(R.id.main_container, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        shown = fragments[position];
        transaction.commit();
    }

    private Fragment newTab(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new QuestionFragment();
            case 2:
                return new PlaybillFragment();
            default:
                return new MyFragment();
        }
    }
}
