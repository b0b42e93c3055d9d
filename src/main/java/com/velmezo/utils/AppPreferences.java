package com.velmezo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmezo.config.AppConstants;

public class AppPreferences {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("com.velmezo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    //préférences par défaut: US
    private static final String TAG_SELECTED_LANGUAGE        = "TAG_SELECTED_LANGUAGE";
    private static final String TAG_USE_NUMBER_FORMAT_ARABIC = "TAG_USE_NUMBER_FORMAT_ARABIC";

    public void setSelectedLanguage(String value) {
        editor.putString(TAG_SELECTED_LANGUAGE, value);
        editor.commit();
    }

    public String getSelectedLanguage() {
        return prefs.getString(TAG_SELECTED_LANGUAGE, "en");
    }

    public void setUseNumberFormatArabic(boolean value) {
        editor.putBoolean(TAG_USE_NUMBER_FORMAT_ARABIC, value);
        editor.commit();
    }

    public boolean isUseNumberFormatArabic() {
        return prefs.getBoolean(TAG_USE_NUMBER_FORMAT_ARABIC, false);
    }

// *********************************************************************************************************************************

    //préférences par défaut: priere
    private static final String TAG_LAST_PRAYER_TIME         = "TAG_LAST_PRAYER_TIME";
    private static final String TAG_USE_CLOCK_FORMAT_24      = "TAG_USE_CLOCK_FORMAT_24";
    private static final String TAG_LOCATION_COUNTRY         = "TAG_LOCATION_COUNTRY";
    private static final String TAG_LOCATION_NAME            = "TAG_LOCATION_NAME";
    private static final String TAG_LATITUDE                 = "TAG_LATITUDE";
    private static final String TAG_LONGITUDE                = "TAG_LONGITUDE";
    private static final String TAG_TYPE_ATHAN_IS_WINDOW     = "TAG_TYPE_ATHAN_IS_WINDOW";
    private static final String TAG_ADJUST_HIJRI             = "TAG_ADJUST_HIJRI";

    public void setTypeAthanWindow(boolean value) {
        editor.putBoolean(TAG_TYPE_ATHAN_IS_WINDOW, value);
        editor.commit();
    }
    public boolean isTypeAthanWindow() {
        return prefs.getBoolean(TAG_TYPE_ATHAN_IS_WINDOW, true);
    }

    public void setLastPrayerTime(long value) {
        editor.putLong(TAG_LAST_PRAYER_TIME, value);
        editor.commit();
    }

    public long getLastPrayerTime() {
        return prefs.getLong(TAG_LAST_PRAYER_TIME, 0);
    }

    public void setUseClockFormat24(boolean value) {
        editor.putBoolean(TAG_USE_CLOCK_FORMAT_24, value);
        editor.commit();
    }

    public boolean isUseClockFormat24() {
        return prefs.getBoolean(TAG_USE_CLOCK_FORMAT_24, true);
    }

    public void setLocationCountry(String value) {
        editor.putString(TAG_LOCATION_COUNTRY, value);
        editor.commit();
    }

    public String getLocationCountry() {
        return prefs.getString(TAG_LOCATION_COUNTRY, "");
    }

    public void setLocationName(String value) {
        editor.putString(TAG_LOCATION_NAME, value);
        editor.commit();
    }

    public String getLocationName() {
        return prefs.getString(TAG_LOCATION_NAME, "");
    }

    public void setLatitude(float value) {
        editor.putFloat(TAG_LATITUDE, value);
        editor.commit();
    }

    public float getLatitude() {
        return prefs.getFloat(TAG_LATITUDE, (float) 0.0);
    }

    public void setLongitude(float value) {
        editor.putFloat(TAG_LONGITUDE, value);
        editor.commit();
    }

    public float getLongitude() {
        return prefs.getFloat(TAG_LONGITUDE, (float) 0.0);
    }

    public void setAdjustHijri(int value) {
        editor.putInt(TAG_ADJUST_HIJRI, value);
        editor.commit();
    }

    public int getAdjustHijri() {
        return prefs.getInt(TAG_ADJUST_HIJRI, 0);
    }

    // *********************************************************************************************************************************

    private static final String TAG_FIRST_OPEN = "TAG_FIRST_OPEN";

    public void setFirstOpen(boolean value) {
        editor.putBoolean(TAG_FIRST_OPEN, value);
        editor.commit();
    }
    public boolean isFirstOpen() {
        return prefs.getBoolean(TAG_FIRST_OPEN, true);
    }

// *********************************************************************************************************************************

    //préférences par défaut: Athan
    private static final String TAG_USE_ATHAN                          = "TAG_USE_ATHAN";
    private static final String TAG_USE_ATHAN_FORCE                    = "TAG_USE_ATHAN_FORCE";
    private static final String TAG_USE_ATHAN_SOUND_FORCE              = "TAG_USE_ATHAN_SOUND_FORCE";
    private static final String TAG_USE_ATHAN_BEFORE_X_MINUTES         = "TAG_USE_ATHAN_BEFORE_X_MINUTES";
    private static final String TAG_USE_ATHAN_JOMOA_BEFORE_X_MINUTES   = "TAG_USE_ATHAN_JOMOA_BEFORE_X_MINUTES";
    private static final String TAG_ADD_TO_FAJR                        = "TAG_ADD_TO_FAJR";
    private static final String TAG_ADD_TO_CHOROUQ                     = "TAG_ADD_TO_CHOROUQ";
    private static final String TAG_ADD_TO_DOHR                        = "TAG_ADD_TO_DOHR";
    private static final String TAG_ADD_TO_ASR                         = "TAG_ADD_TO_ASR";
    private static final String TAG_ADD_TO_MAGHRIB                     = "TAG_ADD_TO_MAGHRIB";
    private static final String TAG_ADD_TO_ISHAA                       = "TAG_ADD_TO_ISHAA";
    private static final String TAG_ATHAN_FAJR                         = "TAG_ATHAN_FAJR";
    private static final String TAG_ATHAN_CHOROUQ                      = "TAG_ATHAN_CHOROUQ";
    private static final String TAG_ATHAN_DOHR                         = "TAG_ATHAN_DOHR";
    private static final String TAG_ATHAN_ASR                          = "TAG_ATHAN_ASR";
    private static final String TAG_ATHAN_MAGHRIB                      = "TAG_ATHAN_MAGHRIB";
    private static final String TAG_ATHAN_ISHA                         = "TAG_ATHAN_ISHA";


// *********************************************************************************************************************************

    //préférences par défaut: Athan
    // Prayer time calculation method
    private static final String TYPE_CALCUL = "TYPE_CALCUL";
    public void setCalculationType(int value) {
        editor.putInt(TYPE_CALCUL, value);
        editor.commit();
    }
    public int getCalculationType() {
        return prefs.getInt(TYPE_CALCUL, 3);
    }


    public void setUseAthanBeforeXMinutes(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN_BEFORE_X_MINUTES, value);
        editor.commit();
    }

