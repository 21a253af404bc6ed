/*
 * Shows a screen with a toolbar whose title is a fixed string and whose navigation button closes
 * the activity; it loads no data.
 */
package net.caldemex.fensi;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * 专题详情界面
 */

public class SubjectDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.subject_toolbar);
        toolbar.setTitle("具体的专题名称");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        // Navigation clicks are handled by this listener rather than through
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



}
