/*
 * Describes one athan choice: the title shown, the file it plays, and two mutable flags marking
 * whether it is the chosen athan and whether it is playing now. Fields stay null or false until
 * their setters run.
 */
package model;

public class AthanItem {
    private String title;
    private String file;
    private boolean selected;
    private boolean playing;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
