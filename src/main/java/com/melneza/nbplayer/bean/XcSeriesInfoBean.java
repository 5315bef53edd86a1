package com.melneza.nbplayer.bean;

import h7.c_2;

import java.util.List;
import java.util.Map;

/**
 * xtream code series info bean
 */
public class XcSeriesInfoBean {
    @c_2("info")
    public InfoBean info;
    @c_2("seasons")
    public List<SeasonsBean> seasons;
    /**
     * The map keys are Strings, so a lookup must pass text such as "1", not the Integer 1.
     */
    @c_2("episodes")
    public Map<String, List<EpisodesBean>> episodesMap;

    public static class InfoBean {
        @c_2("name")
        public String name;
        @c_2("cover")
        public String cover;
        @c_2("plot")
        public String plot;
        @c_2("cast")
        public String cast;
        @c_2("director")
        public String director;
        @c_2("genre")
        public String genre;
        /**
         * Annotated releaseDate in camel case, unlike releasedate in the episode InfoBean. Keep
         * each spelling as it is.
         */
        @c_2("releaseDate")
        public String releaseDate;
        @c_2("last_modified")
        public String lastModified;
        @c_2("rating")
        public String rating;
        @c_2("rating_5based")
        public double rating5based;
        @c_2("backdrop_path")
        public List<String> backdropPath;
        @c_2("youtube_trailer")
        public String youtubeTrailer;
        @c_2("episode_run_time")
        public String episodeRunTime;
        @c_2("category_id")
        public String categoryId;
    }

    public static class SeasonsBean {
        @c_2("name")
        public String name;
        @c_2("cover")
        public String cover;
        @c_2("cover_big")
        public String coverBig;
        @c_2("air_date")
        public String airDate;
        @c_2("episode_count")
        public int episodeCount;
        @c_2("id")
        public int id;
        @c_2("overview")
        public String overview;
        @c_2("season_number")
        public int seasonNumber;
        @c_2("vote_average")
        public double voteAverage;
    }

    public static class EpisodesBean {
        @c_2("id")
        public String id;
        /**
         * Boxed, so episodeNum and season may be null.
         */
        @c_2("episode_num")
        public Integer episodeNum;
        @c_2("title")
        public String title;
        @c_2("season")
        public Integer season;
        @c_2("added")
        public String added;
        @c_2("custom_sid")
        public String customSid;
        @c_2("container_extension")
        public String containerExtension;
        @c_2("direct_source")
        public String directSource;
        /**
         * This resolves to the nested EpisodesBean.InfoBean below, not the outer
         * XcSeriesInfoBean.InfoBean, because the innermost class of that name wins.
         */
        @c_2("info")
        public InfoBean info;

        public static class InfoBean {
            @c_2("releasedate")
            public String releaseDate;
            @c_2("plot")
            public String plot;
            @c_2("duration_secs")
            public Integer durationSecs;
            @c_2("duration")
            public String duration;
            @c_2("movie_image")
            public String movieImage;
            @c_2("bitrate")
            public Integer bitrate;
            @c_2("rating")
            public String rating;
            /**
             * This is a String, while EpisodesBean.season is an Integer, so convert one before
             * comparing them.
             */
            @c_2("season")
            public String season;
            @c_2("tmdb_id")
            public String tmdbId;
        }
    }
}
