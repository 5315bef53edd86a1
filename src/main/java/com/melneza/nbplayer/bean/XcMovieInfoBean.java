package com.melneza.nbplayer.bean;

import h7.c_2;

import java.util.List;

/**
 * xtream code movie(vod) info bean
 */
public class XcMovieInfoBean {
    /**
     * Either part may be null, so check info and movieData before reading their fields.
     */
    @c_2("info")
    public InfoBean info;
    @c_2("movie_data")
    public MovieDataBean movieData;

    public static class InfoBean {
        @c_2("name")
        public String name;
        @c_2("o_name")
        public String oName;
        @c_2("cover_big")
        public String coverBig;
        @c_2("movie_image")
        public String movieImage;
        @c_2("releasedate")
        public String releasedate;
        @c_2("episode_run_time")
        public String episodeRunTime;
        @c_2("youtube_trailer")
        public String youtubeTrailer;
        @c_2("director")
        public String director;
        @c_2("actors")
        public String actors;
        @c_2("cast")
        public String cast;
        @c_2("description")
        public String description;
        @c_2("plot")
        public String plot;
        @c_2("age")
        public String age;
        @c_2("mpaa_rating")
        public String mpaaRating;
        /**
         * ratingCountKinopoisk, durationSecs and bitrate are primitives, so they read 0 when
         * unset, while the String fields read null.
         */
        @c_2("rating_count_kinopoisk")
        public int ratingCountKinopoisk;
        @c_2("country")
        public String country;
        @c_2("genre")
        public String genre;
        /**
         * This is a list rather than one string, and it may be null or empty.
         */
        @c_2("backdrop_path")
        public List<String> backdropPath;
        /**
         * durationSecs (a number) and duration (text) are separate fields, and neither is derived
         * from the other here.
         */
        @c_2("duration_secs")
        public int durationSecs;
        @c_2("duration")
        public String duration;
        @c_2("bitrate")
        public int bitrate;
        @c_2("rating")
        public String rating;
        @c_2("kinopoisk_url")
        public String kinopoiskUrl;
        @c_2("tmdb_id")
        public String tmdbId;
    }

    public static class MovieDataBean {
        @c_2("stream_id")
        public int streamId;
        @c_2("name")
        public String name;
        @c_2("added")
        public String added;
        @c_2("category_id")
        public String categoryId;
        @c_2("custom_sid")
        public String customSid;
        @c_2("container_extension")
        public String containerExtension;
        @c_2("direct_source")
        public String directSource;
    }
}
