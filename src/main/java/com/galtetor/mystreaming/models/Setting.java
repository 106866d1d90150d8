/*
 * Holds the app settings that Gson parses from the settings download: forced-update fields and the
 * privacy policy HTML. SessionManager saves it as JSON.
 */
package com.galtetor.mystreaming.models;

public class Setting {

    /**
     * There are no setters, so values arrive only through Gson filling the fields.
     */
    private int force_update, force_version_code;
    private String force_title, force_message, force_yes_button, force_no_button, force_apk_link;
    private String privacy_policy;

    public int getForce_update() {
        return force_update;
    }

    public int getForce_version_code() {
        return force_version_code;
    }

    public String getForce_title() {
        return force_title;
    }

    public String getForce_message() {
        return force_message;
    }

    public String getForce_yes_button() {
        return force_yes_button;
    }

    public String getForce_no_button() {
        return force_no_button;
    }

    public String getForce_apk_link() {
        return force_apk_link;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }
}
