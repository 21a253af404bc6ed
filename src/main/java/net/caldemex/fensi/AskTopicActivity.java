package net.caldemex.fensi;

import android.content.Intent;
import android.support.v4.app.Fragment;

import net.caldemex.fensi.fragment.SearchPeopleResultFragment;

/**
 * 选择用户: people matching a keyword; the one picked is returned as the result ("user_name",
 * "uid").
 */
public class AskTopicActivity extends SearchPickActivity {

    @Override
    protected String title() {
        return "选择用户";
    }

    @Override
    protected Fragment resultsFor(String keyword) {
        return new SearchPeopleResultFragment().newInstance(keyword);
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
}
