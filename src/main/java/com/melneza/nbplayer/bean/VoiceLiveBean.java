/*
 * Holds an immutable voice-search hit for a live channel, filled once through the constructor.
 */
package com.melneza.nbplayer.bean;

/**
 * A live channel found by voice search: name, channel number, category and logo.
 */
public class VoiceLiveBean {
    private final String liveName;
    /**
     * Channel number as an int, while the name, category and logo stay text.
     */
    private final int liveId;
    private final String liveClass;
    private final String liveImgUrl;

    public VoiceLiveBean(String liveName, int liveId, String liveClass, String liveImgUrl) {
        this.liveName = liveName;
        this.liveId = liveId;
        this.liveClass = liveClass;
        this.liveImgUrl = liveImgUrl;
    }

    public String getLiveName() {
        return liveName;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getLiveClass() {
        return liveClass;
    }

    public String getLiveImgUrl() {
        return liveImgUrl;
    }
}
