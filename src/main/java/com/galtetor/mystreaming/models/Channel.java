/*
 * Holds one channel, as parsed by Gson from the channel download and as stored in favourites.
 * Being Serializable lets it travel between screens as an intent extra.
 */
package com.galtetor.mystreaming.models;

import java.io.Serializable;

public class Channel implements Serializable {

    /**
     * The field names match the JSON keys, because Gson maps by field name here.
     */
    public String category_name, channel_id, channel_name, channel_type, channel_video_id, channel_image;
    public String channel_url, channel_url_two, channel_description, link1_label, link2_label;
    /**
     * Play counters for each link and for both together. The player screen increments its own
     * copies of them.
     */
    public int link1_count, link2_count, total_count;

    /**
     * Sets only the id; every other field stays null or zero.
     */
    public Channel(String channel_id) {
        this.channel_id = channel_id;
    }

    public Channel(String category_name, String channel_id, String channel_name, String channel_type,
                   String channel_video_id, String channel_image, String channel_url, String channel_url_two,
                   String channel_description, String link1_label, String link2_label, int link1_count,
                   int link2_count, int total_count) {
        this.category_name = category_name;
        this.channel_id = channel_id;
        this.channel_name = channel_name;
        this.channel_type = channel_type;
        this.channel_video_id = channel_video_id;
        this.channel_image = channel_image;
        this.channel_url = channel_url;
        this.channel_url_two = channel_url_two;
        this.channel_description = channel_description;
        this.link1_label = link1_label;
        this.link2_label = link2_label;
        this.link1_count = link1_count;
        this.link2_count = link2_count;
        this.total_count = total_count;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_description() {
        return channel_description;
    }
}
