/*
 * Shows a settings list with two entries: the privacy policy screen and a chooser for sharing the
 * app.
 */
package com.galtetor.mystreaming.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.galtetor.mystreaming.R;
import com.galtetor.mystreaming.activities.PrivacyPolicyActivity;
import com.galtetor.mystreaming.utils.Screens;
import com.galtetor.mystreaming.utils.Utils;

public class FragmentSettings extends ListFragment {

    public static FragmentSettings newInstance() {
        return new FragmentSettings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of this array fixes the positions tested in onListItemClick.
        setListAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.privacy_policy), getString(R.string.share_app)}));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 is the privacy policy and any other position shares the app, so a new entry
        // needs its own branch.
        if (position == 0) {
            Screens.showCustomScreen(requireActivity(), PrivacyPolicyActivity.class);
        } else {
            Utils.shareApp(requireActivity(), getString(R.string.strShareTitle));
        }
    }
}
