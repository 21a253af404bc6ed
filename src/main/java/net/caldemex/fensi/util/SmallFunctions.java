package net.caldemex.fensi.util;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Small helpers shared by the screens.
 */
public class SmallFunctions {

    //验证码倒计时的秒数
    private static final int COUNT_DOWN_SECONDS = 60;

    /**
     * The address of a backend call: the domain (ending in "/") followed by the call's path.
     */
    public static String getUrl(String domain, String path) {
        return domain + path;
    }

    /**
     * 验证码倒计时: the button is disabled and shows the seconds left, then is enabled again with
     * its own text.
     */
    public static void buttonTime(final Button button) {
        final CharSequence text = button.getText();
        button.setEnabled(false);
        new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }

    /**
     * 分享功能: the share link and its title through the system share chooser. The image may be
     * null or empty, and the title null.
     */
    public static void showShare(Context context, String imgUrl, String url, String title) {
        StringBuilder text = new StringBuilder();
        if (title != null && !title.isEmpty()) {
            text.append(title).append('\n');
        }
        text.append(url);
        if (imgUrl != null && !imgUrl.isEmpty()) {
            text.append('\n').append(imgUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
