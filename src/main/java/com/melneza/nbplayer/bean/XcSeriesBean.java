package com.melneza.nbplayer.bean;

import h7.c_2;

/**
 * xtream code series bean
 */
public class XcSeriesBean {
    /**
     * Named vodId like the field in XcMovieBean, though it is annotated series_id, not stream_id.
     */
    @c_2("series_id")
    public int vodId;
    @c_2("name")
    public String name;
    @c_2("cover")
    public String poster;
    @c_2("category_id")
    public String categoryId;
}
