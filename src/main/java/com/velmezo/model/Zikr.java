/*
 * Holds one entry's id, title, text, note, category and favourite flag; each setter stores its
 * value as given, with no checks.
 */
package com.velmezo.model;

/** A row of the adkar table; {@code favorite} is 1 for a favourite, else 0. */
public class Zikr {
    private int favorite, id;
    private String title, text, note;
    private int category;

    public int getFavorite() {
        return favorite;
    }

    /**
     * Any int is accepted here, so keeping the value at 1 or 0 is up to the caller.
     */
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
