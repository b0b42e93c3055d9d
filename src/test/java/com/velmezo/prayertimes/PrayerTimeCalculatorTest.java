/*
 * Checks PrayerTimeCalculator's daily times against values worked independently for Makkah and
 * London. It also checks relations that need no reference values: a Hanafi asr, a daylight-saving
 * hour, a half-hour zone, the Morocco method's shifts from method 7, and Time.plusMinutes.
 * calculate configures an instance from getInstance and runs it. minutes reduces a Time to minutes
 * since midnight, so these relations can be compared exactly.
 */
package com.velmezo.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Expected times were worked apart from the code under test: the sun's declination and the equation of time
 * by the equations of NOAA's solar calculator, iterated at each event time, with the method's twilight angles
 * (sunrise and sunset at -0.833°), rounded to the minute.
 */
public class PrayerTimeCalculatorTest {

    /**
     * Arguments in order are the date, latitude, longitude, zone in hours, method number, asr
     * school (0 or 1) and daylight saving (0 or 1).
     */
    private static PrayerTimeCalculator calculate(int y, int m, int d, double lat, double lng, double tz, int method, int asr, int dst) {
        PrayerTimeCalculator c = PrayerTimeCalculator.getInstance();
        c.setDate(y, m, d);
        c.setLocation(lat, lng);
        c.setTimeZone(tz);
        c.setCalculationMethod(method);
        c.setAsrJuristic(asr);
        c.setDst(dst);
        c.calculate();
        return c;
    }

    /**
     * Minutes since midnight, e.g. 12:23 gives 12 × 60 + 23 = 743.
     */
    private static int minutes(PrayerTimeCalculator.Time t) {
        return t.getHour() * 60 + t.getMinute();
    }

    /**
     * Parses the expected HH:MM and passes within two minutes either way, e.g. 04:11 is 251, so
     * any result from 249 to 253 passes; this allows for the minute rounding of the reference
     * values.
     */
    private static void assertNear(String expected, PrayerTimeCalculator.Time actual) {
        String[] hm = expected.split(":");
        int diff = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) - minutes(actual);
        assertTrue(expected + " vs " + actual.getHour() + ":" + actual.getMinute(), Math.abs(diff) <= 2);
    }

    @Test
    public void makkahByUmmAlQura() {
        PrayerTimeCalculator c = calculate(2024, 6, 21, 21.4225, 39.8262, 3, 4, 0, 0);
        assertNear("04:11", c.getFajr());
        assertNear("05:39", c.getSunrise());
        assertNear("12:23", c.getDhuhr());
        assertNear("15:42", c.getAsr());
        assertNear("19:06", c.getMaghrib());
        assertNear("20:36", c.getIsha());
    }

    @Test
    public void londonByMuslimWorldLeague() {
        PrayerTimeCalculator c = calculate(2024, 1, 15, 51.5074, -0.1278, 0, 3, 0, 0);
        assertNear("05:59", c.getFajr());
        assertNear("08:00", c.getChorouq());
        assertNear("12:10", c.getDohr());
        assertNear("14:01", c.getAsr());
        assertNear("16:20", c.getMaghrib());
        assertNear("18:14", c.getIsha());
    }

    @Test
    public void hanafiAsrDaylightSavingAndHalfHourZone() {
        // asr 1 gives the later Hanafi asr: 14:33, against 14:01 with asr 0 on the same day.
        assertNear("14:33", calculate(2024, 1, 15, 51.5074, -0.1278, 0, 3, 1, 0).getAsr());
        PrayerTimeCalculator base = calculate(2024, 1, 15, 51.5074, -0.1278, 0, 3, 0, 0);
        // dst 1 must move fajr exactly 60 minutes later, with no tolerance.
        assertEquals(minutes(base.getFajr()) + 60, minutes(calculate(2024, 1, 15, 51.5074, -0.1278, 0, 3, 0, 1).getFajr()));
        // Zone 5.5 against 0 must shift isha by exactly 5.5 × 60 = 330 minutes, so a half hour is
        // not dropped; 18:14 becomes 23:44, still within the day, so nothing wraps.
        assertEquals(minutes(base.getIsha()) + 330, minutes(calculate(2024, 1, 15, 51.5074, -0.1278, 5.5, 3, 0, 0).getIsha()));
    }

    @Test
    public void moroccoShiftsItsBaseMethod() {
        // Method 8 must equal method 7 with sunrise 3 minutes earlier, dhuhr 5 minutes later and
        // fajr unchanged.
        PrayerTimeCalculator base = calculate(2024, 3, 20, 34.0209, -6.8416, 1, 7, 0, 0);
        PrayerTimeCalculator morocco = calculate(2024, 3, 20, 34.0209, -6.8416, 1, 8, 0, 0);
        assertEquals(minutes(base.getSunrise()) - 3, minutes(morocco.getSunrise()));
        assertEquals(minutes(base.getDhuhr()) + 5, minutes(morocco.getDhuhr()));
        assertEquals(minutes(base.getFajr()), minutes(morocco.getFajr()));
    }

    @Test
    public void plusMinutesIsACopyWithinTheDay() {
        PrayerTimeCalculator c = calculate(2024, 6, 21, 21.4225, 39.8262, 3, 4, 0, 0);
        PrayerTimeCalculator.Time fajr = c.getFajr();
        int before = minutes(fajr);
        // plusMinutes returns a new Time and leaves both fajr and the calculator's fajr unchanged;
        // the result wraps modulo 1440, so 300 minutes before a fajr at 251 gives 251 - 300 + 1440
        // = 1391.
        PrayerTimeCalculator.Time earlier = fajr.plusMinutes(-300);
        assertEquals(before, minutes(fajr));
        assertEquals(before - 300 + 1440, minutes(earlier));
        assertEquals(before, minutes(c.getFajr()));
        assertEquals((before + 7) % 1440, minutes(fajr.plusMinutes(7)));
    }
}
