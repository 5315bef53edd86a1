/*
 * Mirrors a series-detail JSON response for Gson: an info object, a seasons array, and an episodes
 * object whose keys each hold a list of episodes. The nested static classes only name fields for
 * Gson. Any missing part stays null, and matching seasons to episodes is left to the caller.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * xtream code series info bean
 */
public class XcSeriesInfoBean {
    @SerializedName("info")
    public InfoBean info;
    @SerializedName("seasons")
    public List<SeasonsBean> seasons;
    /**
     * JSON object keys arrive as strings, so a lookup with an int must convert it first:
     * get(String.valueOf(1)) finds the list, while get(1) compiles but returns null.
     */
    @SerializedName("episodes")
    public Map<String, List<EpisodesBean>> episodesMap;

    public static class InfoBean {
        @SerializedName("name")
        public String name;
        @SerializedName("cover")
        public String cover;
        @SerializedName("plot")
        public String plot;
        @SerializedName("cast")
        public String cast;
        @SerializedName("director")
        public String director;
        @SerializedName("genre")
        public String genre;
        /**
         * This key is camel-case releaseDate, while the episode info below reads releasedate. Gson
         * matches names case-sensitively, so each field fills only from its exact spelling.
         */
        @SerializedName("releaseDate")
        public String releaseDate;
        @SerializedName("last_modified")
        public String lastModified;
        @SerializedName("rating")
        public String rating;
        @SerializedName("rating_5based")
        public double rating5based;
        @SerializedName("backdrop_path")
        public List<String> backdropPath;
        @SerializedName("youtube_trailer")
        public String youtubeTrailer;
        @SerializedName("episode_run_time")
        public String episodeRunTime;
        @SerializedName("category_id")
        public String categoryId;
    }

    public static class SeasonsBean {
        @SerializedName("name")
        public String name;
        @SerializedName("cover")
        public String cover;
        @SerializedName("cover_big")
        public String coverBig;
        @SerializedName("air_date")
        public String airDate;
        @SerializedName("episode_count")
        public int episodeCount;
        @SerializedName("id")
        public int id;
        @SerializedName("overview")
        public String overview;
        @SerializedName("season_number")
        public int seasonNumber;
        @SerializedName("vote_average")
        public double voteAverage;
    }

    public static class EpisodesBean {
        @SerializedName("id")
        public String id;
        /**
         * Boxed, unlike the season class's int fields, so an absent episode_num or season stays
         * null, and unboxing it into an int throws NullPointerException.
         */
        @SerializedName("episode_num")
        public Integer episodeNum;
        @SerializedName("title")
        public String title;
        @SerializedName("season")
        public Integer season;
        @SerializedName("added")
        public String added;
        @SerializedName("custom_sid")
        public String customSid;
        @SerializedName("container_extension")
        public String containerExtension;
        @SerializedName("direct_source")
        public String directSource;
        @SerializedName("info")
        public InfoBean info;

        /**
         * Inside EpisodesBean this name refers to this nested class rather than the series-level
         * InfoBean, so the two are different types with different fields.
         */
        public static class InfoBean {
            @SerializedName("releasedate")
            public String releaseDate;
            @SerializedName("plot")
            public String plot;
            @SerializedName("duration_secs")
            public Integer durationSecs;
            @SerializedName("duration")
            public String duration;
            @SerializedName("movie_image")
            public String movieImage;
            @SerializedName("bitrate")
            public Integer bitrate;
            @SerializedName("rating")
            public String rating;
            /**
             * Here season is a String, whereas the enclosing episode's season is an Integer. The
             * two come from separate keys and are not reconciled.
             */
            @SerializedName("season")
            public String season;
            @SerializedName("tmdb_id")
            public String tmdbId;
        }
    }
}
