/*
 * Gson reads series_id into vodId and cover into poster, matching XcMovieBean's field names
 * despite different JSON keys.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * xtream code series bean
 */
public class XcSeriesBean {
    @SerializedName("series_id")
    public int vodId;
    @SerializedName("name")
    public String name;
    @SerializedName("cover")
    public String poster;
    @SerializedName("category_id")
    public String categoryId;
}
