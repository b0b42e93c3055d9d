/*
 * Mutable holder for one ayah: its text, its numbers, the page, juz and hizb it falls in, and its
 * place inside each of those. It also carries optional translations, tafsir and transliteration,
 * and a link to its SuraItem, so a reading screen can show the sura's data beside the ayah without
 * another lookup. Every field starts at 0 or null and is filled through setters, so a field that
 * was never set reads as 0 or null.
 */
package model;

/** One ayah, with where it stands in the Quran and the texts shown beside it. */
public class AyahItem {
    /**
     * Row id, kept apart from absoluteNumber; nothing here ties the two together.
     */
    private int id;
    private int suraNumber;
    private int ayahNumber;
    private String text;
    /**
     * Null until setSura is called; suraNumber is stored separately and does not depend on it.
     */
    private SuraItem sura;
    private int pageNumber;
    private int juzNumber;
    private int hizbNumber;
    private int absoluteNumber;
    private int pageIndex;
    /**
     * juzNumber says which juz holds the ayah, while juzIndex is its place inside that juz; e.g.
     * the third ayah of juz 2 has juzNumber 2 and juzIndex 3, and the page and hizb pairs work the
     * same way.
     */
    private int juzIndex;
    private int hizbIndex;
    private String translation;
    private String frenchTranslation;
    private String tafsir;
    private String transliteration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSuraNumber() {
        return suraNumber;
    }

    public void setSuraNumber(int suraNumber) {
        this.suraNumber = suraNumber;
    }

    /** Number of the ayah in its sura. */
    public int getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(int ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SuraItem getSura() {
        return sura;
    }

    public void setSura(SuraItem sura) {
        this.sura = sura;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getJuzNumber() {
        return juzNumber;
    }

    public void setJuzNumber(int juzNumber) {
        this.juzNumber = juzNumber;
    }

    public int getHizbNumber() {
        return hizbNumber;
    }

    public void setHizbNumber(int hizbNumber) {
        this.hizbNumber = hizbNumber;
    }

    /** Number of the ayah in the whole Quran. */
    public int getAbsoluteNumber() {
        return absoluteNumber;
    }

    public void setAbsoluteNumber(int absoluteNumber) {
        this.absoluteNumber = absoluteNumber;
    }

    /** One-based place of the ayah in its page. */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /** One-based place of the ayah in its juz. */
    public int getJuzIndex() {
        return juzIndex;
    }

    public void setJuzIndex(int juzIndex) {
        this.juzIndex = juzIndex;
    }

    /** One-based place of the ayah in its hizb. */
    public int getHizbIndex() {
        return hizbIndex;
    }

    public void setHizbIndex(int hizbIndex) {
        this.hizbIndex = hizbIndex;
    }

    /** The English translation. */
    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getFrenchTranslation() {
        return frenchTranslation;
    }

    public void setFrenchTranslation(String frenchTranslation) {
        this.frenchTranslation = frenchTranslation;
    }

    public String getTafsir() {
        return tafsir;
    }

    public void setTafsir(String tafsir) {
        this.tafsir = tafsir;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }
}
