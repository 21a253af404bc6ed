package net.caldemex.fensi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import org.junit.Test;

import net.caldemex.fensi.My.LoginActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** A topic, its article tabs, and following topics from the topic and from lists. */
public class TopicJobsTest extends AppTest {

    /**
     * Starts topic id with lambdas for pager pages 0 (all articles) and 1 (featured), and returns
     * once the title has text.
     */
    private TopicActivity topic(String id) throws Exception {
        TopicActivity topic = rowsOnMainThread(() -> start(TopicActivity.class, new Intent(context(), TopicActivity.class).putExtra("topic_id", id)),
                t -> page(t, R.id.topic_viewpager, 0, R.id.topicActivity_recyclerview), t -> page(t, R.id.topic_viewpager, 1, R.id.topicActivity_recyclerview));
        waitFor(() -> text(topic.getWindow().getDecorView(), R.id.topic_titleTV).length() > 0);
        return topic;
    }

    /**
     * is_fun holds the label the viewer should see, 关注 or 取消关注, rather than a flag; data here is a
     * single map, unlike the list userpersonal returns.
     */
    private static String isFun(String topicId, String uid) {
        return (String) ((Map<?, ?>) ask("topicById", "topic_id", topicId, "uid", uid).get("data")).get("is_fun");
    }

    @Test
    public void viewATopicAndItsArticles() throws Exception {
        TopicActivity topic = topic("1");
        assertEquals("追星", text(topic.getWindow().getDecorView(), R.id.topic_titleTV));
        RecyclerView all = page(topic, R.id.topic_viewpager, 0, R.id.topicActivity_recyclerview);
        waitFor(() -> all.getAdapter().getItemCount() == 11);
        row(topic, all, 10).findViewById(R.id.load_more).performClick();
        // Topic 1 first shows 11 rows with load_more in row 10; tapping it brings the list to 14,
        // three rows more.
        waitFor(() -> all.getAdapter().getItemCount() == 14);
        row(topic, all, 0).performClick();
        assertEquals("1", nextStarted(topic).getStringExtra("article_id"));
        RecyclerView featured = page(topic, R.id.topic_viewpager, 1, R.id.topicActivity_recyclerview);
        // The featured tab lists 8 rows, headed by 文章标题2.
        waitFor(() -> featured.getAdapter().getItemCount() == 8);
        assertEquals("文章标题2", text(row(topic, featured, 0), R.id.titleTV));
    }

    @Test
    public void followAndUnfollowFromTheTopic() throws Exception {
        login("7");
        TopicActivity topic = topic("3");
        Button button = topic.findViewById(R.id.focus_button);
        assertEquals("关注", button.getText().toString());
        button.performClick();
        // Here the label is polled rather than checked right after the click, and only then is the
        // backend asked; topic 3 starts unfollowed for user 7.
        waitFor(() -> button.getText().toString().equals("取消关注"));
        assertEquals("取消关注", isFun("3", "7"));
        button.performClick();
        waitFor(() -> button.getText().toString().equals("关注"));
        assertEquals("关注", isFun("3", "7"));
    }

    @Test
    public void aLoggedOutFollowTapOpensLogin() throws Exception {
        TopicActivity topic = topic("3");
        topic.findViewById(R.id.focus_button).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(topic).getComponent().getClassName());
    }

    @Test
    public void followAndUnfollowFromAList() throws Exception {
        SpecialDetialActicity special = start(SpecialDetialActicity.class, new Intent(context(), SpecialDetialActicity.class)
                .putExtra("feature_id", "3").putExtra("imageurl", ""));
        RecyclerView list = special.findViewById(R.id.topic_recyclerview);
        // Feature 3 holds two topics, rows 0 and 1, plus a footer at row 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Fewer than ten topics: the footer says all are loaded instead of offering more.
        assertEquals(android.view.View.VISIBLE, row(special, list, 2).findViewById(R.id.finish_textview).getVisibility());
        Button first = row(special, list, 0).findViewById(R.id.question_invite_item_button);
        Button second = row(special, list, 1).findViewById(R.id.question_invite_item_button);
        // Logged out, the button asks for a login; once logged in, each row follows its own topic.
        first.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(special).getComponent().getClassName());
        login("7");
        // After login the first click follows topic 3 (row 0) and the second topic 4 (row 1), as
        // the isFun poll below confirms; row 1's label changes at once.
        first.performClick();
        second.performClick();
        assertEquals("取消关注", second.getText().toString());
        waitFor(() -> isFun("3", "7").equals("取消关注") && isFun("4", "7").equals("取消关注"));
        // Clicking row 0 again unfollows topic 3, with the label flipping before the backend is
        // polled.
        first.performClick();
        assertEquals("关注", first.getText().toString());
        waitFor(() -> isFun("3", "7").equals("关注"));
    }
}