    public boolean isUseAthanBeforeXMinutes() {
        return prefs.getBoolean(TAG_USE_ATHAN_BEFORE_X_MINUTES, false);
    }

    public void setUseAthanJomoaBeforeXMinutes(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN_JOMOA_BEFORE_X_MINUTES, value);
        editor.commit();
    }

    public boolean isUseAthanJomoaBeforeXMinutes() {
        return prefs.getBoolean(TAG_USE_ATHAN_JOMOA_BEFORE_X_MINUTES, true);
    }

    public void setUseAthan(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN, value);
        editor.commit();
    }

    public boolean isUseAthan() {
        return prefs.getBoolean(TAG_USE_ATHAN, true);
    }

    public void setUseAthanForce(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN_FORCE, value);
        editor.commit();
    }

    public boolean isUseAthanForce() {
        return prefs.getBoolean(TAG_USE_ATHAN_FORCE, false);
    }

    public void setUseAthanSoundForce(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN_SOUND_FORCE, value);
        editor.commit();
    }

    public boolean isUseAthanSoundForce() {
        return prefs.getBoolean(TAG_USE_ATHAN_SOUND_FORCE, false);
    }

    public void setAddToFajr(int value) {
        editor.putInt(TAG_ADD_TO_FAJR, value);
        editor.commit();
    }

    public int getAddToFajr() {
        return prefs.getInt(TAG_ADD_TO_FAJR, 0);
    }

    public void setAddToChorouq(int value) {
        editor.putInt(TAG_ADD_TO_CHOROUQ, value);
        editor.commit();
    }

    public int getAddToChorouq() {
        return prefs.getInt(TAG_ADD_TO_CHOROUQ, 0);
    }

    public void setAddToDohr(int value) {
        editor.putInt(TAG_ADD_TO_DOHR, value);
        editor.commit();
    }

    public int getAddToDohr() {
        return prefs.getInt(TAG_ADD_TO_DOHR, 0);
    }

    public void setAddToAsr(int value) {
        editor.putInt(TAG_ADD_TO_ASR, value);
        editor.commit();
    }

    public int getAddToAsr() {
        return prefs.getInt(TAG_ADD_TO_ASR, 0);
    }

    public void setAddToMaghrib(int value) {
        editor.putInt(TAG_ADD_TO_MAGHRIB, value);
        editor.commit();
    }

    public int getAddToMaghrib() {
        return prefs.getInt(TAG_ADD_TO_MAGHRIB, 0);
    }

    public void setAddToIshaa(int value) {
        editor.putInt(TAG_ADD_TO_ISHAA, value);
        editor.commit();
    }

    public int getAddToIshaa() {
        return prefs.getInt(TAG_ADD_TO_ISHAA, 0);
    }

    public void setAthanFajr(String value) {
        editor.putString(TAG_ATHAN_FAJR, value);
        editor.commit();
    }

    public String getAthanFajr() {
        return prefs.getString(TAG_ATHAN_FAJR, AppConstants.FAJR_ATHAN_SOUND);
    }

    public void setAthanChorouq(String value) {
        editor.putString(TAG_ATHAN_CHOROUQ, value);
        editor.commit();
    }

    public String getAthanChorouq() {
        return prefs.getString(TAG_ATHAN_CHOROUQ, AppConstants.DEFAULT_ATHAN_SOUND);
    }

    public void setAthanDohr(String value) {
        editor.putString(TAG_ATHAN_DOHR, value);
        editor.commit();
    }

    public String getAthanDohr() {
        return prefs.getString(TAG_ATHAN_DOHR, AppConstants.DEFAULT_ATHAN_SOUND);
    }

    public void setAthanAsr(String value) {
        editor.putString(TAG_ATHAN_ASR, value);
        editor.commit();
    }

    public String getAthanAsr() {
        return prefs.getString(TAG_ATHAN_ASR, AppConstants.DEFAULT_ATHAN_SOUND);
    }

    public void setAthanMaghrib(String value) {
        editor.putString(TAG_ATHAN_MAGHRIB, value);
        editor.commit();
    }

    public String getAthanMaghrib() {
        return prefs.getString(TAG_ATHAN_MAGHRIB, AppConstants.DEFAULT_ATHAN_SOUND);
    }

    public void setAthanIsha(String value) {
        editor.putString(TAG_ATHAN_ISHA, value);
        editor.commit();
    }

    public String getAthanIsha() {
        return prefs.getString(TAG_ATHAN_ISHA, AppConstants.DEFAULT_ATHAN_SOUND);
    }


