// Stand-in for the game SDK's device helper, doing the real work: game info is the app's
// manifest <meta-data>.
package com.dalmeza.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class DeviceUtil {

    /** The manifest meta-data value of key, or null when it is missing. */
    public static String getGameInfo(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Like getGameInfo, but "" when the key is missing. */
    public static String getGameInfoNeed(Context context, String key) {
        String value = getGameInfo(context, key);
        return value == null ? "" : value;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
