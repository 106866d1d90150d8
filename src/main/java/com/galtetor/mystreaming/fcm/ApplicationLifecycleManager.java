/*
 * Tracks whether any activity of the app is started by counting start and stop callbacks once it
 * is registered for activity lifecycle events.
 */
package com.galtetor.mystreaming.fcm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ApplicationLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Static so that isAppVisible needs no instance. Constructing another manager resets the count
     * to zero.
     */
    private static int startedActivities;

    // The app registers one at start, when no activity is started yet.
    public ApplicationLifecycleManager() {
        startedActivities = 0;
    }

    /**
     * True between an activity's onStart and its onStop. One start makes the count 1, and the
     * matching stop takes it back to 0.
     */
    public static boolean isAppVisible() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override
    public void onActivityResumed(Activity activity) { }
    @Override
    public void onActivityPaused(Activity activity) { }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override
    public void onActivityDestroyed(Activity activity) { }
}
