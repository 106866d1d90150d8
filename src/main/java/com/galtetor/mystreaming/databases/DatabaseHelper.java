/*
 * Stores favourite channels in a local SQLite table, one row per channel id, each row holding the
 * whole channel as Gson JSON. Add and remove key on channel_id. The read methods parse each stored
 * JSON back into a Channel through read, which also closes the cursor.
 */
package com.galtetor.mystreaming.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtetor.mystreaming.models.Channel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final Gson gson = new Gson();

    public DatabaseHelper(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number keeps the old table
        // unchanged.
        super(context, "mystreaming.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // channel_id is the primary key, so the table holds at most one row per channel.
        db.execSQL("CREATE TABLE favorite (channel_id TEXT PRIMARY KEY, channel TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    public void addToFavorite(Channel channel) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channel.channel_id);
        values.put("channel", gson.toJson(channel));
        // insert does not replace. Adding an id that already exists breaks the key, insert returns
        // -1, and the old JSON stays.
        getWritableDatabase().insert("favorite", null, values);
    }

    public void removeFavorite(Channel channel) {
        getWritableDatabase().delete("favorite", "channel_id = ?", new String[]{channel.channel_id});
    }

    public List<Channel> getFavoriteRecord(String channelId) {
        // Returns an empty list when the channel is not a favourite and one element when it is.
        return read(getReadableDatabase().rawQuery("SELECT channel FROM favorite WHERE channel_id = ?", new String[]{channelId}));
    }

    public List<Channel> getAllFavorites() {
        return read(getReadableDatabase().rawQuery("SELECT channel FROM favorite", null));
    }

    /**
     * Each channel is a snapshot taken when it was added, so counters read back from it are those
     * of that moment.
     */
    private List<Channel> read(Cursor cursor) {
        List<Channel> channels = new ArrayList<>();
        while (cursor.moveToNext()) channels.add(gson.fromJson(cursor.getString(0), Channel.class));
        cursor.close();
        return channels;
    }
}
