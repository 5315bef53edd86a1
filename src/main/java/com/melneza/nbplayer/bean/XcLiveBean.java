/*
 * Gson maps one live-stream JSON object onto these public fields by key name; the class has no
 * methods or defaults.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * xtream code live bean
 */
public class XcLiveBean {
    @SerializedName("added")
    public String added;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("custom_sid")
    public String customSid;
    @SerializedName("direct_source")
    public String directSource;
    /**
     * Typed Object so Gson accepts any JSON type here, yielding a String, Double, map, list or
     * null, so readers must check the type first.
     */
    @SerializedName("epg_channel_id")
    public Object epgChannelId;
    @SerializedName("name")
    public String name;
    @SerializedName("num")
    public Integer num;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("stream_id")
    public Integer streamId;
    @SerializedName("stream_type")
    public String streamType;
    @SerializedName("tv_archive")
    public Integer tvArchive;
    @SerializedName("tv_archive_duration")
    public Integer tvArchiveDuration;
}
