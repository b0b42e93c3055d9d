/*
 * Immutable description of one audio track: its id, its position, display names in two languages
 * and the path used to fetch it.
 */
package model;

/** A track of a category; its path is relative to the audio base URL. */
public class AudioItem {
    private final int id;
    private final int position;
    private final String name;
    private final String nameAr;
    private final String path;

    /**
     * Every value is fixed here and there are no setters, so a changed track needs a new instance.
     */
    public AudioItem(int id, int position, String name, String nameAr, String path) {
        this.id = id;
        this.position = position;
        this.name = name;
        this.nameAr = nameAr;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getPath() {
        return path;
    }
}
