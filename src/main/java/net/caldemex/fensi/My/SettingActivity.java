/*
 * Shows the settings screen, whose logout button forgets the logged-in user and closes the screen.
 */
package net.caldemex.fensi.My;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.R;

/**
 * 系统设置: logging out empties the stored uid.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.setting_toolbar);
        toolbar.setTitle("系统设置");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        setSupportActionBar(toolbar);
        findViewById(R.id.setting_logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing an empty string, rather than removing the key, is what logs out:
                // FollowActivity treats an empty uid as logged out and sends the user to
                // LoginActivity.
                getSharedPreferences("userinfo", MODE_PRIVATE).edit().putString("uid", "").apply();
                // Closing right away returns to the previous screen; nothing is sent to the
                // server.
                finish();
            }
        });
    }
}
