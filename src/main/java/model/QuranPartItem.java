package model;

/** A row of the Quran index (a sura, hizb, juz or page), linked to the rows before and after it. */
public abstract class QuranPartItem<T extends QuranPartItem<T>> {
    private final int number, ayaCount;
    private String numberText, title, ayaText;
    private T previous, next;

    protected QuranPartItem(int number, int ayaCount) {
        this.number = number;
        this.ayaCount = ayaCount;
    }

    protected QuranPartItem(T item) {
        this(item.getNumber(), item.getAyaCount());
    }

    public int getNumber() {
        return number;
    }

    public int getAyaCount() {
        return ayaCount;
    }

    public String getNumberText() {
        return numberText;
    }

    public void setNumberText(String numberText) {
        this.numberText = numberText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The name shown in the toolbar of the reading screens: the title of the row. */
    public String getName() {
        return title;
    }

    public String getAyaText() {
        return ayaText;
    }

    public void setAyaText(String ayaText) {
        this.ayaText = ayaText;
    }

    public T getPrevious() {
        return previous;
    }

    public void setPrevious(T previous) {
        this.previous = previous;
    }

    public T getNext() {
        return next;
    }

    public void setNext(T next) {
        this.next = next;
    }
}
