/*
 * Holds one movie or series of one account, keyed by user name, type and the server's vod id. The
 * fields are fixed by the constructor except keyId.
 */
package com.melneza.nbplayer.bean;

/**
 * One movie (typeId 1) or series (typeId 2) of an account, a row of vod_data. category holds the
 * category id as text.
 */
public class VodDataBean {
    private int keyId;
    private String user;
    private int typeId;
    private int vodId;
    private String category;
    private String name;
    private String posterUrl;

    public VodDataBean(String user, int typeId, int vodId, String category, String name, String posterUrl) {
        this.user = user;
        this.typeId = typeId;
        this.vodId = vodId;
        this.category = category;
        this.name = name;
        this.posterUrl = posterUrl;
    }

    public int getKeyId() {
        return keyId;
    }

    /**
     * keyId is not set by the constructor and stays 0 until this setter is called.
     */
    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getUser() {
        return user;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getVodId() {
        return vodId;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
