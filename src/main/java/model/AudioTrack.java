package model;

/** The track in the player with the category it belongs to; inactive once the player is left. */
public class AudioTrack {
    private final AudioItem audio;
    private final Category info;
    private final boolean active;

    public AudioTrack(AudioItem audio, Category info, boolean active) {
        this.audio = audio;
        this.info = info;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public String getTitleAr() {
        return audio.getNameAr();
    }

    public String getTitleEn() {
        return audio.getName();
    }

    public Category getInfo() {
        return info;
    }
}
