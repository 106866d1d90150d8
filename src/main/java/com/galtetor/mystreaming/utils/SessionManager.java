/*
 * Keeps the settings model as JSON and the messaging token in a private shared preferences file
 * named session.
 */
package com.galtetor.mystreaming.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtetor.mystreaming.models.Setting;
import com.google.gson.Gson;

public class SessionManager {

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setSettingModel(Setting setting) {
        pref.edit().putString("setting", new Gson().toJson(setting)).apply();
    }

    public Setting getSettingModel() {
        // Returns null until settings have been saved, because Gson gives null for a null string.
        return new Gson().fromJson(pref.getString("setting", null), Setting.class);
    }

    public String getFcmToken() {
        // Empty when no token is stored, so any real token compares as different.
        return pref.getString("fcm_token", "");
    }

    public void setFcmToken(String token) {
        pref.edit().putString("fcm_token", token).apply();
    }
}
