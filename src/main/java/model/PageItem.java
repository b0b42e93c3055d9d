/*
 * A page row of the Quran index; its copy constructor keeps only number and ayah count.
 */
package model;

public class PageItem extends QuranPartItem<PageItem> {

    public PageItem(int number, int ayaCount) {
        super(number, ayaCount);
    }

    public PageItem(PageItem item) {
        super(item);
    }
}
