/*
 * Hosts the H5 game page in a WebView and passes activity lifecycle calls to the Kgame SDK
 * singleton. onCreate prepares the window, starts the SDK, replaces mHomeUrl with the "GameUrl"
 * value from DeviceUtil.getGameInfo and calls init. init binds the views, registers a GameApi
 * JavaScript bridge, installs the web clients and settings, and loads the page. initUrl and
 * initUrl2 post message 1314 to the static uiHandler, which polls GameApi.isloginsuc and, once it
 * is true, hides the background and shows the WebView layout. The handler reaches the activity
 * only through static fields, so init must fill them before the first 1314 is handled.
 */
package com.melverel.gameqianguohwu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.main.Kgame;
import com.dalmeza.sdk.main.DgameSdk;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Yayalog;
import com.melverel.game.R;

import java.net.URL;
import java.util.Timer;

public class GamehwuActivity extends Activity {
    public static final int MSG_OPEN_TEST_URL = 0;
    public static final int MSG_INIT_UI = 1;
    private static final String TAG = "SdkDemo";
    private static final int MAX_LENGTH = 14;

    private final int disable = 120;
    private final int enable = 255;
    private ProgressBar mPageLoadingProgressBar = null;

    public String msgerr = "";

    boolean[] m_selected = new boolean[]{true, true, true, true, false, false, true};

    /**
     * Set in onCreate; the static uiHandler reads it to look up game info, and the background
     * click uses it for its toast.
     */
    public static Activity mActivity;
    public static ImageView im_startgamebt;
    /**
     * Overwritten in onCreate before init runs; initUrl, initUrl2, message 1315 and isGameUrl all
     * read the value it holds at the moment they run.
     */
    private static String mHomeUrl = "https://api.h5game.example/h5/m_game/?apilogin=android&hideball=1";
   /**
    * Static so that the static uiHandler can reload it in case 1315.
    */
   private static X5WebView mWebView;
    /**
     * These two views are static so that uiHandler can swap their visibility once login is
     * detected.
     */
    static RelativeLayout rl_webview;
    static RelativeLayout rootbackground;
    private final int mUrlStartNum = 0;
    private int mCurrentUrl = 0;
    Button bt_reloading;
    ProgressDialog progressDialog = null;

    private Timer mTimer;
    private boolean mNeedTestPage = false;

    private GameApi gameApi;

    /**
     * Holds the callback from onShowCustomView until onHideCustomView reports back through it;
     * null while no custom view is shown.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * Non-null exactly while a full-screen custom view from the page sits in the content root.
     */
    private View mCustomView;

    private URL mIntentUrl;


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         mActivity= this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // requestWindowFeature has to come before setContentView, which would otherwise make it
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideBottomUIMenu();
        setContentView(R.layout.activity_x5view_hw);

        //临时默认不显示悬浮窗
        GameInFoLog.log("h5game sdk 临时去掉悬浮窗 DgameSdk.closewindowhelp=true");
        // Set before Kgame's initSdk and onCreate are called.
        DgameSdk.closewindowhelp=true;
        Kgame.getInstance().initSdk(this);

        Kgame.getInstance().onCreate(this);
        // Must happen before init, because init ends by loading mHomeUrl.
        mHomeUrl=DeviceUtil.getGameInfo(mActivity,"GameUrl");
        GameInFoLog.log("当前h链接"+mHomeUrl);

