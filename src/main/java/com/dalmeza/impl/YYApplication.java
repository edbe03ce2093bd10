/*
 * Sets up the app process: when the build is debuggable it turns on Yayalog output and
 * YYcontants.ISDEBUG, then starts AGConnect from the bundled agconnect-services.json asset, and
 * finally passes the application context to YaYawanconstants.applicationInit. attachBaseContext
 * runs before onCreate and installs MultiDex there.
 */
package com.dalmeza.impl;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.dalmeza.proxy.YYcontants;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Yayalog;

import java.io.IOException;

public class YYApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
        Log.e("huawei","===============YYApplication onCreate version 1==================");
        // The flags are only switched on here, never off, so a non-debuggable build keeps whatever
        // defaults they start with.
        if (DeviceUtil.isDebug(this.getApplicationContext())){
            Yayalog.setCanlog(true);
            YYcontants.ISDEBUG = true;
        }

        Yayalog.loger("===============YYApplication onCreate==================");
        ApplicationAnalytiyinit();

        Log.d("Privatedata1", "logPrivateDataAccess: ");
        YaYawanconstants.applicationInit(getApplicationContext());
	}

    public void ApplicationAnalytiyinit() {
        //添加华为token之类
        try {
            AGConnectOptionsBuilder options = new AGConnectOptionsBuilder();
            options.setInputStream(getAssets().open("agconnect-services.json"));
            AGConnectInstance.initialize(getApplicationContext(), options);
        } catch (IOException e) {
            // A missing or unreadable asset skips AGConnect initialisation; the stack trace is
            // printed and onCreate carries on.
            e.printStackTrace();
        }
    }


    @Override
    protected void attachBaseContext( Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        Log.e("huawei","===============YYApplication attachBaseContext AGConnectServicesConfig==================");
    }
}
