package net.caldemex.fensi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import net.caldemex.fensi.fragment.SearchPeopleResultFragment;

/**
 * 选择用户: people matching a keyword; the one picked is returned as the result ("user_name",
 * "uid").
 */
public class AskTopicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pick);
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        toolbar.setTitle("选择用户");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_container, new SearchPeopleResultFragment().newInstance("")).commit();
        final EditText keyword = (EditText) findViewById(R.id.search_keyword_edittext);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.search_container,
                        new SearchPeopleResultFragment().newInstance(keyword.getText().toString())).commit();
            }
        });
    }

    /**
     * Called by SearchPeopleResultFragment when a person is picked.
     */
    public void sendMessage(String user_name, String uid) {
        Intent intent = new Intent();
        intent.putExtra("user_name", user_name);
        intent.putExtra("uid", uid);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
