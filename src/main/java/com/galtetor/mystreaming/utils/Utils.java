/*
 * Static helpers used across the screens: requests for the settings and channel JSON files,
 * intents for the store, sharing and an external video player, image and HTML loading, bottom
 * navigation setup, and ads. Both API requests go through requestApi, which downloads on a new
 * thread and passes the parsed object to the listener on the activity's main thread. Callers can
 * therefore update views directly. Banner and native ads try AppLovin MAX first and fall back to
 * Meta Audience Network only when the MAX load fails. Interstitials sit in static fields, loaded
 * ahead of time and shown later by showInterAdOnBack.
 */
package com.galtetor.mystreaming.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.galtetor.mystreaming.R;
import com.galtetor.mystreaming.activities.MainSplash2nd;
import com.galtetor.mystreaming.models.Channel;
import com.galtetor.mystreaming.models.Setting;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

public class Utils {

    /**
     * Prefix of a store listing. A package name is appended to it both for sharing this app and
     * for installing the external player.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String MX_PLAYER_PACKAGE = "com.mxtech.videoplayer.ad";
    /**
     * Static, so a loaded interstitial outlives the activity that loaded it until the next load
     * call replaces it.
     */
    private static InterstitialAd fbInterstitial;
    private static MaxInterstitialAd maxInterstitial;

    public static void getErrors(Exception e) {
        e.printStackTrace();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String[] getBottomTitles(Context context) {
        return context.getResources().getStringArray(R.array.bottom_titles);
    }

    public static void getBottomMenuInfoSimple(Activity activity, BottomNavigationBar bottomNavigationBar) {
        // Icons pair with titles by index, so the title array must hold at most four entries or
        // icons[i] goes out of bounds.
        int[] icons = {R.drawable.ic_category, R.drawable.ic_channel, R.drawable.ic_favorite, R.drawable.ic_setting};
        String[] titles = getBottomTitles(activity);
        for (int i = 0; i < titles.length; i++) {
            bottomNavigationBar.addItem(new BottomNavigationItem(icons[i], titles[i]));
        }
        // Called once, after all items have been added.
        bottomNavigationBar.initialise();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields 0, which is lower than any real version code.
            return 0;
        }
    }

    public static void requestSettingApi(Activity activity) {
        // With no handler, nobody is told when the settings arrive.
        requestSettingApi(activity, null);
    }

    public static void requestSettingApi(Activity activity, Handler handler) {
        requestApi(activity, "settings.json", Setting.class, setting -> {
            // The settings and the policy text are saved before the signal, so the handler's
            // receiver can read both.
            new SessionManager(activity).setSettingModel(setting);
            MainSplash2nd.PrivacyPolicy = setting.getPrivacy_policy();
            // A message with what set to 1 tells the handler the settings are ready.
            if (handler != null) handler.sendEmptyMessage(1);
        });
    }

    public static void requestChannels(Activity activity, Consumer<Channel[]> listener) {
        // channels.json must hold a JSON array of channel objects.
        requestApi(activity, "channels.json", Channel[].class, listener);
    }

    // Fetches and parses an API file off the main thread; the listener gets it on the main thread.
    private static <T> void requestApi(Activity activity, String file, Class<T> type, Consumer<T> listener) {
        new Thread(() -> {
            // The URL is the base_url string resource plus the file name. The Scanner reads UTF-8,
            // and try-with-resources closes it along with the stream.
            try (Scanner scanner = new Scanner(new URL(activity.getString(R.string.base_url) + file).openStream(), "UTF-8")) {
                // The \A delimiter matches only the start of the input, so next() returns the
                // whole body as one token. An empty body makes next() throw.
                T data = new Gson().fromJson(scanner.useDelimiter("\\A").next(), type);
                // Parsing runs on the worker thread, and only the listener call is posted to the
                // UI thread.
                activity.runOnUiThread(() -> listener.accept(data));
            } catch (Exception e) {
                // Any failure, such as a network error, an empty body or bad JSON, is only
                // printed. The listener is then never called, so callers keep what they showed
                // before.
                getErrors(e);
            }
        }).start();
    }

