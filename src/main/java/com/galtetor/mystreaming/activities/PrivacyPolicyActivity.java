/*
 * Shows the privacy policy HTML in a padded, scrollable text view built in code instead of a
 * layout.
 */
package com.galtetor.mystreaming.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtetor.mystreaming.R;

public class PrivacyPolicyActivity extends BaseAppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.privacy_policy);

        TextView txtPolicy = new TextView(this);
        txtPolicy.setPadding(32, 32, 32, 32);
        // The text comes from a static field that Utils.requestSettingApi sets when the settings
        // download finishes.
        txtPolicy.setText(Html.fromHtml(MainSplash2nd.PrivacyPolicy, Html.FROM_HTML_MODE_COMPACT));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(txtPolicy);
        setContentView(scrollView);
    }
}
