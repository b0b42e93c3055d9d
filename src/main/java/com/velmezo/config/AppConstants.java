/*
 * Keeps app-wide settings in static fields: per-method prayer minute offsets, athan sound names,
 * remote JSON and audio addresses, the database name and text markup tables. Most fields are
 * public, static and not final, so any code can reassign them at runtime.
 */
package com.velmezo.config;

public class AppConstants {

    public static final Integer[] INTERSTITIAL_PRAYER_INDEXES = { 3, 1, 5 };
    public static final String[] PLACEHOLDER_TEXTS = { "[r]", "[/r]", "[g]", "[/g]",
            "[x]", "[/x]", "[n]", "[/n]"};

    /**
     * Eight entries in opening and closing pairs, the same count and pair layout as
     * PLACEHOLDER_TEXTS.
     */
    public static final String[] HTML_STYLE_TAGS = {
            "<FONT COLOR='#FD0404'>",
            "</FONT>",
            "<strong><font color='#01573c'>",
            "</font></strong>",
            "",
            "",
            "<FONT color='#836969'>",
            "</FONT><br/>"
            };

    /**
     * Signed minute offsets; the METHOD8 and METHOD9 groups each have one field for fajr, sunrise,
     * dhuhr, asr, maghrib and isha, declared out of order.
     */
    public static int METHOD9_SUNRISE_OFFSET_MINUTES = 0;
    public static int METHOD8_ASR_OFFSET_MINUTES = 0;
    /**
     * QuranDatabaseHelper uses this both as the SQLite database name and as the asset file it
     * copies in.
     */
    public static String DATABASE_NAME = "athan_muslim.db";
    public static int METHOD9_DHUHR_OFFSET_MINUTES = 7;
    public static int METHOD9_ISHA_OFFSET_MINUTES = 7;
    public static int ADKAR_GRID_COLUMNS = 3;
    public static String DEFAULT_ATHAN_SOUND = "athan_saad_alghamdi";
    public static String FAJR_ATHAN_SOUND = "athan_fajr_mchari_laafassi";
    public static int MAX_PRAYER_ADJUST_MINUTES = 30;
    public static int METHOD8_SUNRISE_OFFSET_MINUTES = -3;
    public static int METHOD8_DHUHR_OFFSET_MINUTES = 5;
    public static String APP_KEY = "athan_muslim";
    public static String LIVE_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/live.json";
    public static String QURAN_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/quran.json";
    public static String HELP_AR_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/help_ar.json";
    public static String HELP_EN_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/help_en.json";
    public static String PRIVACY_POLICY_AR_URL = "http://apps.app-maker.example/android/muslimAthan/json/privacy_policy_ar.json";
    public static String PRIVACY_POLICY_EN_URL = "http://apps.app-maker.example/android/muslimAthan/json/privacy_policy_en.json";
    public static String INFO_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/info.json";
    /**
     * Ends in '?', so query parameters are appended straight after it.
     */
    public static String NEARBY_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";
    public static String AUDIO_BASE_URL = "http://apps.app-maker.example/android/muslimAthan/";
    public static String STORE_APP_URL = "https://play.google.com/store/apps/details?id=com.velmezo";
    public static int METHOD8_FAJR_OFFSET_MINUTES = 0;
    public static int METHOD9_ASR_OFFSET_MINUTES = 0;
    public static int METHOD9_MAGHRIB_OFFSET_MINUTES = -2;
    public static int MAX_NOTIFICATION_ID = 9;
    public static int METHOD8_MAGHRIB_OFFSET_MINUTES  = 0;
    public static int METHOD8_ISHA_OFFSET_MINUTES = 0;
    public static int METHOD9_FAJR_OFFSET_MINUTES = 5;
    public static int ATHAN_BEFORE_MINUTES = -10;
    public static int JOMOA_ATHAN_BEFORE_MINUTES = -60;

}
