package com.melneza.nbplayer.bean;

import h7.c_2;

/**
 * xtream code movie(vod) bean
 */
public class XcMovieBean {
    /**
     * This is a primitive int, so it is never null and is 0 unless assigned.
     */
    @c_2("stream_id")
    public int vodId;
    @c_2("name")
    public String name;
    @c_2("stream_icon")
    public String poster;
    @c_2("category_id")
    public String categoryId;
}
