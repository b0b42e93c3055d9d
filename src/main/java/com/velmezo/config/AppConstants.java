package com.velmezo.config;

public class AppConstants {

    public static final Integer[] DEFAULT_REMINDER_OFFSETS = { 3, 1, 5 };
    public static final String[] PLACEHOLDER_TEXTS = { "[r]", "[/r]", "[g]", "[/g]",
            "[x]", "[/x]", "[n]", "[/n]"};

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

    public static int ALARM_SNOOZE_MINUTES = 0;
    public static int CURRENT_PRAYER_INDEX = 0;
    public static String DATABASE_NAME = "athan_muslim.db";
    public static int DEFAULT_DAY_OFFSET = 7;
    public static int DEFAULT_LOCATION_INDEX = 7;
    public static int DEFAULT_PRAYER_INDEX = 3;
    public static String DEFAULT_ATHAN_SOUND = "athan_saad_alghamdi";
    public static String FAJR_ATHAN_SOUND = "athan_fajr_mchari_laafassi";
    public static int DEFAULT_PRE_ALARM_MINUTES = 30;
    public static int DEFAULT_SNOOZE_OFFSET = -3;
    public static int DEFAULT_VOLUME_LEVEL = 5;
    public static String APP_KEY = "athan_muslim";
    public static String LIVE_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/live.json";
    public static String QURAN_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/quran.json";
    public static String HELP_AR_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/help_ar.json";
    public static String HELP_EN_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/help_en.json";
    public static String PRIVACY_POLICY_AR_URL = "http://apps.app-maker.example/android/muslimAthan/json/privacy_policy_ar.json";
    public static String PRIVACY_POLICY_EN_URL = "http://apps.app-maker.example/android/muslimAthan/json/privacy_policy_en.json";
    public static String INFO_JSON_URL = "http://apps.app-maker.example/android/muslimAthan/json/info.json";
    public static String NEARBY_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";
    public static String AUDIO_BASE_URL = "http://apps.app-maker.example/android/muslimAthan/";
    public static String STORE_APP_URL = "https://play.google.com/store/apps/details?id=com.velmezo";
    public static int SELECTED_ATHAN_INDEX = 0;
    public static int SELECTED_DAY_INDEX = 0;
    public static int NO_SELECTION_INDEX = -2;
    public static int MAX_NOTIFICATION_ID = 9;
    public static int NEXT_PRAYER_INDEX  = 0;
    public static int PREVIOUS_PRAYER_INDEX = 0;
    public static int FAJR_OFFSET_MINUTES = 5;
    public static int MIN_OFFSET_MINUTES = -10;
    public static int MIN_EARLY_MINUTES = -60;

}