// *********************************************************************************************************************************

    //préférences par défaut: Quran (text)
    private static final String TAG_QURAN_TEXT_IS_TRANSLATE              = "TAG_QURAN_TEXT_IS_TRANSLATE";
    private static final String TAG_FORMAT_QURAN_TEXT_IS_LARGE           = "TAG_FORMAT_QURAN_TEXT_IS_LARGE";
    private static final String TAG_FORMAT_QURAN_TEXT_IS_BOLD            = "TAG_FORMAT_QURAN_TEXT_IS_BOLD";
    private static final String TAG_QURAN_TEXT_IS_INVERT_COLOR           = "TAG_QURAN_TEXT_IS_INVERT_COLOR";
    private static final String TAG_QURAN_TEXT_LAST_SURA                 = "TAG_QURAN_TEXT_LAST_SURA";
    private static final String TAG_QURAN_TEXT_LAST_AYA                  = "TAG_QURAN_TEXT_LAST_AYA";



    public void setQuranTextIsTranslate(boolean value) {
        editor.putBoolean(TAG_QURAN_TEXT_IS_TRANSLATE, value);
        editor.commit();
    }

    public boolean isQuranTextTranslate() {
        return prefs.getBoolean(TAG_QURAN_TEXT_IS_TRANSLATE, false);
    }

    public void setFormatQuranTextLarge(boolean value) {
        editor.putBoolean(TAG_FORMAT_QURAN_TEXT_IS_LARGE, value);
        editor.commit();
    }

    public boolean isFormatQuranTextLarge() {
        return prefs.getBoolean(TAG_FORMAT_QURAN_TEXT_IS_LARGE, true);
    }

    public void setFormatQuranTextBold(boolean value) {
        editor.putBoolean(TAG_FORMAT_QURAN_TEXT_IS_BOLD, value);
        editor.commit();
    }

    public boolean isFormatQuranTextBold() {
        return prefs.getBoolean(TAG_FORMAT_QURAN_TEXT_IS_BOLD, true);
    }

    public void setQuranTextIsInvertColor(boolean value) {
        editor.putBoolean(TAG_QURAN_TEXT_IS_INVERT_COLOR, value);
        editor.commit();
    }

    public boolean isQuranTextInvertColor() {
        return prefs.getBoolean(TAG_QURAN_TEXT_IS_INVERT_COLOR, false);
    }

    public void setQuranTextLastSura(int value) {
        editor.putInt(TAG_QURAN_TEXT_LAST_SURA, value);
        editor.commit();
    }

    public int getQuranTextLastSura() {
        return prefs.getInt(TAG_QURAN_TEXT_LAST_SURA, 1);
    }

    public void setQuranTextLastAya(int value) {
        editor.putInt(TAG_QURAN_TEXT_LAST_AYA, value);
        editor.commit();
    }

    public int getQuranTextLastAya() {
        return prefs.getInt(TAG_QURAN_TEXT_LAST_AYA, 1);
    }


