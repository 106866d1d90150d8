/*
 * Lists the channels saved as favourites.
 */
package com.galtetor.mystreaming.fragments;

import androidx.fragment.app.ListFragment;

import com.galtetor.mystreaming.adapters.ChannelAdapter;
import com.galtetor.mystreaming.databases.DatabaseHelper;

public class FragmentFavorite extends ListFragment {

    public static FragmentFavorite newInstance() {
        return new FragmentFavorite();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded in every onResume so that changes made on the details screen show on return.
        setListAdapter(new ChannelAdapter(requireActivity(), new DatabaseHelper(requireActivity()).getAllFavorites()));
    }
}
