/*
 * Application startup. It enables WebView remote debugging only in debuggable builds on KitKat or
 * later, and registers the crash handler with a log file on external storage. It then loads
 * Settings so every activity can read the cached login data.
 */
package com.landenia.train;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import train.child.com.helpermodule.crash.ExceptionUncaughtHandler;
import train.child.com.helpermodule.util.system.SdCardUtils;

public class TrainApp extends Application {

    public static final String PATH_CRASH = SdCardUtils.getExternalStorageDirectory() + "/child_train.log";

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        ExceptionUncaughtHandler.getInstance().init(this, PATH_CRASH);

        Settings.init(this);
    }
}