// *********************************************************************************************************************************

    //préférences par défaut: Quran (audio)
    private static final String TAG_LAST_QURQN           = "TAG_LAST_QURQN";
    private static final String TAG_LAST_AUDIO           = "TAG_LAST_AUDIO";


    public void setLastQuran(int value) {
        editor.putInt(TAG_LAST_QURQN, value);
        editor.commit();
    }

    public int getLastQuran() {
        return prefs.getInt(TAG_LAST_QURQN, 0);
    }

    public void setLastAudio(int value) {
        editor.putInt(TAG_LAST_AUDIO, value);
        editor.commit();
    }

    public int getLastAudio() {
        return prefs.getInt(TAG_LAST_AUDIO, 0);
    }



// *********************************************************************************************************************************

    //préférences par défaut: Notification athan
    private static final String NOTIFICATION_FAJR           = "NOTIFICATION_FAJR";
    private static final String NOTIFICATION_CHOROUQ        = "NOTIFICATION_CHOROUQ";
    private static final String NOTIFICATION_DOHR           = "NOTIFICATION_DOHR";
    private static final String NOTIFICATION_ASR            = "NOTIFICATION_ASR";
    private static final String NOTIFICATION_MAGHRIB        = "NOTIFICATION_MAGHRIB";
    private static final String NOTIFICATION_ISHA           = "NOTIFICATION_ISHA";


    public void setNotificationFajr(int value) {
        editor.putInt(NOTIFICATION_FAJR, value);
        editor.commit();
    }

    public int getNotificationFajr() {
        return prefs.getInt(NOTIFICATION_FAJR, 1);
    }

    public void setNotificationChorouq(int value) {
        editor.putInt(NOTIFICATION_CHOROUQ, value);
        editor.commit();
    }

    public int getNotificationChorouq() {
        return prefs.getInt(NOTIFICATION_CHOROUQ, 0);
    }

    public void setNotificationDohr(int value) {
        editor.putInt(NOTIFICATION_DOHR, value);
        editor.commit();
    }

    public int getNotificationDohr() {
        return prefs.getInt(NOTIFICATION_DOHR, 1);
    }

    public void setNotificationAsr(int value) {
        editor.putInt(NOTIFICATION_ASR, value);
        editor.commit();
    }

    public int getNotificationAsr() {
        return prefs.getInt(NOTIFICATION_ASR, 1);
    }

    public void setNotificationMaghrib(int value) {
        editor.putInt(NOTIFICATION_MAGHRIB, value);
        editor.commit();
    }

    public int getNotificationMaghrib() {
        return prefs.getInt(NOTIFICATION_MAGHRIB, 1);
    }

    public void setNotificationIsha(int value) {
        editor.putInt(NOTIFICATION_ISHA, value);
        editor.commit();
    }

    public int getNotificationIsha() {
        return prefs.getInt(NOTIFICATION_ISHA, 1);
    }

// *********************************************************************************************************************************

    private static final String TAG_LAST_ADS_INTERSTITIEL_IS_ADMOB          = "TAG_LAST_ADS_INTERSTITIEL_IS_ADMOB";
    private static final String TAG_LAST_ADS_BANNER_IS_ADMOB                = "TAG_LAST_ADS_BANNER_IS_ADMOB";
    private static final String TAG_LAST_TIME_INTERSTISTIEL_IS_LOADED       = "TAG_LAST_TIME_INTERSTISTIEL_IS_LOADED";


    public void setLastAdsInterstitialAdmob(boolean value) {
        editor.putBoolean(TAG_LAST_ADS_INTERSTITIEL_IS_ADMOB, value);
        editor.commit();
    }

    public boolean isLastAdsInterstitialAdmob() {
        return prefs.getBoolean(TAG_LAST_ADS_INTERSTITIEL_IS_ADMOB, false);
    }

    public void setLastAdsBannerAdmob(boolean value) {
        editor.putBoolean(TAG_LAST_ADS_BANNER_IS_ADMOB, value);
        editor.commit();
    }

    public boolean isLastAdsBannerAdmob() {
        return prefs.getBoolean(TAG_LAST_ADS_BANNER_IS_ADMOB, false);
    }

    public void setLastInterstitialLoadTime(long value) {
        editor.putLong(TAG_LAST_TIME_INTERSTISTIEL_IS_LOADED, value);
        editor.commit();
    }

    public long getLastInterstitialLoadTime() {
        return prefs.getLong(TAG_LAST_TIME_INTERSTISTIEL_IS_LOADED, 0);
    }
    // *********************************************************************************************************************************

}
