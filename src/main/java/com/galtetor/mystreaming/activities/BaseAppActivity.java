/*
 * Base activity that gives every subclass a field holding the activity itself.
 */
package com.galtetor.mystreaming.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAppActivity extends AppCompatActivity {

    protected final Activity mActivity = this;
}
