/*
 * Gson fills these four public fields from a movie-list JSON object, reading stream_id into vodId
 * and stream_icon into poster.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * xtream code movie(vod) bean
 */
public class XcMovieBean {
    @SerializedName("stream_id")
    public int vodId;
    @SerializedName("name")
    public String name;
    @SerializedName("stream_icon")
    public String poster;
    @SerializedName("category_id")
    public String categoryId;
}
