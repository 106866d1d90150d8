/*
 * Shows each channel as a row with its name and image. A tap opens ChannelDetailsActivity with the
 * tapped channel as a serializable extra.
 */
package com.galtetor.mystreaming.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galtetor.mystreaming.activities.ChannelDetailsActivity;
import com.galtetor.mystreaming.models.Channel;
import com.galtetor.mystreaming.utils.Utils;

import java.util.List;

public class ChannelAdapter extends ArrayAdapter<Channel> {

    public ChannelAdapter(Activity activity, List<Channel> channels) {
        // Uses the platform row with an icon and text1. The superclass fills text1 with toString,
        // which getView then overwrites with the channel name.
        super(activity, android.R.layout.activity_list_item, android.R.id.text1, channels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Channel channel = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(channel.channel_name);
        Utils.setChannelImageView(channel, view.findViewById(android.R.id.icon));
        // The listener is set on every bind, so a recycled row opens the channel it shows now.
        view.setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), ChannelDetailsActivity.class).putExtra("key.CHANNEL_OBJ", channel));
        });
        return view;
    }
}
