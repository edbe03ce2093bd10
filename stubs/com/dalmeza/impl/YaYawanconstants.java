// Plain stand-in for the Huawei channel layer's start-up, which is not rebuilt.
package com.dalmeza.impl;

import android.content.Context;

import com.dalmeza.utils.Yayalog;

public class YaYawanconstants {
    public static void applicationInit(Context context) {
        Yayalog.loger("YaYawanconstants applicationInit");
    }
}
