/*
 * Describes one playable link of a film: a display name and address, optional episode and season
 * numbers, a second address actUrl, a movie number and a class id. One constructor fills episode
 * and season and the other fills actUrl. Fields that a constructor does not assign stay null or 0
 * until their setters run.
 */
package com.melneza.nbplayer.bean.data;

public class DataFilmLink {

    private String name; // 链接名称
    private String url; // 链接地址
    private String movNo; // 影片号
    private int episode; // 集号
    private String actUrl;
    private int season; // 季号
    private String classId; // 分类id

    /**
     * actUrl, movNo and classId stay null with this constructor.
     */
    public DataFilmLink(String name, String url, int episode, int season) {
        this.name = name;
        this.url = url;
        this.episode = episode;
        this.season = season;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getMovNo() {
        return movNo;
    }

    public void setMovNo(String movNo) {
        this.movNo = movNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * With this constructor episode and season stay 0, and movNo and classId stay null.
     */
    public DataFilmLink(String name, String url, String actUrl){
        this.name=name;
        this.url=url;
        this.actUrl=actUrl;
    }
}
