package net.caldemex.fensi;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.caldemex.fensi.fragment.QuestionInviteRecommendFragment;
import net.caldemex.fensi.fragment.QuestionInviteSearchFragment;

/**
 * 邀请回答: the people recommended for the question (extras "uid", the one inviting, and
 * "question_id"), and, once a keyword is searched, the people who match it.
 */
public class QuestionInviteListActivity extends SearchPickActivity {

    private String uid;
    private String question_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        uid = getIntent().getStringExtra("uid");
        question_id = getIntent().getStringExtra("question_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String title() {
        return "邀请回答";
    }

    @Override
    protected Fragment firstList() {
        return new QuestionInviteRecommendFragment().newInstance(uid, question_id);
    }

    @Override
    protected Fragment resultsFor(String keyword) {
        return new QuestionInviteSearchFragment().newInstance(keyword, uid, question_id);
    }
}
