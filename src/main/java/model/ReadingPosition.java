/*
 * Mutable record with one flag and one item for each of the four divisions: sura, hizb, juz and
 * page. Flags and items are set independently, so nothing here keeps a flag in step with its item
 * or limits how many flags are true. Readers check a flag and then fetch the matching item, which
 * stays null until it is set.
 */
package model;

/** What is being read: a sura, hizb, juz or page. */
public class ReadingPosition {
    private boolean suraSelected, hizbSelected, juzSelected, pageSelected;
    private SuraItem sura;
    private HizbItem hizb;
    private JuzItem juz;
    private PageItem page;

    public boolean isSuraSelected() {
        return suraSelected;
    }

    public void setSuraSelected(boolean suraSelected) {
        this.suraSelected = suraSelected;
    }

    public SuraItem getSura() {
        return sura;
    }

    public void setSura(SuraItem sura) {
        this.sura = sura;
    }

    public boolean isHizbSelected() {
        return hizbSelected;
    }

    public void setHizbSelected(boolean hizbSelected) {
        this.hizbSelected = hizbSelected;
    }

    public HizbItem getHizb() {
        return hizb;
    }

    public void setHizb(HizbItem hizb) {
        this.hizb = hizb;
    }

    public boolean isJuzSelected() {
        return juzSelected;
    }

    public void setJuzSelected(boolean juzSelected) {
        this.juzSelected = juzSelected;
    }

    public JuzItem getJuz() {
        return juz;
    }

    public void setJuz(JuzItem juz) {
        this.juz = juz;
    }

    public boolean isPageSelected() {
        return pageSelected;
    }

    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }

    public PageItem getPage() {
        return page;
    }

    public void setPage(PageItem page) {
        this.page = page;
    }
}
