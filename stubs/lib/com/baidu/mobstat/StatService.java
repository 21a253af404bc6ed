/*
 * Stand-in for an analytics SDK that no registry serves. It sends nothing: it only notes in the
 * log that the app started.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void start(Context context) {
        Log.d("StatService", "start: " + context.getPackageName());
    }
}
