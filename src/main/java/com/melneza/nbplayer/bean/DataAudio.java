package com.melneza.nbplayer.bean;

/**
 * An audio track of the player: its name and the player's track id.
 */
public class DataAudio {
    private final String name;
    private final int audio;

    public DataAudio(String name, int audio) {
        this.name = name;
        this.audio = audio;
    }

    public String getName() {
        return name;
    }

    public int getAudio() {
        return audio;
    }
}
