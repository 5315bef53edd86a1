/*
 * Holds an immutable record of one history or favorites title, carrying type id, title id, name,
 * image, detail link, a multiple flag and category id as built by the constructor.
 */
package com.melneza.nbplayer.bean.data;

import java.io.Serializable;

/**
 * One title of the history or favorites grid.
 */
public class DataFilmHistory implements Serializable {

    private String tid; // 类型 id: 1 电影, 2 剧集
    private String id; // 影片 id
    private String name;
    private String img_url;
    private String detail_url;
    private int vod_multiple;
    private String category; // 分类 id

    public DataFilmHistory(String tid, String id, String name, String img_url, String detail_url, int vod_multiple, String category) {
        this.tid = tid;
        this.id = id;
        this.name = name;
        this.img_url = img_url;
        this.detail_url = detail_url;
        this.vod_multiple = vod_multiple;
        this.category = category;
    }

    public String getTid() {
        return tid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public int getVod_multiple() {
        return vod_multiple;
    }

    public String getCategoryId() {
        return category;
    }

    /**
     * Returns the category id, the same value as getCategoryId(); the movie/series type id is
     * getTid().
     */
    public String getType() {
        return category;
    }
}
