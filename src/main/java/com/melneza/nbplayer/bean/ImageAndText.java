/*
 * Plain holder for one grid item: poster URL, name, play URL and the ids VoiceActivity uses to
 * check the kids lock and open VodInfoActivity.
 */
package com.melneza.nbplayer.bean;

public class ImageAndText {
    /**
     * cid and categoryId form the pair VoiceActivity passes to VodRepository.isCategoryLocked,
     * categoryId after parsing to int.
     */
    private int cid;
    public String categoryId;
    private String imageUrl;
    private String name;
    private String playurl;
    private int mid;
    private int typeId;

    /**
     * Parameter order differs from field order: typeId comes before mid and cid, and categoryId is
     * last, so callers passing by position must follow this order.
     */
    public ImageAndText(String imageUrl, String name, String playurl, int typeId, int mid, int cid, String categoryId) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.playurl = playurl;
        this.mid = mid;
        this.cid = cid;
        this.typeId = typeId;
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public int getCid() {
        return this.cid;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getMid() {
        return this.mid;
    }

    public String getName() {
        return this.name;
    }

    public String getPlayurl() {
        return this.playurl;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    /**
     * Sets typeId, the value getTypeId returns and openVodInfo sends as "vod_multiple".
     */
    public void setVod_multiple(int typeId) {
        this.typeId = typeId;
    }
}
