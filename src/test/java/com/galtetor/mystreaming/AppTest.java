/*
 * Robolectric tests that drive the real screens end to end: splash, main tabs, search, channel
 * details, favourites and the player. Downloads run on real background threads against the
 * configured base URL. The tests therefore poll with waitFor, which sleeps and then runs queued
 * main-looper tasks until a condition holds. Posted work, such as a delayed start or a dialog
 * dismissal, runs only when idle advances the main looper.
 */
package com.galtetor.mystreaming;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.ViewGroup;
import android.widget.*;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.facebook.ads.AdView;
import com.galtetor.mystreaming.activities.*;
import com.galtetor.mystreaming.fcm.ApplicationLifecycleManager;
import com.galtetor.mystreaming.models.*;
import com.galtetor.mystreaming.utils.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    // What the SDKs' providers do on Android; Robolectric runs no provider.
    @Before
    public void startProviders() {
        // Clearing first lets initializeApp succeed again in every test.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        setupContentProvider(PicassoProvider.class);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times at 20 ms each, about five seconds. Each round runs due main-looper
        // tasks, so results posted with runOnUiThread are delivered.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // Fails the test if the condition still does not hold after the last try.
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs the tasks due by then. idle(0) runs
        // only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent next(Activity activity) {
        // Consumes the next started intent, so a second call returns the one after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void splashStartsMainThenPrivacyPolicyAndExitsOnSecondBack() throws Exception {
        ActivityController<MainSplash2nd> controller = buildActivity(MainSplash2nd.class).setup();
        MainSplash2nd splash = controller.get();
        splash.findViewById(R.id.start).performClick();
        // Start opens the main screen at once.
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        splash.findViewById(R.id.privacy).performClick();
        idle(249);
        assertNull(next(splash));
        idle(1);
        // The privacy button starts its screen only after 250 ms: nothing has started at 249 ms,
        // and it has started at 250.
        assertEquals(PrivacyPolicyActivity.class.getName(), next(splash).getComponent().getClassName());

        // The first back only shows a snackbar; the second back finishes.
        splash.onBackPressed();
        idle(0);
        assertEquals("Press again to exit", text(splash, R.id.snackbar_text));
        splash.onBackPressed();
        // Finishing does not stop the activity, so the start count stays above zero until stop
        // runs.
        assertTrue(splash.isFinishing() && ApplicationLifecycleManager.isAppVisible());
        controller.pause().stop();
        assertFalse(ApplicationLifecycleManager.isAppVisible());

        // The splash's settings download fills the policy text that PrivacyPolicyActivity shows.
        waitFor(() -> new SessionManager(splash).getSettingModel() != null);
        ViewGroup policy = setupActivity(PrivacyPolicyActivity.class).findViewById(android.R.id.content);
        assertTrue(shadowOf(policy).innerText().contains("favourite channels on this device"));
    }

    @Test
    public void updateDialogOnlyBelowForcedVersion() throws Exception {
        MainSplash2nd current = setupActivity(MainSplash2nd.class);
        waitFor(() -> new SessionManager(current).getSettingModel() != null);
        // With the real version code, no update dialog appears once the settings are saved.
        assertNull(ShadowDialog.getLatestDialog());
        // Setting the installed version code to 0 makes the next splash treat itself as older than
        // the forced version.
        shadowOf(current.getPackageManager()).getInternalMutablePackageInfo(current.getPackageName()).versionCode = 0;
        MainSplash2nd old = setupActivity(MainSplash2nd.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update available", shadowOf(dialog).getTitle());
        // The dialog cannot be cancelled, and its negative button closes it without finishing the
        // splash.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing() || old.isFinishing());
        // Shown again to test the positive button, which opens this app's store page.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.galtetor.mystreaming", next(old).getDataString());
    }

    /**
     * Set by each test that uses tab, and read by that helper.
     */
    private MainActivity main;

    /**
     * Selects a bottom tab, checks the action bar title and waits until the tab's list has an
     * adapter.
     */
    private ListView tab(int position, String title) throws Exception {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        idle(0);
        assertEquals(title, main.getSupportActionBar().getTitle());
        ListView list = main.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Starts the search screen from the given intent and waits until the filtered list has exactly
     * count rows.
     */
    private static ListView search(Intent intent, int count) throws Exception {
        ListView list = buildActivity(SearchChannelActivity.class, intent).setup().get().findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == count);
        return list;
    }

    private static String first(ListView list) {
        return ((Channel) list.getItemAtPosition(0)).channel_name;
    }

    @Test
    public void mainTabsListTheirChannelsAndTitles() throws Exception {
        main = setupActivity(MainActivity.class);
        // Tapping the first category opens search for it, which is expected to hold two channels.
        tab(0, "Categories").performItemClick(null, 0, 0);
        assertEquals("World News", first(search(next(main), 2)));
        ListView channels = tab(1, "Latest Channels");
        assertEquals("Local news", first(channels));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals("Popular Channels", main.getSupportActionBar().getTitle());
        assertEquals("Sport Arena", first(channels));
        // Item 1 in settings is share, which starts a chooser.
        tab(3, "Settings").performItemClick(null, 1, 1);
        assertEquals(Intent.ACTION_CHOOSER, next(main).getAction());

        // Waits until the banner container holds the Meta AdView that MixBannerAdsCall adds after
        // a MAX failure.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.btm10)).getChildAt(0) instanceof AdView);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static int clickFavorite(Activity details) {
        details.findViewById(R.id.imgFav).performClick();
        // Returns the resource id of the heart image after the click, so successive clicks
        // alternate between filled and outline.
        return shadowOf(((ImageView) details.findViewById(R.id.imgFav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchOpensDetailsThatFavoriteAndPlay() throws Exception {
        main = setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.search);
        // Search with no category lists every channel; three are expected.
        ListView found = search(next(main), 3);
        Activity search = (Activity) found.getContext();
        EditText query = search.findViewById(R.id.edtSearch);
        // Each setText fires afterTextChanged, which filters at once, so the count can be checked
        // right away.
        query.setText("Radio");
        assertEquals(0, found.getCount());
        // Mixed case still matches, because the filter lowercases both sides.
        query.setText("NEWs");
        assertEquals(2, found.getCount());
        // getView builds a row, and performClick runs the adapter's listener, which starts the
        // details screen.
        found.getAdapter().getView(0, null, found).performClick();
        ChannelDetailsActivity details = buildActivity(ChannelDetailsActivity.class, next(search)).setup().get();
        assertEquals("World News News 15", text(details, R.id.txtChannelName) + " " + text(details, R.id.txtCategory) + " "
                + text(details, R.id.txtTotalLinkCount));
        assertEquals(R.drawable.ic_favorite_white, clickFavorite(details));
        assertEquals(R.drawable.ic_favorite_outline_white, clickFavorite(details));
        assertEquals(R.drawable.ic_favorite_white, clickFavorite(details));
        // The Favorites tab reloads from the database in onResume and shows the one saved channel.
        assertEquals(1, tab(2, "Favorites").getCount());
        shadowOf(details).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, next(details).getAction());

        details.findViewById(R.id.imgChannel).performClick();
        // Tapping the channel image starts the player for a result.
        Intent play = shadowOf(details).getNextStartedActivityForResult().intent;
        ExoVideoPlayerActivity player = buildActivity(ExoVideoPlayerActivity.class, play).setup().get();
        // onCreate already played link 1; this click adds one play to link 2.
        player.findViewById(R.id.btnLink2).performClick();
        player.onBackPressed();
        Intent counts = shadowOf(player).getResultIntent();
        // A value of 6 means link2_count was 5 before the tap.
        assertEquals(6, counts.getIntExtra("key.LINK2_LABEL", 0));
        shadowOf(details).receiveResult(play, Activity.RESULT_OK, counts);
        idle(0);
        // The total of 15 shown before gains the two plays the player counted, one automatic on
        // link 1 and one tapped on link 2.
        assertEquals("17", text(details, R.id.txtTotalLinkCount));
        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertEquals(1, shadowOf(details).getResultIntent().getIntExtra("key.CHANNEL_ID", 0));
    }
}