        init();
    }
    public void showToast(String msg){
        Toast.makeText(this, msg,Toast.LENGTH_LONG).show();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void init() {


        // These ids come from activity_x5view_hw, so init only works after setContentView.
        rl_webview = findViewById(R.id.rl_webview_hw);
        mWebView = findViewById(R.id.webView1_hw);
        rootbackground = findViewById(R.id.rootbackground_hw);
        bt_reloading=findViewById(R.id.bt_networkerror);
        im_startgamebt=findViewById(R.id.im_startgame);

        //判断游戏背景页的加载
       if( DeviceUtil.isLandscape(this)){
           //构建背景
           rootbackground.setBackgroundResource(R.drawable.logolan);
       }else {
           rootbackground.setBackgroundResource(R.drawable.logopor);
       }
        rootbackground.setClickable(true);
        // Clicking the background clears GameApi.isloginisshow and reloads the game through
        // initUrl2, whose first login check waits 6000 ms.
        rootbackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Yayalog.loger("rootviewonclick");
                Toast.makeText(mActivity,"正在加载资源，请耐心等候...",Toast.LENGTH_LONG).show();
                GameApi.isloginisshow=false;
                GameInFoLog.log("yayalog 点击了背景，重新加载游戏链接 GameApi.isloginisshow=false;");
                initUrl2();
            }
        });
        // Starts GONE; the login check later sets it INVISIBLE.
        rootbackground.setVisibility(View.GONE); //gone

        gameApi = new GameApi(this, mWebView);
        // Page scripts call the instance passed here, under the name GameApi; the gameApi field
        // holds a separate instance.
        mWebView.addJavascriptInterface(new GameApi(this, mWebView), "GameApi");
        bt_reloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUrl();
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                bt_reloading.setVisibility(View.INVISIBLE);
            }
        });
        //判断有没有登录
        im_startgamebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While GameApi.isloginisshow is true the click does nothing; otherwise the page
                // is reloaded.
                if(!GameApi.isloginisshow){
                    mWebView.reload();
                    Toast.makeText(GamehwuActivity.this,"正在登录，请勿多次点击",Toast.LENGTH_LONG).show();
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                int code=response.getStatusCode();
                // HTTP errors are only printed; no retry or error view follows.
                System.out.println("yayalog onReceivedHttpError code = "+code);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Matching uses contains, so a marker anywhere in the URL, query string included,
            // counts. Returning true stops the WebView from loading the URL, while the super call
            // returns false and lets the WebView load the page itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                System.out.println("yayalog 开始的登陆："+url);
                // these links are opened outside the game, in the system browser
                if (url.contains("OPENURL")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.contains("www.portal.example/?page_id")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        // Built once per init and reused: onShowCustomView adds it to the content root and
        // onHideCustomView takes it out again.
        FrameLayout customViewContainer = new FrameLayout(this);
        customViewContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                System.out.println("yayalog ConsoleMessage: " + consoleMessage.message());
                // Returning true marks the message as handled, so it reaches only standard output.
                return true;
            }


            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                System.out.println("yayalog onShowCustomView");
                // A second request while one view is shown is refused at once by telling its own
                // callback that the view is hidden.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                mCustomView = view;
                GamehwuActivity.this.customViewCallback = callback;
                // The WebView is hidden while the custom view, such as full-screen video, covers
                // the screen, and shown again on hide.
                mWebView.setVisibility(View.GONE);

                customViewContainer.addView(mCustomView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((ViewGroup) findViewById(android.R.id.content)).addView(customViewContainer);
            }


            @Override
            public void onHideCustomView() {
                System.out.println("yayalog onHideCustomView");
                // Ignores a hide with nothing shown, which also keeps customViewCallback from
                // being used while it is null.
                if (mCustomView == null)
                    return;
                customViewContainer.removeView(mCustomView);
                ((ViewGroup) findViewById(android.R.id.content)).removeView(customViewContainer);

                //显示原始的布局控件
                mWebView.setVisibility(View.VISIBLE);
                //清空这个View
                mCustomView = null;
                // The page is told only after the views are restored, and the callback is cleared
                // so the next show starts fresh.
                GamehwuActivity.this.customViewCallback.onCustomViewHidden();
                GamehwuActivity.this.customViewCallback = null;

            }


        });
        //WebView的配置
        WebSettings settings = mWebView.getSettings();
        // Mixed content is blocked from API 21 on; older levels keep the WebView default.
        if  ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptEnabled(true);

        // First load; it also schedules the first login check.
        initUrl();

    }
    /**
     * Resets GameApi.isloginisshow, switches on WebView debugging in debuggable builds, loads
     * mHomeUrl and posts the first login check after 1000 ms.
     */
    public void initUrl() {
        GameInFoLog.log("加載的url："+mHomeUrl);
        GameApi.isloginisshow=false;
       if (DeviceUtil.isDebug(this)){
           Yayalog.loger("启动webviewdebug");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
            X5WebView.setWebContentsDebuggingEnabled(true);
        }}
        // Runs on every call, so contents debugging ends up matching DeviceUtil.isDebug: on in
        // debuggable builds, off otherwise.
        WebView.setWebContentsDebuggingEnabled(DeviceUtil.isDebug(this));
        mWebView.loadUrl(mHomeUrl);
        GameInFoLog.log("两秒后检查是否加载登陆成功。登陆成功将登陆页移除");
        // Pending 1314 messages are not removed first, so each extra call, such as from the reload
        // button, starts another polling chain alongside any that are still running.
        uiHandler.sendEmptyMessageDelayed(1314, 1000);
    }
    /**
     * Unlike initUrl, leaves the debugging setting alone and waits 6000 ms before the first check.
     */
    public void initUrl2() {
        GameInFoLog.log("点击背景页，重新发起了登录 mHomeUrl="+mHomeUrl);
        GameApi.isloginisshow=false;
        mWebView.loadUrl(mHomeUrl);
        uiHandler.sendEmptyMessageDelayed(1314, 6000);
    }
    /** 清除WebView缓存 */
    @SuppressWarnings("deprecation")
    public void clearWebViewCache() {
        // Only cookies are cleared, session ones first and then all; the WebView's cached
        // resources are left alone.
        CookieSyncManager.createInstance(getApplicationContext());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * being static it outlives each activity instance.
     */
    @SuppressLint("HandlerLeak")
    private static Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1314:
                    Yayalog.loger("进来了");
                    // Any value other than "no" means the background stays until login succeeds.
                    String isNeedBackground = DeviceUtil.getGameInfoNeed(mActivity,"isneedlogoinbackground");
                    if(!isNeedBackground.equals("no")){
                        // Once login is seen the views swap and no new message is posted, which
                        // ends that polling chain.
                        if(GameApi.isloginsuc)
                        {
                            Yayalog.loger("进来了,登陆成功");
                            rootbackground.setVisibility(View.INVISIBLE);
                            rl_webview.setVisibility(View.VISIBLE);
                            GameInFoLog.log("登录成功，移除背景页 ");
                        }else {
                            // Re-checks every 2000 ms, with no limit, until GameApi.isloginsuc
                            // becomes true or the activity is destroyed.
                            uiHandler.sendEmptyMessageDelayed(1314,2000);
                            GameInFoLog.log("循环判断是否登录成功，没有登录成功，4秒后尝试判断 ");
                        }
                        return;
                    }else {
                        // With "no" the background is removed on the first check, whatever the
                        // login state.
                        GameInFoLog.log("不需要游戏背景页，第一次就进行移除：isneedlogoinbackground ="+isNeedBackground);
                        //无需登陆
                        rootbackground.setVisibility(View.INVISIBLE);
                        rl_webview.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1315:
                    // Reloads the home page only while login has not succeeded.
                    if(!GameApi.isloginsuc){
                        //重新加载全部页面
                     mWebView.loadUrl(mHomeUrl);
                    }
                    break;
            }
        }
    };