    public static void openStore(Activity activity, String link, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The caller chooses whether the link opens in a new task.
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void shareApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text + "\n" + STORE_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null NetworkInfo means no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void setChannelImageView(Channel channel, ImageView imageView) {
        // channel_image is a path relative to base_url. The placeholder shows until the image
        // loads or if it fails.
        Picasso.get().load(imageView.getContext().getString(R.string.base_url) + channel.channel_image)
                .placeholder(R.drawable.ic_channel).into(imageView);
    }

    public static void setDescriptionWebView(Activity activity, String description, WebView webView) {
        // The description is rendered as an HTML string with a null base URL, so relative links in
        // it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
    }

    public static boolean isMXPlayerInstalled(Context context) {
        // The player counts as installed when its package has a launch intent.
        return context.getPackageManager().getLaunchIntentForPackage(MX_PLAYER_PACKAGE) != null;
    }

    public static void openMXPlayer(Activity activity, Channel channel, int position) {
        // Position 1 plays the first URL, and any other value plays the second.
        Uri link = Uri.parse(position == 1 ? channel.channel_url : channel.channel_url_two);
        // setPackage limits the intent to MX Player, so startActivity throws when it is missing.
        // Check isMXPlayerInstalled first.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, link).setPackage(MX_PLAYER_PACKAGE));
    }

    public static void openMxPlayerInstallPopup(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.mx_player_install)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openStore(activity, STORE_URL + MX_PLAYER_PACKAGE, false))
                .show();
    }

    public static void MixBannerAdsCall(Activity activity, RelativeLayout container) {
        // The MAX banner is added to the container at once. If its load fails, the container is
        // emptied and a 50dp Meta banner takes its place.
        MaxAdView maxAdView = new MaxAdView(activity.getString(R.string.max_banner_id), activity);
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                AdView adView = new AdView(activity, activity.getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
                // Removing the MAX view leaves only the fallback banner.
                container.removeAllViews();
                container.addView(adView);
                adView.loadAd();
            }

            @Override
            public void onAdLoaded(MaxAd ad) { }
            @Override
            public void onAdDisplayed(MaxAd ad) { }
            @Override
            public void onAdHidden(MaxAd ad) { }
            @Override
            public void onAdClicked(MaxAd ad) { }
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) { }
            @Override
            public void onAdExpanded(MaxAd ad) { }
            @Override
            public void onAdCollapsed(MaxAd ad) { }
        });
        container.addView(maxAdView);
        maxAdView.loadAd();
    }

    /**
     * The two containers are separate: a MAX native ad goes into maxContainer, and the Meta
     * fallback goes into container. Each container changes only when its own ad loads.
     */
    public static void MixNativeAdsCall(Activity activity, RelativeLayout container, FrameLayout maxContainer) {
        MaxNativeAdLoader loader = new MaxNativeAdLoader(activity.getString(R.string.max_native_id), activity);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // Replaces any earlier ad in this container.
                maxContainer.removeAllViews();
                maxContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                // Runs only after MAX fails. A Meta error is ignored, which leaves the container
                // as it was.
                NativeAd nativeAd = new NativeAd(activity, activity.getString(R.string.fb_native_id));
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        container.removeAllViews();
                        // Renders the ad with the SDK's default native template.
                        container.addView(NativeAdView.render(activity, nativeAd));
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) { }
                    @Override
                    public void onError(Ad ad, AdError adError) { }
                    @Override
                    public void onAdClicked(Ad ad) { }
                    @Override
                    public void onLoggingImpression(Ad ad) { }
                });
                nativeAd.loadAd();
            }
        });
        loader.loadAd();
    }

    public static void loadInter(Activity activity) {
        // Each call replaces the stored ad with a new one and starts loading it.
        fbInterstitial = new InterstitialAd(activity, activity.getString(R.string.fb_inter_id));
        fbInterstitial.loadAd();
    }

    public static void loadApplovinInterstitialAds(Activity activity) {
        maxInterstitial = new MaxInterstitialAd(activity.getString(R.string.max_inter_id), activity);
        maxInterstitial.loadAd();
    }

    /**
     * The Meta ad takes priority, and MAX is shown only when Meta has none ready. Nothing happens
     * when neither is ready.
     */
    public static void showInterAdOnBack(Activity activity) {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else if (maxInterstitial != null && maxInterstitial.isReady()) {
            maxInterstitial.showAd();
        }
    }
}
