/*
 * Mutable record of one dua category, with names in Arabic, English and French and an order value.
 * Sorting a list of categories arranges them by order, regardless of id or name.
 */
package model;

public class DuaCategory implements Comparable<DuaCategory> {
    private int id, order;
    private String arabicName, englishName, frenchName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getArabicName() {
        return arabicName;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getFrenchName() {
        return frenchName;
    }

    public void setFrenchName(String frenchName) {
        this.frenchName = frenchName;
    }

    @Override
    public int compareTo(DuaCategory other) {
        // Gives -1, 0 or 1 without overflow; e.g. orders 3 and 7 give -1, so the first category
        // comes earlier.
        return Integer.compare(order, other.order);
    }
}
