/*
 * Shows a launch screen that starts the ad SDKs, loads banner, native and interstitial ads, and
 * offers a bouncing start button plus a privacy-policy button. After the UI is built it requests
 * the remote settings with dataHandler. On message 1, that handler reads the stored Setting and
 * shows an update dialog if the installed version code is below the forced version. Back is
 * handled by a two-press exit window tracked in exitTime. The start button opens MainActivity on
 * top, leaving this screen in the back stack.
 */
package com.galtetor.mystreaming.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.galtetor.mystreaming.R;
import com.galtetor.mystreaming.models.Setting;
import com.galtetor.mystreaming.utils.Screens;
import com.galtetor.mystreaming.utils.SessionManager;
import com.galtetor.mystreaming.utils.Utils;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.snackbar.Snackbar;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class MainSplash2nd extends BaseAppActivity {
    public static String PrivacyPolicy = "";
    /**
     * Time of the last first Back press in milliseconds; starting at 0 puts the first press
     * outside the 2000 ms window.
     */
    private long exitTime = 0;
    ImageView Privacy;
    RelativeLayout Start;
    Animation bounce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_splash2nd);

        AudienceNetworkAds.initialize(mActivity);
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The init callback does nothing, so the ad loads below do not wait for initialization to
        // finish.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) { }
        });

        Utils.MixBannerAdsCall(this, findViewById(R.id.btm10));
        Utils.loadInter(this);
        Utils.loadApplovinInterstitialAds(mActivity);
        Utils.MixNativeAdsCall(this, findViewById(R.id.nativeAds), findViewById(R.id.max_native_ad_layout));

        UILoad();

        // dataHandler is where the settings result arrives; it acts only on messages whose what is
        // 1.
        Utils.requestSettingApi(mActivity, dataHandler);
    }
    private void UILoad() {
        Start = findViewById(R.id.start);
        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash is not finished, so Back from MainActivity returns here, where
                // leaving again needs the double press.
                Intent intent = new Intent(MainSplash2nd.this, MainActivity.class);
                startActivity(intent);
            }
        });

        Privacy = findViewById(R.id.privacy);
        Privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The handler is bound to the main looper, so the privacy screen opens on the UI
                // thread 250 ms after the tap.
                new Handler().postDelayed(() -> Screens.showCustomScreen(MainSplash2nd.this, PrivacyPolicyActivity.class), 250);
            }
        });


        // animation bounce
        bounce = AnimationUtils.loadAnimation(this, R.anim.btn_press);

        // Use bounce interpolator with amplitude 0.5 and frequency 15
        bounce.setInterpolator(new MyBounceInterpolator(0.5, 15));
        Start.startAnimation(bounce);
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    private void exitApp() {
        try {
            // Two presses within 2000 ms exit. A press at 10,000 ms records exitTime; a second
            // press at 11,500 ms (gap 1,500) finishes, while one at 12,500 ms (gap 2,500) shows
            // the hint again and restarts the window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                try {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(android.R.id.content), getString(R.string.press_again_to_exit),
                                    Snackbar.LENGTH_LONG);

                    View sbView = snackbar.getView();
                    // Looks up the Snackbar's own text view to recolour it; if the lookup or show
                    // fails, the Toast below gives the same hint.
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();

                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
                }
                // Set after either hint, so the window counts from this press.
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    // Bounce effect
    // Our interpolator class
    class MyBounceInterpolator implements Interpolator {
        /**
         * These defaults are always overwritten by the only constructor.
         */
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            // Damped cosine 1 - e^(-t/a)·cos(f·t): it is 0 at t=0 and settles near 1. With a=0.5
            // and f=15, t=1 gives 1 - 0.135·cos(15) ≈ 1 - 0.135·(-0.76) ≈ 1.10, a small overshoot;
            // a smaller amplitude makes the wobble die out faster.
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }


    /**
     * Created with a callback on the thread that constructs the activity, the main thread, so the
     * dialog code runs where views may be touched.
     */
    private final Handler dataHandler = new Handler(msg -> {
        if (msg.what == 1) {
            Setting settingModel = new SessionManager(mActivity).getSettingModel();
            int appVersionCode = Utils.getAppVersionCode(mActivity);
            int force_update = settingModel.getForce_update();
            // Any non-zero force_update makes the No button close this screen instead of only
            // dismissing the dialog.
            boolean isForceUpdate = force_update != 0;

            // Example: installed code 5 with force_version_code 7 shows the dialog; an installed
            // code of 7 or higher shows nothing.
            if (appVersionCode < settingModel.getForce_version_code()) {
                String title = settingModel.getForce_title();
                String message = settingModel.getForce_message();
                String btnYes = settingModel.getForce_yes_button();
                String btnNo = settingModel.getForce_no_button();
                String link = settingModel.getForce_apk_link();
                // Store page built from this app's package name, used when the server sends an
                // empty link.
                String defaultLink = "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();

                LovelyStandardDialog dialog = new LovelyStandardDialog(mActivity, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                        .setNegativeButtonColorRes(android.R.color.darker_gray)
                        .setPositiveButtonColorRes(R.color.colorAccent)
                        .setTopColorRes(R.color.colorPrimary)
                        .setCancelable(false)
                        .setMessage(message);
                dialog.setTitle(title);
                dialog.setPositiveButton(btnYes, view -> {
                    if (Utils.isEmpty(link))
                        Utils.openStore(mActivity, defaultLink, true);
                    else
                        Utils.openStore(mActivity, link, true);
                });

                if (isForceUpdate) {
                    dialog.setNegativeButton(btnNo, view -> {
                        // For a forced update, declining finishes this screen with a fade instead
                        // of letting the user continue.
                        mActivity.finish();
                        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    });
                } else dialog.setNegativeButton(btnNo, view -> dialog.dismiss());
                dialog.show();
            }
        }
        // Returning true marks every message as handled, including those with other what values.
        return true;
    });
}
