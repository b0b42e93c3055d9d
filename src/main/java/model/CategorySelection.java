/*
 * Four flags fixed at construction, one per index tab. ReadingViewModel starts with sura true and
 * replaces the whole object on each change.
 */
package model;

/** The selected tab of the Quran index. */
public class CategorySelection {
    private final boolean sura, hizb, juz, page;

    /**
     * Nothing here limits how many flags are true.
     */
    public CategorySelection(boolean sura, boolean hizb, boolean juz, boolean page) {
        this.sura = sura;
        this.hizb = hizb;
        this.juz = juz;
        this.page = page;
    }

    public boolean isSuraSelected() {
        return sura;
    }

    public boolean isHizbSelected() {
        return hizb;
    }

    public boolean isJuzSelected() {
        return juz;
    }

    public boolean isPageSelected() {
        return page;
    }
}
