package net.caldemex.fensi;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import net.caldemex.fensi.fragment.QuestionInviteRecommendFragment;
import net.caldemex.fensi.fragment.QuestionInviteSearchFragment;

/**
 * 邀请回答: the people recommended for the question (extras "uid", the one inviting, and
 * "question_id"), and, once a keyword is searched, the people who match it.
 */
public class QuestionInviteListActivity extends BaseActivity {

    private String uid;
    private String question_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pick);
        uid = getIntent().getStringExtra("uid");
        question_id = getIntent().getStringExtra("question_id");
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        toolbar.setTitle("邀请回答");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_container, new QuestionInviteRecommendFragment().newInstance(uid, question_id)).commit();
        final EditText keyword = (EditText) findViewById(R.id.search_keyword_edittext);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.search_container,
                        new QuestionInviteSearchFragment().newInstance(keyword.getText().toString(), uid, question_id)).commit();
            }
        });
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
