/*
 * Hosts the app's main screen: a toolbar, a banner ad and a bottom navigation bar whose selected
 * tab decides which fragment fills the single container. onCreate sets up the action bar, shows
 * the fragment for tab 0, subscribes to the push topic, requests settings and wires the tab
 * listener, so every tab change flows through openFragment into setCustomFragment. Tab titles come
 * from Utils.getBottomTitles and are matched case-insensitively against string resources. The
 * action bar title is shared state that each fragment switch and the channel fragment's callback
 * overwrite. A search menu item opens the channel search screen, and Back may show an interstitial
 * ad before leaving.
 */
package com.galtetor.mystreaming.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.galtetor.mystreaming.R;
import com.galtetor.mystreaming.fcm.NotificationUtils;
import com.galtetor.mystreaming.fragments.FragmentCategory;
import com.galtetor.mystreaming.fragments.FragmentChannel;
import com.galtetor.mystreaming.fragments.FragmentFavorite;
import com.galtetor.mystreaming.fragments.FragmentSettings;
import com.galtetor.mystreaming.utils.SessionManager;
import com.galtetor.mystreaming.utils.Utils;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

public class MainActivity extends BaseAppActivity {

    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "collapsing_toolbar";
    private long exitTime = 0;
    private String firstTabTitle;
    private ActionBar actionBar;
    private BottomNavigationBar bottomNavigationView;

    /**
     * Null-guarded because getSupportActionBar can return null when no toolbar is set;
     * FragmentChannel also calls this through its click listener to rewrite the title.
     */
    private void setTitle(String title) {
        if (actionBar != null)
            actionBar.setTitle(title);
    }

    /**
     * Folds the latest and popular channel titles back to the plain channel label, so a caller
     * gets one name for the whole channel tab; this assumes actionBar is non-null and throws
     * NullPointerException if it has no title.
     */
    private String getActionTitle() {
        String title = Objects.requireNonNull(actionBar.getTitle()).toString();
        if (title.equalsIgnoreCase(getString(R.string.tab_latest_channel)) || title.equalsIgnoreCase(getString(R.string.tab_popular_channel))) {
            title = getString(R.string.strChannel);
        }
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Utils.MixBannerAdsCall(this, findViewById(R.id.btm10));

        SessionManager sessionManager = new SessionManager(mActivity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);

            setTitle(getString(R.string.tab_category));
        }

        // Shows tab 0's fragment before the bottom bar is wired; the title that stays on the
        // action bar is the one setCustomFragment sets for that fragment.
        openFirstScreen();

        FirebaseMessaging.getInstance().subscribeToTopic("global");

        Utils.requestSettingApi(mActivity);

        bottomNavigationView = findViewById(R.id.bottom_navigation_bar);
        Utils.getBottomMenuInfoSimple(mActivity, bottomNavigationView);
        // Only a fresh selection swaps the fragment; reselecting the current tab keeps the
        // existing fragment and its state.
        bottomNavigationView.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                openFragment(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // Falls back to the category label when the title resource is missing, so that exception
        // never leaves firstTabTitle unset.
        try {
            firstTabTitle = Utils.getBottomTitles(mActivity)[0];
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            firstTabTitle = getString(R.string.strCategory);
        }

        new NotificationUtils(mActivity).checkFCMTokenUpdated(mActivity, sessionManager);
    }

    private void openFirstScreen() {
        setTitle(firstTabTitle);
        openFragment(0);
    }

    private void openFragment(int pos) {
        // The position indexes the same title array that built the bottom bar, so the order of
        // that array decides which fragment each position opens; a title matching none of the four
        // labels leaves the current fragment in place.
        String tab = Utils.getBottomTitles(mActivity)[pos];

        if (tab.equalsIgnoreCase(getString(R.string.strCategory))) {
            setCustomFragment(getString(R.string.tab_category), FragmentCategory.newInstance());
        } else if (tab.equalsIgnoreCase(getString(R.string.strChannel))) {
            FragmentChannel fragmentChannel = FragmentChannel.newInstance();
            // The channel fragment gets setTitle as its callback so it can rewrite the action bar
            // title itself; it starts with the latest-channel label.
            fragmentChannel.setiClickListener(this::setTitle);
            setCustomFragment(getString(R.string.tab_latest_channel), fragmentChannel);
        } else if (tab.equalsIgnoreCase(getString(R.string.strFavorite))) {
            setCustomFragment(getString(R.string.tab_favorite), FragmentFavorite.newInstance());
        } else if (tab.equalsIgnoreCase(getString(R.string.strSetting))) {
            setCustomFragment(getString(R.string.tab_settings), FragmentSettings.newInstance());
        }
    }

    private void setCustomFragment(String title, Fragment fragment) {
        try {
            setTitle(title);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Replacing with one fixed tag keeps at most one fragment in the container; any
            // exception, such as committing after state is saved, goes to Utils.getErrors instead
            // of crashing.
            fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the search item is handled here; every other item falls through to the superclass.
        if (id == R.id.search) {
            startActivity(new Intent(mActivity, SearchChannelActivity.class));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The ad attempt has its own try, so a failure there still lets super.onBackPressed close
        // the activity.
        try {
            Utils.showInterAdOnBack(this);
        } catch (Exception e) {
            Utils.getErrors(e);
        }
        super.onBackPressed();
    }
}
