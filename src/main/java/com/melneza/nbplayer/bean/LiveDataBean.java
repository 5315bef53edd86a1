/*
 * One live channel row: owning account, category name and index, channel name and index, tvId,
 * play and logo URLs, EPG name and three int fields. ParseM3u fills the indexes and tvId,
 * BaseParse.UpDateBase stores lists of these per user, and VoiceActivity reads name, tvId,
 * category and logo. Equality and hashing use tvId alone.
 */
package com.melneza.nbplayer.bean;

public class LiveDataBean {

    public String getUser() {
        return this.user;
    }

    public String getCategory() {
        return this.category;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getTvId() {
        return this.tvId;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public String getEpgName() {
        return this.epgName;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public int getKeyId() {
        return this.keyId;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getEpgStatus() {
        return this.epgStatus;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setTvId(int tvId) {
        this.tvId = tvId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setEpgStatus(int epgStatus) {
        this.epgStatus = epgStatus;
    }

    private String user;
    private String category;
    private int categoryId;
    private String channel;
    private int channelId;
    /**
     * The bean's identity for equals and hashCode; ParseM3u numbers it from 1 across a whole
     * playlist.
     */
    private int tvId;
    private String playUrl;
    private String logoUrl;
    private String epgName;
    private int keyId;
    private int flag;
    private int epgStatus;

    /**
     * The only constructor that takes both flag and epgStatus.
     */
    private LiveDataBean(String user, String category, int categoryId, String channel, int channelId, int tvId, String playUrl, String logoUrl,
            String epgName, int flag, int epgStatus) {
        this.user = user;
        this.category = category;
        this.categoryId = categoryId;
        this.channel = channel;
        this.channelId = channelId;
        this.tvId = tvId;
        this.playUrl = playUrl;
        this.logoUrl = logoUrl;
        this.epgName = epgName;
        this.flag = flag;
        this.epgStatus = epgStatus;
    }

    /**
     * Leaves flag at 0; ParseM3u builds its channels with this form.
     */
    public LiveDataBean(String user, String category, int categoryId, String channel, int channelId, int tvId, String playUrl, String logoUrl, String epgName, int epgStatus) {
        this.user = user;
        this.category = category;
        this.categoryId = categoryId;
        this.channel = channel;
        this.channelId = channelId;
        this.tvId = tvId;
        this.playUrl = playUrl;
        this.logoUrl = logoUrl;
        this.epgName = epgName;
        this.flag = 0;
        this.epgStatus = epgStatus;
    }

    /**
     * Sets user to "" and leaves epgStatus at 0, so a bean built here has no owning account until
     * setUser runs.
     */
    public LiveDataBean(String category, int categoryId, String channel, int channelId, int tvId, String playUrl, String logoUrl, String epgName, int flag) {
        this.user = "";
        this.category = category;
        this.categoryId = categoryId;
        this.channel = channel;
        this.channelId = channelId;
        this.tvId = tvId;
        this.playUrl = playUrl;
        this.logoUrl = logoUrl;
        this.epgName = epgName;
        this.flag = flag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveDataBean channelBean = (LiveDataBean) o;
        // Two beans with the same tvId are equal even when user, channel or URL differ, so sets
        // and maps keep one per tvId; getClass rather than instanceof makes a subclass instance
        // unequal to a plain LiveDataBean.
        return this.tvId == channelBean.tvId;
    }

    @Override
    public int hashCode() {
        // Returning tvId keeps hashCode consistent with equals, since equal beans share a tvId.
        return this.tvId;
    }
}
