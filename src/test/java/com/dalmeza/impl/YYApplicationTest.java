/*
 * Checks under Robolectric that an AGConnect instance exists once the application runs, and that
 * onCreate logs its banner to the yayalog tag and sets ISDEBUG only when the app is debuggable.
 */
package com.dalmeza.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.dalmeza.proxy.YYcontants;
import com.dalmeza.utils.Yayalog;
import com.huawei.agconnect.AGConnectInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YYApplicationTest {
    private static final String ONCREATE = "===============YYApplication onCreate==================";

    @Test
    public void startInitializesAGConnectAndDebugBuildsLog() {
        YYApplication app = (YYApplication) RuntimeEnvironment.getApplication();
        assertNotNull(AGConnectInstance.getInstance());

        // Logging and the debug flag are switched off first, so the first onCreate call shows the
        // non-debuggable case with no banner.
        Yayalog.setCanlog(false);
        YYcontants.ISDEBUG = false;
        ShadowLog.clear();
        app.onCreate();
        assertFalse(ShadowLog.getLogsForTag("yayalog").stream().anyMatch(l -> l.msg.equals(ONCREATE)));

        // FLAG_DEBUGGABLE is set on the same ApplicationInfo, so the second onCreate call is
        // expected to turn ISDEBUG on and log the banner.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app.onCreate();
        assertTrue(YYcontants.ISDEBUG);
        assertTrue(ShadowLog.getLogsForTag("yayalog").stream().anyMatch(l -> l.msg.equals(ONCREATE)));
    }
}
