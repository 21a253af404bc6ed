package net.caldemex.fensi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mobstat.StatService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */
public class StartActivity extends Activity {
    private static final String TAG = "StartActivity";
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatService.start(this);

        // Splash delay of 2000 ms. The task runs on the timer's thread, opens MainActivity, then
        // finishes this screen so Back does not return to it. Leaving the splash first cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
