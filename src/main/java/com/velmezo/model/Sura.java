/*
 * Carries one sura's id, name, transliteration, type, bismillah text and its transliteration, aya
 * count, revelation order and a selected flag. Type, ayasCount and revelationOrder can be set but
 * not read back here. Selected is false until setSelected is called, and the class has no logic
 * beyond its accessors.
 */
package com.velmezo.model;

/** A row of the sura table; {@code selected} marks the sura shown in the reader. */
public class Sura {
    private int id;
    private String transliteration;
    private String type;
    private String bismillah;
    private String bismillahTransliteration;
    private String name;
    /**
     * Both counts start at 0 until set, and neither has a getter in this class.
     */
    private int ayasCount, revelationOrder;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public void setRevelationOrder(int revelationOrder) {
        this.revelationOrder = revelationOrder;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setBismillahTransliteration(String bismillahTransliteration) {
        this.bismillahTransliteration = bismillahTransliteration;
    }

    public void setAyasCount(int ayasCount) {
        this.ayasCount = ayasCount;
    }

    public String getBismillahTransliteration() {
        return bismillahTransliteration;
    }

    public void setBismillah(String bismillah) {
        this.bismillah = bismillah;
    }

    public String getBismillah() {
        return bismillah;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }
}
