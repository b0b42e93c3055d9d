package com.velmezo.utils;

public class TimeUtils {


    /**
     * get "hours" part of given milliseconds
     *
     * @param diff milliseconds
     * @return hours
     */
    public static int hoursPart(final long diff) {
        return (int) (diff / (60 * 60 * 1000));
    }

    /**
     * get "minutes" part of given milliseconds
     *
     * @param diff milliseconds
     * @return minutes
     */
    public static int minutesPart(final long diff) {
        return (int) (diff / (60 * 1000) - hoursPart(diff) * 60);
    }

    /**
     * get "seconds" part of given milliseconds
     *
     * @param diff milliseconds
     * @return seconds
     */
    public static int secondsPart(final long diff) {
        return (int) (diff / 1000 - hoursPart(diff) * 3600 - minutesPart(diff) * 60);
    }
}
