/*
 * Shows all channels, sorted by newest id or by total play count, with two tabs to switch between
 * them. The channels are downloaded when the view is created and kept in an array. A tab change or
 * the download's arrival sorts that array in place and sets a fresh ChannelAdapter. A listener set
 * by the host receives the selected tab's title.
 */
package com.galtetor.mystreaming.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

import com.galtetor.mystreaming.R;
import com.galtetor.mystreaming.adapters.ChannelAdapter;
import com.galtetor.mystreaming.models.Channel;
import com.galtetor.mystreaming.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.Consumer;

public class FragmentChannel extends ListFragment {

    /**
     * Host callback that receives the selected tab's title; it may stay null.
     */
    private Consumer<String> iClickListener;
    private Channel[] channels = {};
    private boolean popular;

    public static FragmentChannel newInstance() {
        return new FragmentChannel();
    }

    public void setiClickListener(Consumer<String> iClickListener) {
        this.iClickListener = iClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        ((TabLayout) view.findViewById(R.id.tabs)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 1 means popular, and any other position means latest.
                popular = tab.getPosition() == 1;
                if (iClickListener != null) {
                    iClickListener.accept(getString(popular ? R.string.tab_popular_channel : R.string.tab_latest_channel));
                }
                showChannels();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
        Utils.requestChannels(requireActivity(), list -> {
            channels = list;
            showChannels();
        });
        return view;
    }

    private void showChannels() {
        // Skips the work when the download arrives after the view is gone.
        if (getView() == null) return;
        // Latest orders by channel_id parsed as an integer, so ids must be numeric. Popular orders
        // by total_count. reversed gives descending order, so ids 3, 12 and 7 become 12, 7, 3.
        Arrays.sort(channels, Comparator.comparingInt((Channel c) -> popular ? c.total_count : Integer.parseInt(c.channel_id)).reversed());
        // Arrays.asList wraps the same array, so the adapter sees the sorted order.
        setListAdapter(new ChannelAdapter(requireActivity(), Arrays.asList(channels)));
    }
}
