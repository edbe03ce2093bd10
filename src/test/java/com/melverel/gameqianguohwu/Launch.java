package com.melverel.gameqianguohwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melverel.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start, not a test: Robolectric starts the app as the phone does (the Application from the
 * manifest, then the package's launch activity), runs 3 s of main-looper time and prints what the
 * screen shows. Run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity: " + cls.getName());
        System.out.println("game view loaded: "
                + shadowOf((X5WebView) activity.findViewById(R.id.webView1_hw)).getLastLoadedUrl());
        System.out.println("game layer: " + shown(activity.findViewById(R.id.rl_webview_hw)));
        System.out.println("background: " + shown(activity.findViewById(R.id.rootbackground_hw)));
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}
