/*
 * Holds one programme-guide entry for a channel: its start and stop both as the given strings and
 * as long timestamps, plus title, description and owning user. The constructor fills everything
 * except keyId, and setters overwrite fields one at a time. Nothing keeps the string times and the
 * numeric times in step.
 */
package com.melneza.nbplayer.bean;

/**
 * xtream code epg bean
 */
public class XcEpgBean {
    private String user;
    private String start;
    private String stop;
    private String channel;
    /**
     * Not set by the constructor, so it reads 0 until setKeyId is called.
     */
    private int keyId;
    private String title;
    private String desc;
    /**
     * Stored as given. The class neither parses start into this value nor checks that it precedes
     * stopTimestamp, so a caller that changes one form of a time must change the other itself.
     */
    private long startTimestamp;
    private long stopTimestamp;

    public XcEpgBean(String user, String start, String stop, String channel, String title, String desc, long startTimestamp, long stopTimestamp) {
        this.user = user;
        this.start = start;
        this.stop = stop;
        this.channel = channel;
        this.title = title;
        this.desc = desc;
        this.startTimestamp = startTimestamp;
        this.stopTimestamp = stopTimestamp;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getKeyId() {
        return this.keyId;
    }

    public String getStart() {
        return this.start;
    }

    public long getStartTimestamp() {
        return this.startTimestamp;
    }

    public String getStop() {
        return this.stop;
    }

    public long getStopTimestamp() {
        return this.stopTimestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUser() {
        return this.user;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public void setStopTimestamp(long stopTimestamp) {
        this.stopTimestamp = stopTimestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
