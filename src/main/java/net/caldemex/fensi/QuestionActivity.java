/*
 * Shows the question lists full-screen by placing a QuestionFragment into the shared fragment-host
 * layout under a 全部问题 toolbar.
 */
package net.caldemex.fensi;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import net.caldemex.fensi.fragment.QuestionFragment;

/**
 * 查看全部问题: hosts QuestionFragment, with its tabs 热门问答 and 等待回复.
 */
public class QuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = (Toolbar) findViewById(R.id.host_toolbar);
        toolbar.setTitle("全部问题");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        // The same QuestionFragment class also backs MainActivity's 问答 tab; here it is the
        // screen's only content.
        getSupportFragmentManager().beginTransaction().add(R.id.host_container, new QuestionFragment()).commit();
    }
}
