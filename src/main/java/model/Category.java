/*
 * Immutable description of one recitation category with an id, a position and a subtitle beside
 * each title. AudioTrack pairs one with an AudioItem to name the category of the current track.
 */
package model;

/** A category of recitations, with its titles in Arabic and English. */
public class Category {
    private final int id;
    private final int position;
    private final String titleAr;
    private final String titleEn;
    private final String subtitleAr;
    private final String subtitleEn;

    /**
     * Arabic comes before English for both title and subtitle; swapping adjacent strings still
     * compiles but mislabels the languages.
     */
    public Category(int id, int position, String titleAr, String titleEn, String subtitleAr, String subtitleEn) {
        this.id = id;
        this.position = position;
        this.titleAr = titleAr;
        this.titleEn = titleEn;
        this.subtitleAr = subtitleAr;
        this.subtitleEn = subtitleEn;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getSubtitleAr() {
        return subtitleAr;
    }

    public String getSubtitleEn() {
        return subtitleEn;
    }
}
