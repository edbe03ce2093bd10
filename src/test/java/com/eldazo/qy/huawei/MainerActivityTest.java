/*
 * Starts MainerActivity under Robolectric and checks that its window hides the navigation bar in
 * sticky immersive mode, lays out into the cutout's short edges, and hides the bar again once it
 * reappears.
 */
package com.eldazo.qy.huawei;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainerActivityTest {
    @Test
    public void hidesTheNavigationBarAndHidesItAgainWhenItComesBack() {
        MainerActivity activity = Robolectric.buildActivity(MainerActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, decor.getSystemUiVisibility());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // Clearing the flags and dispatching the change plays the bar coming back, and the exact
        // hidden flags must be restored.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        assertEquals(hidden, decor.getSystemUiVisibility());
    }
}
