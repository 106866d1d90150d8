/*
 * Runs once per process start, before any activity, to register app-wide activity lifecycle
 * tracking and initialize OneSignal push with the configured app id.
 */
package com.galtetor.mystreaming.activities;

import android.app.Application;

import com.galtetor.mystreaming.fcm.ApplicationLifecycleManager;
import com.onesignal.OneSignal;

public class MyApplication extends Application {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new ApplicationLifecycleManager());

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

    }

}
