/*
 * Holds one film's descriptive text fields, two ID strings, an int vod_multiple and an int flag,
 * plus a list of DataFilmLink entries, and can be passed through Java serialization. Objects are
 * built either with the sixteen-argument constructor or with the empty one followed by setters. No
 * constructor sets the link list or movieFlag, so until their setters run the list is null and the
 * flag is 0. Every other accessor is a plain read or write of one field.
 */
package com.melneza.nbplayer.bean.data;

import java.io.Serializable;
import java.util.List;

public class DataFilmDetail implements Serializable {

    private String name; // 影片名称
    private String img; // 缩略图链接
    private String backgroudImg; // 封面图链接
    private String act; // 演员
    private String type; // 电影类型
    private String area; // 地区
    private String info; // 介绍
    private String url; // 主页链接
    private String detail_url; // 详情链接
    private String year; // 发行年份
    private String TID;
    private String AID;
    private int vod_multiple;
    private String director; // 导演
    private String duration; // 时长
    private String rating; // 评分
    private List<DataFilmLink> dataFilmLinkList; // 播放链接集合
    private int movieFlag; // 标志位

    /**
     * Parameters take AID before TID, the reverse of the field order, so positional callers must
     * pass them in that order. Each value is assigned by name, so the two are not mixed up.
     * dataFilmLinkList stays null and movieFlag stays 0.
     */
    public DataFilmDetail(String name, String img, String backgroudImg, String act, String type, String area, String info, String url, String detail_url, String year, String AID, String TID, int vod_multiple, String director, String duration, String rating) {
        this.name = name;
        this.img = img;
        this.backgroudImg = backgroudImg;
        this.act = act;
        this.type = type;
        this.area = area;
        this.info = info;
        this.url = url;
        this.detail_url = detail_url;
        this.year = year;
        this.TID = TID;
        this.AID = AID;
        this.vod_multiple = vod_multiple;
        this.director = director;
        this.duration = duration;
        this.rating = rating;
    }

    /**
     * Leaves every reference field null and both int fields 0, for callers that fill fields one by
     * one through the setters.
     */
    public DataFilmDetail() {
    }

    /**
     * Returns a constant that reads no field, so every instance gives the same result.
     */
    public String getClassID(){
        return "";
    }

    /**
     * This is 0 unless setMovieFlag has been called, since no constructor assigns it.
     */
    public int getMovieFlag() {
        return movieFlag;
    }

    public void setMovieFlag(int movieFlag) {
        this.movieFlag = movieFlag;
    }


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public int getVod_multiple() {
        return vod_multiple;
    }

    public void setVod_multiple(int vod_multiple) {
        this.vod_multiple = vod_multiple;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes are seen by this
     * object. It is null until setDataFilmLinkList runs.
     */
    public List<DataFilmLink> getDataFilmLinkList() {
        return dataFilmLinkList;
    }

    /**
     * Stores the caller's list without copying it, so later changes to that list show through
     * getDataFilmLinkList.
     */
    public void setDataFilmLinkList(List<DataFilmLink> dataFilmLinkList) {
        this.dataFilmLinkList = dataFilmLinkList;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBackgroudImg() {
        return backgroudImg;
    }

    public void setBackgroudImg(String backgroudImg) {
        this.backgroudImg = backgroudImg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }


}
