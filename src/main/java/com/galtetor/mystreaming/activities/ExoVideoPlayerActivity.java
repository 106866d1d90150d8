/*
 * Plays one channel's stream in ExoPlayer and counts how often each of its two links is played.
 * The channel arrives as a serializable intent extra. onCreate copies its three counters, wires
 * both buttons to playLink and plays link 1 at once, so that first play is already counted. Back
 * returns the updated counters to the caller as the result, and onDestroy frees the player.
 */
package com.galtetor.mystreaming.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galtetor.mystreaming.R;
import com.galtetor.mystreaming.models.Channel;
import com.galtetor.mystreaming.utils.Utils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class ExoVideoPlayerActivity extends BaseAppActivity {

    private ExoPlayer player;
    private Channel channel;
    private int link1Count, link2Count, totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        // The extra must be present, because a null channel makes the field reads below throw.
        channel = (Channel) getIntent().getSerializableExtra("key.CHANNEL_OBJ");
        link1Count = channel.link1_count;
        link2Count = channel.link2_count;
        totalCount = channel.total_count;

        player = new ExoPlayer.Builder(this).build();
        ((StyledPlayerView) findViewById(R.id.playerView)).setPlayer(player);

        Button btnLink1 = findViewById(R.id.btnLink1);
        btnLink1.setText(channel.link1_label);
        btnLink1.setOnClickListener(view -> playLink(1));
        Button btnLink2 = findViewById(R.id.btnLink2);
        btnLink2.setText(channel.link2_label);
        btnLink2.setOnClickListener(view -> playLink(2));
        // The second button is hidden when the channel has no second URL.
        btnLink2.setVisibility(Utils.isEmpty(channel.channel_url_two) ? View.GONE : View.VISIBLE);
        playLink(1);
    }

    /**
     * Counts the play before loading, then replaces whatever was playing. Example: counters 5, 3,
     * 14 become 6, 3, 15 after onCreate, then 6, 4, 16 after a tap on link 2.
     */
    private void playLink(int link) {
        if (link == 1) link1Count++;
        else link2Count++;
        totalCount++;
        player.setMediaItem(MediaItem.fromUri(link == 1 ? channel.channel_url : channel.channel_url_two));
        player.prepare();
        player.play();
    }

    @Override
    public void onBackPressed() {
        // The LINK1_LABEL and LINK2_LABEL keys carry counts, not labels. setResult must run before
        // super.onBackPressed, which finishes the activity.
        setResult(RESULT_OK, new Intent().putExtra("key.TOTAL_LINK_COUNT", totalCount)
                .putExtra("key.LINK1_LABEL", link1Count).putExtra("key.LINK2_LABEL", link2Count));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's codecs and surfaces once the screen is gone.
        player.release();
    }
}
