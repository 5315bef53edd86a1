/*
 * Carries one video-on-demand entry for a user and type, together with where playback stopped. One
 * constructor builds a bare entry and the other also restores season, episode, play time and a
 * play-record string. Every other field is filled through setters. No method validates or derives
 * values; each accessor just reads or writes its field.
 */
package com.melneza.nbplayer.bean;

/**
 * video on demand(vod) record bean
 */
public class VodRecordBean {
    private String category;
    private String coverUrl;
    private String description;
    private int flag;
    private int keyId;
    /**
     * lastEpisode, lastPlayTime and lastSeason are set only by the longer constructor or by their
     * setters, so after the shorter constructor they read 0.
     */
    private int lastEpisode;
    private int lastPlayTime;
    private int lastSeason;
    private String name;
    private String playRecord;
    private String posterUrl;
    private int typeId;
    private String user;
    private int vodId;
    /**
     * Starts at -1 and neither constructor touches it, so it reads -1 until setAtvProgramId stores
     * another value.
     */
    private long atvProgramId = -1L;

    /**
     * Leaves lastSeason, lastEpisode and lastPlayTime at 0 and playRecord null, along with
     * coverUrl, description and keyId.
     */
    public VodRecordBean(String user, int typeId, int vodId, String category, String name, String posterUrl, int flag) {
        this.user = user;
        this.typeId = typeId;
        this.category = category;
        this.vodId = vodId;
        this.name = name;
        this.posterUrl = posterUrl;
        this.flag = flag;
    }

    /**
     * Same as the shorter constructor plus the resume fields, while coverUrl, description and
     * keyId are still left null, null and 0. The parameters run typeId then vodId, so swapping the
     * two int arguments compiles without complaint: passing vodId 42 first stores 42 as typeId.
     */
    public VodRecordBean(String user, int typeId, int vodId, String category, String name, String posterUrl, int flag, int lastSeason, int lastEpisode, int lastPlayTime, String playRecord) {
        this.user = user;
        this.typeId = typeId;
        this.category = category;
        this.vodId = vodId;
        this.name = name;
        this.posterUrl = posterUrl;
        this.flag = flag;
        this.lastSeason = lastSeason;
        this.lastEpisode = lastEpisode;
        this.lastPlayTime = lastPlayTime;
        this.playRecord = playRecord;
    }

    public long getAtvProgramId() {
        return atvProgramId;
    }

    public String getCategory() {
        return category;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getFlag() {
        return flag;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getLastEpisode() {
        return lastEpisode;
    }

    public int getLastPlayTime() {
        return lastPlayTime;
    }

    public int getLastSeason() {
        return lastSeason;
    }

    public String getName() {
        return name;
    }

    public String getPlayRecord() {
        return playRecord;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUser() {
        return user;
    }

    public int getVodId() {
        return vodId;
    }

    public void setAtvProgramId(long atvProgramId) {
        this.atvProgramId = atvProgramId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setLastEpisode(int lastEpisode) {
        this.lastEpisode = lastEpisode;
    }

    public void setLastPlayTime(int lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setLastSeason(int lastSeason) {
        this.lastSeason = lastSeason;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayRecord(String playRecord) {
        this.playRecord = playRecord;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }
}
