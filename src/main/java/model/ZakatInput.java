/*
 * Mutable input of the zakat calculator: the balance, the gold price and a hijriYear flag. Both
 * amounts are floats that start at 0, and nothing here checks them.
 */
package model;

public class ZakatInput {
    private float balance, goldPrice;
    private boolean hijriYear;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(float goldPrice) {
        this.goldPrice = goldPrice;
    }

    public boolean isHijriYear() {
        return hijriYear;
    }

    public void setHijriYear(boolean hijriYear) {
        this.hijriYear = hijriYear;
    }
}
