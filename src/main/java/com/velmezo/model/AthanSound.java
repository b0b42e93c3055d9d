/*
 * Holds one athan sound's display name and file name with two flags, playing and selected, which
 * callers set and read; the class plays nothing itself and does not tie the two flags together.
 */
package com.velmezo.model;

public class AthanSound {
    private String name;
    private String fileName;
    private boolean playing;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isSelected() {
        return selected;
    }
}
