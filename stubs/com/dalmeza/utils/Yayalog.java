// Stand-in for the game SDK's logger: writes to the Android log only while switched on.
package com.dalmeza.utils;

import android.util.Log;

public class Yayalog {
    private static final String TAG = "yayalog";
    private static boolean canlog = false;

    public static void setCanlog(boolean canlog) {
        Yayalog.canlog = canlog;
    }

    public static void loger(String msg) {
        if (canlog) {
            Log.d(TAG, msg);
        }
    }
}
