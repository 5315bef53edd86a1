package com.melneza.nbplayer.bean;

import h7.c_2;

/**
 * xtream code live bean
 */
public class XcLiveBean {
    @c_2("added")
    public String added;
    @c_2("category_id")
    public String categoryId;
    @c_2("custom_sid")
    public String customSid;
    @c_2("direct_source")
    public String directSource;
    /**
     * Declared as Object rather than String, so callers must check its runtime type before
     * casting.
     */
    @c_2("epg_channel_id")
    public Object epgChannelId;
    @c_2("name")
    public String name;
    /**
     * Boxed Integer fields may be null.
     */
    @c_2("num")
    public Integer num;
    @c_2("stream_icon")
    public String streamIcon;
    @c_2("stream_id")
    public Integer streamId;
    @c_2("stream_type")
    public String streamType;
    @c_2("tv_archive")
    public Integer tvArchive;
    @c_2("tv_archive_duration")
    public Integer tvArchiveDuration;
}
