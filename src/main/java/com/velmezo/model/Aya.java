package com.velmezo.model;

/** A row of the aya table: its number in the sura, the sura, the Arabic text and its transliteration. */
public class Aya {
    private int id, sura;
    private String content, contentTransliteration;

    public int getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSura() {
        return sura;
    }

    public void setSura(int sura) {
        this.sura = sura;
    }

    public void setContentTransliteration(String contentTransliteration) {
        this.contentTransliteration = contentTransliteration;
    }

    public String getContent() {
        return content;
    }

    public String getContentTransliteration() {
        return contentTransliteration;
    }
}
