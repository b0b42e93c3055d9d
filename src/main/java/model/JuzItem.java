/*
 * A juz row of the Quran index; its copy constructor keeps only number and ayah count.
 */
package model;

public class JuzItem extends QuranPartItem<JuzItem> {

    public JuzItem(int number, int ayaCount) {
        super(number, ayaCount);
    }

    public JuzItem(JuzItem item) {
        super(item);
    }
}
