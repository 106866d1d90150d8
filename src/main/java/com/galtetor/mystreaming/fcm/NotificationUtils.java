/*
 * Saves the current Firebase Cloud Messaging token in the session preferences whenever it differs
 * from the saved one.
 */
package com.galtetor.mystreaming.fcm;

import android.app.Activity;
import android.content.Context;

import com.galtetor.mystreaming.utils.SessionManager;
import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationUtils {

    public NotificationUtils(Context context) {
    }

    public void checkFCMTokenUpdated(Activity activity, SessionManager sessionManager) {
        // The listener is bound to the activity, so it is dropped if the activity stops before the
        // token arrives.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(activity, token -> {
            if (!token.equals(sessionManager.getFcmToken())) sessionManager.setFcmToken(token);
        });
    }
}
