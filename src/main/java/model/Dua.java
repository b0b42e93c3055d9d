/*
 * Mutable record of one dua: its id, the id of its category, a counter, and a title and text in
 * each of Arabic, English and French. Values arrive through setters and default to 0 or null until
 * set.
 */
package model;

public class Dua {
    /**
     * categoryId holds a DuaCategory id as a plain int rather than a reference, and nothing here
     * bounds the counter.
     */
    private int id, categoryId, counter;
    /**
     * Each language has its own title and text pair; if a language was never set, both of its
     * getters return null.
     */
    private String arabicTitle, arabicText;
    private String englishTitle, englishText;
    private String frenchTitle, frenchText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public String getArabicTitle() {
        return arabicTitle;
    }

    public void setArabicTitle(String arabicTitle) {
        this.arabicTitle = arabicTitle;
    }

    public String getArabicText() {
        return arabicText;
    }

    public void setArabicText(String arabicText) {
        this.arabicText = arabicText;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public void setEnglishTitle(String englishTitle) {
        this.englishTitle = englishTitle;
    }

    public String getEnglishText() {
        return englishText;
    }

    public void setEnglishText(String englishText) {
        this.englishText = englishText;
    }

    public String getFrenchTitle() {
        return frenchTitle;
    }

    public void setFrenchTitle(String frenchTitle) {
        this.frenchTitle = frenchTitle;
    }

    public String getFrenchText() {
        return frenchText;
    }

    public void setFrenchText(String frenchText) {
        this.frenchText = frenchText;
    }
}
