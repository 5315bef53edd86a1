/*
 * Mirrors a movie-detail JSON response for Gson. The top-level info and movie_data objects become
 * the two nested static classes, each a flat set of public fields named through SerializedName.
 * There is no logic. A missing object leaves info or movieData null, so reading info.name needs a
 * null check first.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * xtream code movie(vod) info bean
 */
public class XcMovieInfoBean {
    @SerializedName("info")
    public InfoBean info;
    @SerializedName("movie_data")
    public MovieDataBean movieData;

    public static class InfoBean {
        @SerializedName("name")
        public String name;
        @SerializedName("o_name")
        public String oName;
        @SerializedName("cover_big")
        public String coverBig;
        @SerializedName("movie_image")
        public String movieImage;
        @SerializedName("releasedate")
        public String releasedate;
        @SerializedName("episode_run_time")
        public String episodeRunTime;
        @SerializedName("youtube_trailer")
        public String youtubeTrailer;
        @SerializedName("director")
        public String director;
        @SerializedName("actors")
        public String actors;
        @SerializedName("cast")
        public String cast;
        @SerializedName("description")
        public String description;
        @SerializedName("plot")
        public String plot;
        @SerializedName("age")
        public String age;
        @SerializedName("mpaa_rating")
        public String mpaaRating;
        @SerializedName("rating_count_kinopoisk")
        public int ratingCountKinopoisk;
        @SerializedName("country")
        public String country;
        @SerializedName("genre")
        public String genre;
        @SerializedName("backdrop_path")
        public List<String> backdropPath;
        /**
         * durationSecs holds the length as a number while duration keeps the server's text form.
         * They come from separate keys, and nothing checks that they agree.
         */
        @SerializedName("duration_secs")
        public int durationSecs;
        @SerializedName("duration")
        public String duration;
        @SerializedName("bitrate")
        public int bitrate;
        @SerializedName("rating")
        public String rating;
        @SerializedName("kinopoisk_url")
        public String kinopoiskUrl;
        @SerializedName("tmdb_id")
        public String tmdbId;
    }

    public static class MovieDataBean {
        /**
         * A primitive int, so a missing stream_id gives 0 rather than null.
         */
        @SerializedName("stream_id")
        public int streamId;
        @SerializedName("name")
        public String name;
        @SerializedName("added")
        public String added;
        @SerializedName("category_id")
        public String categoryId;
        @SerializedName("custom_sid")
        public String customSid;
        @SerializedName("container_extension")
        public String containerExtension;
        @SerializedName("direct_source")
        public String directSource;
    }
}
