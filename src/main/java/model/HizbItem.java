/*
 * A hizb row of the Quran index; its copy constructor keeps only number and ayah count.
 */
package model;

public class HizbItem extends QuranPartItem<HizbItem> {

    public HizbItem(int number, int ayaCount) {
        super(number, ayaCount);
    }

    public HizbItem(HizbItem item) {
        super(item);
    }
}
