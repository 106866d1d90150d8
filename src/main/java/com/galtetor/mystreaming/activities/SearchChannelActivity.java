/*
 * Lists the channels whose names contain the typed text, limited to one category when the intent
 * names one. The channel list is downloaded once through Utils.requestChannels. Both the download
 * callback and every text change call showChannels, which filters the whole array again and
 * installs a new adapter.
 */
package com.galtetor.mystreaming.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.galtetor.mystreaming.R;
import com.galtetor.mystreaming.adapters.ChannelAdapter;
import com.galtetor.mystreaming.models.Channel;
import com.galtetor.mystreaming.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchChannelActivity extends BaseAppActivity {

    /**
     * Empty until the download arrives, so typing before then shows an empty list.
     */
    private Channel[] channels = {};
    private String category;
    private EditText edtSearch;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // A null category means no category filter and the default title.
        category = getIntent().getStringExtra("key.CATEGORY");
        if (category != null) setTitle(category);
        edtSearch = findViewById(R.id.edtSearch);
        listView = findViewById(android.R.id.list);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on each edit, so every keystroke rebuilds the list from the full array.
                showChannels();
            }
        });
        Utils.requestChannels(mActivity, list -> {
            channels = list;
            showChannels();
        });
    }

    private void showChannels() {
        // Both sides are lowercased with Locale.ROOT, so the match ignores case the same way on
        // every device locale. For example "NEWs" matches "World News", and an empty query matches
        // every name.
        String text = edtSearch.getText().toString().toLowerCase(Locale.ROOT);
        List<Channel> found = new ArrayList<>();
        for (Channel channel : channels) {
            // The category must match exactly, including case.
            if ((category == null || category.equals(channel.category_name))
                    && channel.channel_name.toLowerCase(Locale.ROOT).contains(text)) {
                found.add(channel);
            }
        }
        // A new adapter is created for each result, so no old rows carry over.
        listView.setAdapter(new ChannelAdapter(mActivity, found));
    }
}
