package com.melverel.gameqianguohwu;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The bridge that the game page calls as window.GameApi. The page reports here that its login
 * shows and that the player logged in; GamehwuActivity reads both flags.
 */
public class GameApi {
    // Written on the WebView's bridge thread, read on the main thread.
    public static volatile boolean isloginsuc = false;
    public static volatile boolean isloginisshow = false;

    public GameApi(Activity activity, X5WebView webView) {
    }

    /** The page shows its login. */
    @JavascriptInterface
    public void loginIsShow() {
        GameInFoLog.log("GameApi 登录页已显示");
        isloginisshow = true;
    }

    /** The player logged in. */
    @JavascriptInterface
    public void loginSuccess() {
        GameInFoLog.log("GameApi 登录成功");
        isloginsuc = true;
    }
}
