/*
 * Switches its window into immersive full screen when created, and sets no content view. Three
 * variants build the system UI flags: hideBottomUIMenu chooses flags by API level, and
 * hideBottomUIMenu1 applies the full hide set on any level. hideBottomUIMenu2 is the one onCreate
 * calls; it acts only on API 28 and up and registers itself as the visibility listener, so the
 * flags are set again each time the system UI changes.
 */
package com.eldazo.qy.huawei;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class MainerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 28 this call changes nothing, so the window keeps its theme defaults.
        hideBottomUIMenu2();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Splits by SDK level: 12 to 18 only hides the status bar, 19 to 27 sets layout-stable and
     * immersive-sticky with a translucent navigation bar, and 28 and up adds the hide and layout
     * flags plus short-edge cutout mode. For example SDK 23 takes the middle branch and shows the
     * "api dayu 19" toast, while levels 11 and below match no branch at all.
     */
    @TargetApi(Build.VERSION_CODES.P)
    protected void hideBottomUIMenu() {
//隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Toast.makeText(this, "api dayu 19",Toast.LENGTH_SHORT).show();
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            Toast.makeText(this, "api dayu 28",Toast.LENGTH_SHORT).show();
            View decorView = getWindow().getDecorView();
            int uiOptions =
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //hide navigation bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        }
    }

    /**
     * Applies the full immersive flag set on every API level, with no version check and no
     * visibility listener; the toast text is the same whatever the level.
     */
    protected void hideBottomUIMenu1() {
//隐藏虚拟按键，并且全屏
            Toast.makeText(this, "api dayu 19",Toast.LENGTH_SHORT).show();
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //hide navigation bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
    }
    @TargetApi(Build.VERSION_CODES.P)
    protected void hideBottomUIMenu2() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    Toast.makeText(this, "api dayu 28",Toast.LENGTH_SHORT).show();
                    View decorView = getWindow().getDecorView();
                    // Only the navigation bar is hidden here; the status bar stays visible because
                    // SYSTEM_UI_FLAG_FULLSCREEN is not set.
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decorView.setSystemUiVisibility(uiOptions);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    getWindow().getAttributes().layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

                    // re-hide the bars whenever the system shows them again
                    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                            (new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Each change reruns the whole method, which shows the toast again and
                            // installs a fresh listener in place of this one, since the decor view
                            // keeps only one.
                            hideBottomUIMenu2();
                        }
                    });
                }

            }

}
