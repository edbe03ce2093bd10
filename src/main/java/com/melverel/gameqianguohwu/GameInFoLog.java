package com.melverel.gameqianguohwu;

import android.util.Log;

/**
 * Writes the game screen's messages to the Android log.
 */
public class GameInFoLog {
    private static final String TAG = "GameInFoLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
