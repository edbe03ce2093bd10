// Plain stand-in for the game SDK: its channel sign-in, payment and floating window are not
// rebuilt. It logs each event it hears and asks the player to confirm the exit.
package com.dalmeza.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.utils.Yayalog;

public class Kgame {
    private static Kgame instance;

    public static synchronized Kgame getInstance() {
        if (instance == null) {
            instance = new Kgame();
        }
        return instance;
    }

    public void initSdk(Activity activity) {
        Yayalog.loger("Kgame initSdk");
    }

    public void onCreate(Activity activity) {
        Yayalog.loger("Kgame onCreate");
    }

    public void onResume(Activity activity) {
        Yayalog.loger("Kgame onResume");
    }

    public void onPause(Activity activity) {
        Yayalog.loger("Kgame onPause");
    }

    public void onStop(Activity activity) {
        Yayalog.loger("Kgame onStop");
    }

    public void onRestart(Activity activity) {
        Yayalog.loger("Kgame onRestart");
    }

    public void onDestroy(Activity activity) {
        Yayalog.loger("Kgame onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Yayalog.loger("Kgame onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yayalog.loger("Kgame onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    /** Asks the player to confirm; only the confirm button calls onExit. */
    public void exit(Activity activity, final YYWExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
