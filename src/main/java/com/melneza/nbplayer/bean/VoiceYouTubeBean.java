package com.melneza.nbplayer.bean;

/**
 * A video row of the voice-search results: its length as shown and its thumbnail.
 */
public class VoiceYouTubeBean {
    private String length;
    private String thumbnailUrl;

    public String getLength() {
        return length;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