//退出处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; the activity finishes only if Kgame calls onExit, so if the SDK
        // never calls it the game stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
//判断是否能退出游戏
            Kgame.getInstance().exit(this, new YYWExitCallback() {
                @Override
                public void onExit() {
                    GamehwuActivity.this.finish();
                }
            });
            return true;
        }
        else {
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
        Kgame.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        // Kgame sees the intent first. Its URI, if any, is then loaded in place when isGameUrl
        // matches, opened in the system browser when it is some other http or https link, and
        // ignored otherwise.
        Kgame.getInstance().onNewIntent(intent);
       // 打开新的intent里携带的url
        if (intent != null && mWebView != null && intent.getData() != null) {
            Uri data = intent.getData();
            if (isGameUrl(data)) {
                mWebView.loadUrl(data.toString());
            } else if ("http".equalsIgnoreCase(data.getScheme()) || "https".equalsIgnoreCase(data.getScheme())) {
                // pages outside the game are opened in the system browser
                Intent view = new Intent(Intent.ACTION_VIEW);
                view.setData(data);
                startActivity(view);
            }
        }
    }

    private static boolean isGameUrl(Uri uri) {
        if (mHomeUrl == null || uri == null) {
            return false;
        }
        Uri home = Uri.parse(mHomeUrl);
        return home.getScheme() != null && home.getScheme().equalsIgnoreCase(uri.getScheme())
                && home.getHost() != null && home.getHost().equalsIgnoreCase(uri.getHost())
                && home.getPort() == uri.getPort();
    }


    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy. The static field still points at the destroyed
        // instance afterwards, so the login polling stops here.
        uiHandler.removeCallbacksAndMessages(null);
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
        // Kgame is told last, after the WebView is destroyed and the framework's onDestroy has
        // run.
        Kgame.getInstance().onDestroy(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
       // The WebView is resumed before Kgame, and onPause likewise pauses it before Kgame.
       if(mWebView!=null){
           Yayalog.loger("mWebView onResume");
           mWebView.onResume();
       }

        Kgame.getInstance().onResume(this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Kgame.getInstance().onRestart(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
       if(mWebView !=null){
        Yayalog.loger("mWebView.onPause");
           mWebView.onPause();
       }
       Kgame.getInstance().onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        Kgame.getInstance().onStop(this);
    }
    /**
     * API 12 to 18 only hides the status bar, 19 to 27 set no flags, and 28 and up hide both bars
     * with sticky immersive and allow drawing into short-edge cutouts. The listener is registered
     * at every level and calls this method again on each system UI visibility change, replacing
     * itself each time.
     */
    protected void hideBottomUIMenu() {
//隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //hide navigation bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getAttributes().layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

        getWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        hideBottomUIMenu();
                    }
                });
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasFocus is not checked, so the flags are reapplied both when focus is gained and when
        // it is lost.
        hideBottomUIMenu();
    }




    private void goTogame() {


    }

    public void hasPerMissson() {

    }

    public void afterPermission() {

    }

    /**
     * Builds a spinner that the user cannot cancel; an exception from show is caught and dropped,
     * leaving progressDialog set but not showing, a state disprogress handles through its
     * isShowing check.
     */
    private void progress(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("订单处理中");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        try {
            progressDialog.show();
        } catch (Exception e) {

        }

    }

    private void disprogress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }



}
