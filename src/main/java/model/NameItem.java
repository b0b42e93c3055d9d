/*
 * Mutable holder for one name in four forms: Arabic script, transliteration, English and French.
 * Each form is null until its setter runs, and the four are tied together only by sharing this
 * object.
 */
package model;

public class NameItem {
    private String arabic, transliteration, english, french;

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getFrench() {
        return french;
    }

    public void setFrench(String french) {
        this.french = french;
    }
}
