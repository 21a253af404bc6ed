/*
 * Shows the user agreement from its layout under a 用户协议 toolbar; apart from the toolbar, the
 * activity sets nothing up itself.
 */
package net.caldemex.fensi.My;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import net.caldemex.fensi.BaseActivity;
import net.caldemex.fensi.R;

/**
 * 用户协议: the agreement text, from the string resource user_agreement.
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        Toolbar toolbar = (Toolbar) findViewById(R.id.user_agreement_toolbar);
        toolbar.setTitle("用户协议");
        toolbar.setTitleTextColor(getResources().getColor(R.color.tabblack));
        // Through BaseActivity this also shows the up arrow, which closes the screen.
        setSupportActionBar(toolbar);
    }
}
