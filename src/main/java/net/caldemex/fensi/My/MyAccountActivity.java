/*
 * Builds a fixed list of five account entries and shows them in a vertical RecyclerView through
 * MyAccountItemAdapter, which also receives the uid from the launching intent.
 */
package net.caldemex.fensi.My;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.R;
import net.caldemex.fensi.RAdapter.MyAccountItemAdapter;

/**
 * 账号管理: the phone, the password and the linked accounts of the user in the extra "uid".
 */
public class MyAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_account_toolbar);
        toolbar.setTitle("账号管理");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        // Rows appear in the order they are added here: 手机, 密码, then the three linked-account
        // labels.
        List<String> listData = new ArrayList<>();
        listData.add("手机");
        listData.add("密码");
        listData.add("新浪微博");
        listData.add("QQ");
        listData.add("微信");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_account_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The uid is passed straight from the extra, so it is null if the launching intent did not
        // set it.
        recyclerView.setAdapter(new MyAccountItemAdapter(listData, getIntent().getStringExtra("uid")));
    }
}
