/*
 * A sura row of the Quran index that adds its names and a bismillah flag to QuranPartItem. Because
 * getName is overridden, the toolbar name for a sura comes from the name field rather than from
 * the row title.
 */
package model;

public class SuraItem extends QuranPartItem<SuraItem> {
    private final String name, arabicName, englishName, frenchName;
    private final int bismillahFlag;

    public SuraItem(int number, String name, String arabicName, String englishName, String frenchName, int ayaCount, int bismillahFlag) {
        super(number, ayaCount);
        this.name = name;
        this.arabicName = arabicName;
        this.englishName = englishName;
        this.frenchName = frenchName;
        this.bismillahFlag = bismillahFlag;
    }

    public SuraItem(SuraItem item) {
        // Copies the names and flag, but like the parent copy constructor it leaves out
        // numberText, title, ayaText and the previous and next links; those must be set again on
        // the copy.
        this(item.getNumber(), item.name, item.arabicName, item.englishName, item.frenchName, item.getAyaCount(), item.bismillahFlag);
    }

    /** The transliterated name of the sura. */
    @Override
    public String getName() {
        return name;
    }

    public String getArabicName() {
        return arabicName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getFrenchName() {
        return frenchName;
    }

    /** 1 when the sura opens with the bismillah. */
    public int getBismillahFlag() {
        return bismillahFlag;
    }
}
