/*
 * Lists the distinct category names of the downloaded channels. A tap opens SearchChannelActivity
 * filtered to the tapped category.
 */
package com.galtetor.mystreaming.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.galtetor.mystreaming.activities.SearchChannelActivity;
import com.galtetor.mystreaming.models.Channel;
import com.galtetor.mystreaming.utils.Utils;

import java.util.LinkedHashSet;
import java.util.Set;

public class FragmentCategory extends ListFragment {

    public static FragmentCategory newInstance() {
        return new FragmentCategory();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.requestChannels(requireActivity(), channels -> {
            // LinkedHashSet drops duplicates and keeps first-seen order, so each category appears
            // where its first channel appears.
            Set<String> categories = new LinkedHashSet<>();
            for (Channel channel : channels) categories.add(channel.category_name);
            // The download result comes in a later main-thread turn. If the view has been
            // destroyed by then, no adapter is set.
            if (getView() != null)
                setListAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, categories.toArray(new String[0])));
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The list item is the category string itself, passed on as the search filter.
        startActivity(new Intent(getActivity(), SearchChannelActivity.class).putExtra("key.CATEGORY", (String) l.getItemAtPosition(position)));
    }
}
