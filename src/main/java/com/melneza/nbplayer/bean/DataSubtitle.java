package com.melneza.nbplayer.bean;

/**
 * A subtitle track of the player: its name and the player's track id.
 */
public class DataSubtitle {
    private final String name;
    private final int subtitle;

    public DataSubtitle(String name, int subtitle) {
        this.name = name;
        this.subtitle = subtitle;
    }

    public String getName() {
        return name;
    }

    public int getSubtitle() {
        return subtitle;
    }
}
