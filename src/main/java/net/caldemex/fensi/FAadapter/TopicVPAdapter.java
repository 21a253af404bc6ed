package net.caldemex.fensi.FAadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager adapter of the topic and user screens; it pairs fragments and titles as QuestionVPAdapter
 * does.
 */
public class TopicVPAdapter extends QuestionVPAdapter {

    public TopicVPAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm, fragmentList, titleList);
    }
}
