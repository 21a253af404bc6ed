/*
 * Holds a keyword field over one fragment container. A subclass supplies title() and resultsFor().
 * onCreate builds the toolbar and places firstList() in the container, then wires the search
 * button. Each tap swaps the container's fragment for resultsFor() of whatever text the field
 * holds at that moment.
 */
package net.caldemex.fensi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

/**
 * A screen with a keyword field over a list: it shows firstList() when it opens, and the list
 * that resultsFor(keyword) gives each time the search button is tapped.
 */
public abstract class SearchPickActivity extends BaseActivity {

    protected abstract String title();

    protected abstract Fragment resultsFor(String keyword);

    /**
     * The default passes an empty keyword, so unless overridden the opening list is whatever
     * resultsFor gives for "".
     */
    protected Fragment firstList() {
        return resultsFor("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pick);
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        toolbar.setTitle(title());
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        // add is used only here; later taps use replace, so the container shows one result
        // fragment at a time.
        getSupportFragmentManager().beginTransaction().add(R.id.search_container, firstList()).commit();
        final EditText keyword = (EditText) findViewById(R.id.search_keyword_edittext);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, not when the listener is set, so an empty field
                // searches with "".
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.search_container, resultsFor(keyword.getText().toString())).commit();
            }
        });
    }
}
