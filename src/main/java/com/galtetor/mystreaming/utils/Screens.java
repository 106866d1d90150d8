/*
 * Starts the given activity class from an activity with a plain explicit intent.
 */
package com.galtetor.mystreaming.utils;

import android.app.Activity;
import android.content.Intent;

public class Screens {

    public static void showCustomScreen(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
