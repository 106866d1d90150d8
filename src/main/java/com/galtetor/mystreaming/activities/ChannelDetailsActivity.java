/*
 * Shows one channel received as a Serializable under "key.CHANNEL_OBJ". The user can open it in a
 * player activity, share it, and mark it as a favorite in the local database. onCreate copies the
 * channel's fields into members, binds the views, and then runs setupToolbar and initContent;
 * initContent finishes by calling addFavorite. Counts returned by the player are stored in the
 * b*Count fields and shown through the handler. onBackPressed passes those counts and the channel
 * id back to the caller as RESULT_OK, but only when bTotalCount is no longer -1.
 */
package com.galtetor.mystreaming.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.galtetor.mystreaming.R;
import com.galtetor.mystreaming.databases.DatabaseHelper;
import com.galtetor.mystreaming.models.Channel;
import com.galtetor.mystreaming.utils.RipplePulseLayout;
import com.galtetor.mystreaming.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class ChannelDetailsActivity extends BaseAppActivity {

    private ImageView imgChannel;
    private TextView txtChannelName, txtChannelCategory;
    private WebView txtDescription;
    private Channel obj;
    private FloatingActionButton floatingActionButton;
    private DatabaseHelper databaseHandler;
    private String strId, strCategory;
    private String strChannelName, strImage, strChannelUrl, strChannelUrlTwo, strChannelDescription;
    private String strChannelType, strChannelVideoId, strTotalLinkCount;
    private RipplePulseLayout ripplePulse;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * bTotalCount starts at -1 as a sentinel that onBackPressed checks. It changes only when the
     * launching intent is present or the player returns counts.
     */
    private int bTotalCount = -1, bLink1Count, bLink2Count, channelId;
    private TextView txtTotalLinkCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_detail);

        Utils.MixBannerAdsCall(this, findViewById(R.id.btm10));

        Utils.MixNativeAdsCall(this, findViewById(R.id.nativeAds), findViewById(R.id.max_native_ad_layout));


        databaseHandler = new DatabaseHelper(mActivity);
        Intent intent = getIntent();
        if (intent != null) {
            obj = (Channel) intent.getSerializableExtra("key.CHANNEL_OBJ");

            strCategory = obj.category_name;
            strId = obj.channel_id;
            // Integer.parseInt needs channel_id to be a decimal integer ("42" gives 42) and throws
            // otherwise. The parsed id is sent back in onBackPressed.
            channelId = Integer.parseInt(strId);
            strChannelName = obj.channel_name;
            strChannelType = obj.channel_type;
            strChannelVideoId = obj.channel_video_id;
            strChannelDescription = obj.channel_description;
            strImage = obj.channel_image;
            strChannelUrl = obj.channel_url;
            strChannelUrlTwo = obj.channel_url_two;
            // The total is kept twice: as text for the initial label, and as the int bTotalCount,
            // which later player results overwrite.
            strTotalLinkCount = String.valueOf(obj.total_count);
            bLink1Count = obj.link1_count;
            bLink2Count = obj.link2_count;
            bTotalCount = obj.total_count;
        }

        setupToolbar();

        imgChannel = findViewById(R.id.imgChannel);
        txtChannelName = findViewById(R.id.txtChannelName);
        txtDescription = findViewById(R.id.txtDescription);
        txtChannelCategory = findViewById(R.id.txtCategory);
        txtTotalLinkCount = findViewById(R.id.txtTotalLinkCount);
        floatingActionButton = findViewById(R.id.imgFav);

        // This must run after the findViewById calls above, because initContent and addFavorite
        // write to these views and the button.
        initContent();

        ripplePulse = findViewById(R.id.ripplePulse);
        // Started here and stopped in onDestroy.
        ripplePulse.startRippleAnimation();
    }

    /**
     * Each of the two blocks has its own try, so a failure while setting up the action bar still
     * lets the collapsing-title listener be attached. Errors are passed to Utils.getErrors.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                // The action bar title is left blank so the channel name appears only through the
                // collapsing toolbar logic below.
                getSupportActionBar().setTitle("");
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }

        try {
            AppBarLayout appbar = findViewById(R.id.appbar);
            appbar.setExpanded(true);
            collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setTitle("");
            // Show the channel name as title only while the app bar is fully collapsed
            appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // isShow records whether the name is currently set, so the title is cleared only
                // once when leaving the collapsed state. scrollRange is read on the first callback
                // and then cached.
                boolean isShow = false;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset runs from 0 (fully expanded) to minus the total scroll range.
                    // With a range of 300, an offset of -300 sums to 0 and shows the name. An
                    // offset of -299 clears it if it is shown.
                    if (scrollRange + verticalOffset == 0) {
                        collapsingToolbarLayout.setTitle(strChannelName);
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle("");
                        isShow = false;
                    }
                }
            });
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Uses Utils.isMXPlayerInstalled to choose between handing the channel and link position to
     * Utils.openMXPlayer or showing the install popup.
     */
    private void openLink(int position) {
        if (Utils.isMXPlayerInstalled(mActivity)) {
            Utils.openMXPlayer(mActivity, obj, position);
        } else {
            Utils.openMxPlayerInstallPopup(mActivity);
        }
    }

    /**
     * All view binding shares one try, so an exception skips the remaining steps. addFavorite sits
     * outside that try and still runs.
     */
    private void initContent() {
        try {
            txtChannelName.setText(strChannelName);

            txtChannelCategory.setText(strCategory);

            txtTotalLinkCount.setText(strTotalLinkCount);

            Utils.setChannelImageView(obj, imgChannel);

            // When online, the image starts ExoVideoPlayerActivity through intentLauncher with the
            // channel under the same key, so the player's result reaches the callback below. When
            // offline, it only shows a toast.
            imgChannel.setOnClickListener(view -> {
                if (Utils.isOnline(mActivity)) {
                    Intent i;
                    if (obj.channel_type.equalsIgnoreCase("Streaming")) {
                        i = new Intent(mActivity, ExoVideoPlayerActivity.class);
                    } else if (obj.channel_type.equalsIgnoreCase("YouTube")) {
                        i = new Intent(mActivity, ExoVideoPlayerActivity.class);
                    } else {
                        i = new Intent(mActivity, ExoVideoPlayerActivity.class);
                    }
                    i.putExtra("key.CHANNEL_OBJ", obj);
                    intentLauncher.launch(i);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.network_required), Toast.LENGTH_SHORT).show();
                }
            });

            // The description is rendered in a WebView through Utils rather than set as plain
            // text.
            Utils.setDescriptionWebView(mActivity, obj.getChannel_description(), txtDescription);
        } catch (Exception e) {
            Utils.getErrors(e);
        }
        addFavorite();
    }

    /**
     * The icon is chosen from a database lookup by strId: an empty list gives the outline icon,
     * and a first record whose id matches gives the filled icon. The click handler queries again
     * on every tap instead of caching, so each toggle acts on the table's current state.
     */
    private void addFavorite() {
        try {
            List<Channel> listFavList = databaseHandler.getFavoriteRecord(strId);
            if (listFavList.size() == 0) {
                floatingActionButton.setImageResource(R.drawable.ic_favorite_outline_white);
            } else {
                if (listFavList.get(0).getChannel_id().equals(strId)) {
                    floatingActionButton.setImageResource(R.drawable.ic_favorite_white);
                }
            }

            floatingActionButton.setOnClickListener(view -> {
                List<Channel> listFavList1 = databaseHandler.getFavoriteRecord(strId);
                if (listFavList1.size() == 0) {
                    // The stored record is built from the copied fields plus the label and count
                    // values still held by obj.
                    databaseHandler.addToFavorite(new Channel(strCategory, strId, strChannelName,
                            strChannelType, strChannelVideoId, strImage, strChannelUrl,
                            strChannelUrlTwo, strChannelDescription, obj.link1_label, obj.link2_label,
                            obj.link1_count, obj.link2_count, obj.total_count));
                    Snackbar.make(view, getResources().getString(R.string.favorite_added), Snackbar.LENGTH_SHORT).show();
                    floatingActionButton.setImageResource(R.drawable.ic_favorite_white);
                } else {
                    if (listFavList1.get(0).getChannel_id().equals(strId)) {
                        // Removal needs only the id, so a Channel carrying just strId is passed.
                        databaseHandler.removeFavorite(new Channel(strId));
                        Snackbar.make(view, getResources().getString(R.string.favorite_removed), Snackbar.LENGTH_SHORT).show();
                        floatingActionButton.setImageResource(R.drawable.ic_favorite_outline_white);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            Utils.getErrors(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated detail menu visible.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so it sets the same result and ad
        // call as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.share) {
            // Produces text such as the share title, then " - ", then the channel name.
            String shareString = getResources().getString(R.string.strShareTitle) + " - " + strChannelName;
            Utils.shareApp(mActivity, shareString);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered in a field initializer so registration happens before the activity starts, which
     * the Activity Result API requires.
     */
    final ActivityResultLauncher<Intent> intentLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            try {
                                Intent intent = result.getData();
                                // getInt returns 0 for a missing key. If the player finishes with
                                // no data Intent, the exception is caught and logged, and the
                                // previous counts stay.
                                bTotalCount = intent.getExtras().getInt("key.TOTAL_LINK_COUNT");
                                bLink1Count = intent.getExtras().getInt("key.LINK1_LABEL");
                                bLink2Count = intent.getExtras().getInt("key.LINK2_LABEL");
                                // Message 1 asks the handler to refresh the total label from
                                // bTotalCount.
                                handler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                Utils.getErrors(e);
                            }
                        }
                    });

    /**
     * Built without an explicit Looper, so it uses the looper of the thread constructing the
     * activity. Messages other than 1 are consumed (true) with no effect.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                txtTotalLinkCount.setText(String.valueOf(bTotalCount));
            }
            return true;
        }
    });

    @Override
    public void onBackPressed() {
        // If the ad call throws, the catch skips setting the result, but super.onBackPressed still
        // runs because it sits outside the try.
        try {
            Utils.showInterAdOnBack(ChannelDetailsActivity.this);
            if (bTotalCount != -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("key.TOTAL_LINK_COUNT", bTotalCount);
                bundle.putInt("key.LINK1_LABEL", bLink1Count);
                bundle.putInt("key.LINK2_LABEL", bLink2Count);
                // These are the same keys the result callback reads, so the caller can read them
                // under the same names, with the channel id added.
                bundle.putInt("key.CHANNEL_ID", channelId);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception here is ignored, such as one from ripplePulse still being null when
            // onCreate stopped before assigning it.
            ripplePulse.stopRippleAnimation();
        } catch (Exception ignored) {
        }
    }
}
