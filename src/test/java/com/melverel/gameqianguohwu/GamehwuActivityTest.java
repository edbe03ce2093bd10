/*
 * Drives GamehwuActivity under Robolectric through start-up, the login gate, its buttons, the
 * WebView clients, the back key, deep links and the lifecycle. The checks read the screen's views,
 * the WebView shadow, toasts and the yayalog tag. Each test calls start() for a fresh activity and
 * plays the page by calling the registered GameApi object directly. GameApi's login flags are
 * static and shared by every activity, so setUp clears them and tests set them by hand.
 */
package com.melverel.gameqianguohwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmeza.utils.Yayalog;
import com.melverel.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamehwuActivityTest {
    /**
     * The URL expected at start-up and after each reload; getLastLoadedUrl is compared with it
     * exactly, query string included.
     */
    private static final String GAME_URL = "https://api.h5game.example/h5/m_game/?apilogin=android&hideball=1";

    private ActivityController<GamehwuActivity> controller;
    private GamehwuActivity activity;
    private X5WebView webView;
    private View background;

    @Before
    public void setUp() {
        // Values left by an earlier test would otherwise let the login gate pass at once.
        GameApi.isloginsuc = false;
        GameApi.isloginisshow = false;
        // Kgame writes through Yayalog.loger, which drops messages while logging is off, so
        // logged() would find nothing.
        Yayalog.setCanlog(true);
        ShadowLog.clear();
    }

    /**
     * setup() runs create, start and resume; a second call replaces the cached fields with the new
     * activity's views.
     */
    private void start() {
        controller = Robolectric.buildActivity(GamehwuActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView1_hw);
        background = activity.findViewById(R.id.rootbackground_hw);
    }

    private ShadowWebView web() {
        return shadowOf(webView);
    }

    /**
     * Returns the object registered under the name GameApi, so calling its methods plays what the
     * page does through window.GameApi.
     */
    private GameApi bridge() {
        return (GameApi) web().getJavascriptInterface("GameApi");
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks that fall due within it, so a
     * task delayed by 6000 ms runs once idle calls add up to 6000.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Prefix match, because some Kgame messages append details such as the intent or the result
     * code.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("yayalog").stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    /**
     * Writes into the package's meta-data bundle, which DeviceUtil.getGameInfo reads; call it
     * before start(), and it needs that bundle to exist already.
     */
    private void setGameInfo(String key, String value) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString(key, value);
    }

    @Implements(WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebuggingShadow.class)
    public void startLoadsTheGameFullScreenWithBridgeAndBackgroundByOrientation() {
        start();
        assertFalse(DebuggingShadow.debugging);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(logged("Kgame initSdk"));
        assertTrue(logged("Kgame onCreate"));
        assertEquals(GAME_URL, web().getLastLoadedUrl());
        assertTrue(bridge() != null);
        assertEquals(R.drawable.logopor, shadowOf(background.getBackground()).getCreatedFromResId());

        // The second start is landscape and debuggable, so WebView debugging should be on and the
        // landscape logo should replace the portrait one.
        RuntimeEnvironment.setQualifiers("+land");
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        start();
        assertTrue(DebuggingShadow.debugging);
        assertEquals(R.drawable.logolan, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void loginGateKeepsPollingUntilThePageReportsLogin() {
        start();
        View game = activity.findViewById(R.id.rl_webview_hw);
        // With no login reported, the background is GONE after 5 s of polling.
        idle(5000);
        assertEquals(View.GONE, background.getVisibility());

        // Once the page reports login, within 2 s the background turns INVISIBLE and the game
        // layer shows.
        bridge().loginSuccess();
        idle(2000);
        assertEquals(View.INVISIBLE, background.getVisibility());
        assertEquals(View.VISIBLE, game.getVisibility());

        // This activity is destroyed before the flag turns true, so 3 s later its background must
        // still be GONE.
        GameApi.isloginsuc = false;
        start();
        controller.pause().stop().destroy();
        GameApi.isloginsuc = true;
        idle(3000);
        assertEquals(View.GONE, background.getVisibility());
    }

    @Test
    public void withoutLoginBackgroundTheGameShowsAtOnceWithoutReloading() {
        // With isneedlogoinbackground set to no, about:blank must still be the last URL a second
        // later, so the game shows without loading GAME_URL again.
        setGameInfo("isneedlogoinbackground", "no");
        start();
        webView.loadUrl("about:blank");
        idle(1000);
        assertEquals(View.INVISIBLE, background.getVisibility());
        assertEquals("about:blank", web().getLastLoadedUrl());
    }

    @Test
    public void startButtonReloadsUntilTheLoginShows() {
        start();
        activity.findViewById(R.id.im_startgame).performClick();
        assertEquals(1, web().getReloadInvocations());
        assertEquals("正在登录，请勿多次点击", ShadowToast.getTextOfLatestToast());

        // Once the login shows, a tap must not reload, so the count stays at 1.
        bridge().loginIsShow();
        activity.findViewById(R.id.im_startgame).performClick();
        assertEquals(1, web().getReloadInvocations());
    }

    @Test
    public void backgroundTapLoadsTheGameAgainAndChecksLoginAfterSixSeconds() {
        start();
        // The gate passes first; then the background is forced visible, the login-shown flag set
        // and about:blank loaded, so each effect of the tap can be told apart.
        GameApi.isloginsuc = true;
        idle(1000);
        background.setVisibility(View.VISIBLE);
        GameApi.isloginisshow = true;
        webView.loadUrl("about:blank");

        background.performClick();
        assertEquals("正在加载资源，请耐心等候...", ShadowToast.getTextOfLatestToast());
        assertFalse(GameApi.isloginisshow);
        assertEquals(GAME_URL, web().getLastLoadedUrl());
        // 5900 + 100 = 6000 ms: the background stays up until the check 6 s after the tap, then
        // turns INVISIBLE while isloginsuc is still true.
        idle(5900);
        assertEquals(View.VISIBLE, background.getVisibility());
        idle(100);
        assertEquals(View.INVISIBLE, background.getVisibility());
    }

    @Test
    public void reloadButtonLoadsTheGameAndHidesItself() {
        start();
        webView.loadUrl("about:blank");
        View reload = activity.findViewById(R.id.bt_networkerror);
        reload.performClick();
        assertEquals(GAME_URL, web().getLastLoadedUrl());
        assertEquals(View.INVISIBLE, reload.getVisibility());
    }

    @Test
    public void outsideLinksOpenInTheBrowser() {
        start();
        WebViewClient client = web().getWebViewClient();
        // getNextStartedActivity consumes each browser intent, so the final null proves the game
        // URL with an extra parameter started nothing.
        String[] outside = {"https://pay.example/?OPENURL=1", "https://www.portal.example/?page_id=7"};
        for (String url : outside) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(url, browser.getDataString());
        }
        assertFalse(client.shouldOverrideUrlLoading(webView, GAME_URL + "&page=2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullScreenVideoCoversTheGameOneAtATime() {
        start();
        WebChromeClient chrome = web().getWebChromeClient();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // An array, because lambdas capture only effectively final locals: hidden[0] counts the
        // first view's callback, hidden[1] the second's.
        int[] hidden = new int[2];
        View video = new View(activity);
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(2, content.getChildCount());

        // A second show while one is up must be refused by calling its callback at once, leaving
        // the first view in place.
        chrome.onShowCustomView(new View(activity), () -> hidden[1]++);
        assertEquals(1, hidden[1]);
        assertEquals(0, hidden[0]);

        // Hiding restores the WebView, removes the video and calls the first callback once; the
        // same view can then be shown again.
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(1, content.getChildCount());
        assertEquals(1, hidden[0]);
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertEquals(View.GONE, webView.getVisibility());
    }

    @Test
    public void backKeyExitsOnlyWhenConfirmed() {
        start();
        // idle(0) runs the dialog's posted work before isFinishing is read; only the positive
        // button should finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinksLoadGameUrlsInPlaceAndOpenOthersInTheBrowser() {
        start();
        String game = "https://api.h5game.example/h5/m_game/?server=2";
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(game)));
        assertEquals(game, web().getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/a")));
        assertEquals("https://news.example/a", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(game, web().getLastLoadedUrl());

        // A non-http scheme is neither loaded nor opened, yet Kgame still hears the new intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(game, web().getLastLoadedUrl());
        assertTrue(logged("Kgame onNewIntent"));
    }

    @Test
    public void lifecycleReachesTheWebViewAndKgame() {
        start();
        assertTrue(web().wasOnResumeCalled());
        controller.pause().stop();
        assertTrue(web().wasOnPauseCalled());
        // Request code 7 must come back through onActivityResult to Kgame.
        Intent request = new Intent("pay");
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.restart().destroy();
        assertTrue(web().wasDestroyCalled());
        for (String event : new String[]{"onResume", "onPause", "onStop", "onActivityResult requestCode=7", "onRestart", "onDestroy"}) {
            assertTrue(event, logged("Kgame " + event));
        }
    }

    @Test
    public void systemBarsAreHiddenAndHiddenAgainWhenTheyComeBack() {
        start();
        View decor = activity.getWindow().getDecorView();
        // The mask compares only these three flags, so other visibility flags do not fail the
        // check.
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);

        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
    }

    @Test
    public void clearWebViewCacheClearsCookies() {
        start();
        // clearWebViewCache must remove this cookie, so the lookup returns null.
        CookieManager.getInstance().setCookie(GAME_URL, "token=1");
        activity.clearWebViewCache();
        assertNull(CookieManager.getInstance().getCookie(GAME_URL));
    }
}
