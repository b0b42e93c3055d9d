/*
 * Stores the app's settings and its saved reading, counter and ad state in one private
 * SharedPreferences file, with a typed setter and getter for each key. The constructor opens the
 * file and creates one Editor that every setter reuses. Each setter puts one value and calls
 * commit, which writes synchronously on the calling thread. Getters read from the same
 * SharedPreferences object and fall back to a hard-coded default when a key has never been
 * written, so a fresh install sees those defaults. A few setters return commit's success flag; the
 * rest discard it.
 */
package com.velmezo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmezo.config.AppConstants;

public class AppPreferences {
    /**
     * Getters read through this object, and a value committed by any setter is visible here as
     * soon as commit returns.
     */
    private SharedPreferences prefs;
    /**
     * All setters share this Editor. An edit stays pending until commit, so a put with no commit
     * after it would be written together with the next setter's value.
     */
    private SharedPreferences.Editor editor;


    public AppPreferences(Context context) {
        // The file name is fixed, and Android gives out one SharedPreferences object per name
        // within a process, so separate AppPreferences instances see each other's committed
        // values. MODE_PRIVATE keeps the file readable by this app only.
        prefs = context.getSharedPreferences("com.velmezo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    //préférences par défaut: US
    private static final String TAG_SELECTED_LANGUAGE        = "TAG_SELECTED_LANGUAGE";
    /**
     * The key strings, not the Java constant names, are what is saved on the device. Changing a
     * string leaves values saved under the old string unreachable, and the matching getter then
     * returns its default.
     */
    private static final String TAG_USE_NUMBER_FORMAT_ARABIC = "TAG_USE_NUMBER_FORMAT_ARABIC";

    public void setSelectedLanguage(String value) {
        editor.putString(TAG_SELECTED_LANGUAGE, value);
        // commit blocks until the value is on disk and returns whether the write succeeded. This
        // setter ignores that result, as does every setter declared void.
        editor.commit();
    }

    public String getSelectedLanguage() {
        // Returns "en" until a language is saved. LocaleHelper reads this key and writes it back
        // on each wrapContext call.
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
    /**
     * A key must keep the same value type. SharedPreferences getters throw ClassCastException when
     * the stored value has a different type from the one requested, for example getBoolean on a
     * key written with putInt.
     */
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
        // Defaults to true, so this returns false only after setTypeAthanWindow(false) has been
        // committed.
        return prefs.getBoolean(TAG_TYPE_ATHAN_IS_WINDOW, true);
    }

    public void setLastPrayerTime(long value) {
        editor.putLong(TAG_LAST_PRAYER_TIME, value);
        editor.commit();
    }

    public long getLastPrayerTime() {
        // Returns 0 when nothing has been stored, so a caller cannot tell a saved 0 from a missing
        // value.
        return prefs.getLong(TAG_LAST_PRAYER_TIME, 0);
    }

    public void setUseClockFormat24(boolean value) {
        editor.putBoolean(TAG_USE_CLOCK_FORMAT_24, value);
        editor.commit();
    }

    public boolean isUseClockFormat24() {
        // Defaults to true, so the 24-hour setting is on until it is changed.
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
        // Country and name are independent keys, and each is committed by its own call, so saving
        // a location takes one call for each.
        editor.putString(TAG_LOCATION_NAME, value);
        editor.commit();
    }

    public String getLocationName() {
        return prefs.getString(TAG_LOCATION_NAME, "");
    }

    public void setLatitude(float value) {
        // Coordinates are saved as float, about seven significant digits. Near 48 degrees the
        // spacing between floats is about 0.0000038 degrees, so 48.856613 comes back within about
        // 0.000002 degrees, roughly 0.2 m.
        editor.putFloat(TAG_LATITUDE, value);
        editor.commit();
    }

    public float getLatitude() {
        // Returns 0.0 when unset. That is also a real coordinate, so this value alone does not
        // show whether a location was ever saved.
        return prefs.getFloat(TAG_LATITUDE, (float) 0.0);
    }

    /**
     * Longitude is a separate key from latitude and is committed by its own call, so the two
     * values change only together if both setters are called.
     */
    public void setLongitude(float value) {
        editor.putFloat(TAG_LONGITUDE, value);
        editor.commit();
    }

    public float getLongitude() {
        return prefs.getFloat(TAG_LONGITUDE, (float) 0.0);
    }

    public boolean setAdjustHijri(int value) {
        editor.putInt(TAG_ADJUST_HIJRI, value);
        // Returns commit's result: true when the value reached storage, false when the write
        // failed. The int is stored as given, with no range check, and the getter returns 0 when
        // it is unset.
        return editor.commit();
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
        // Defaults to true, so this reads false only after setFirstOpen(false) has been committed.
        return prefs.getBoolean(TAG_FIRST_OPEN, true);
    }

// *********************************************************************************************************************************

    //préférences par défaut: Athan
    private static final String TAG_USE_ATHAN                          = "TAG_USE_ATHAN";
    /**
     * On/off and timing flags are booleans, the per-prayer ADD_TO offsets are ints and the
     * per-prayer ATHAN sounds are Strings.
     */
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
        // Defaults to 3 when no calculation type has been stored. This class does not check the
        // int in either direction.
        return prefs.getInt(TYPE_CALCUL, 3);
    }


    public boolean setUseAthanBeforeXMinutes(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN_BEFORE_X_MINUTES, value);
        // This setter, its Jomoa variant, the ADD_TO setters and setAdjustHijri return commit's
        // success flag, so a caller can react to a failed write.
        return editor.commit();
    }

    public boolean isUseAthanBeforeXMinutes() {
        return prefs.getBoolean(TAG_USE_ATHAN_BEFORE_X_MINUTES, false);
    }

    public boolean setUseAthanJomoaBeforeXMinutes(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN_JOMOA_BEFORE_X_MINUTES, value);
        return editor.commit();
    }

    public boolean isUseAthanJomoaBeforeXMinutes() {
        // Defaults to true, while the general before-X-minutes flag defaults to false, so on a
        // fresh install only the Jomoa variant is on.
        return prefs.getBoolean(TAG_USE_ATHAN_JOMOA_BEFORE_X_MINUTES, true);
    }

    public void setUseAthan(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN, value);
        editor.commit();
    }

    public boolean isUseAthan() {
        // Defaults to true. The two force flags below default to false.
        return prefs.getBoolean(TAG_USE_ATHAN, true);
    }

    public void setUseAthanForce(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN_FORCE, value);
        editor.commit();
    }

    public boolean isUseAthanForce() {
        return prefs.getBoolean(TAG_USE_ATHAN_FORCE, false);
    }

    /**
     * The sound-force flag is a separate key from TAG_USE_ATHAN_FORCE and is set by its own call.
     */
    public void setUseAthanSoundForce(boolean value) {
        editor.putBoolean(TAG_USE_ATHAN_SOUND_FORCE, value);
        editor.commit();
    }

    public boolean isUseAthanSoundForce() {
        return prefs.getBoolean(TAG_USE_ATHAN_SOUND_FORCE, false);
    }

    public boolean setAddToFajr(int value) {
        // Offsets are plain ints stored as given, including negative values. Each getter returns 0
        // for a prayer whose offset was never saved.
        editor.putInt(TAG_ADD_TO_FAJR, value);
        return editor.commit();
    }

    public int getAddToFajr() {
        return prefs.getInt(TAG_ADD_TO_FAJR, 0);
    }

    public boolean setAddToChorouq(int value) {
        editor.putInt(TAG_ADD_TO_CHOROUQ, value);
        return editor.commit();
    }

    public int getAddToChorouq() {
        return prefs.getInt(TAG_ADD_TO_CHOROUQ, 0);
    }

    public boolean setAddToDohr(int value) {
        editor.putInt(TAG_ADD_TO_DOHR, value);
        return editor.commit();
    }

    public int getAddToDohr() {
        return prefs.getInt(TAG_ADD_TO_DOHR, 0);
    }

    public boolean setAddToAsr(int value) {
        editor.putInt(TAG_ADD_TO_ASR, value);
        return editor.commit();
    }

    public int getAddToAsr() {
        return prefs.getInt(TAG_ADD_TO_ASR, 0);
    }

    public boolean setAddToMaghrib(int value) {
        editor.putInt(TAG_ADD_TO_MAGHRIB, value);
        return editor.commit();
    }

    public int getAddToMaghrib() {
        return prefs.getInt(TAG_ADD_TO_MAGHRIB, 0);
    }

    public boolean setAddToIshaa(int value) {
        editor.putInt(TAG_ADD_TO_ISHAA, value);
        return editor.commit();
    }

    public int getAddToIshaa() {
        return prefs.getInt(TAG_ADD_TO_ISHAA, 0);
    }

    public void setAthanFajr(String value) {
        editor.putString(TAG_ATHAN_FAJR, value);
        editor.commit();
    }

    public String getAthanFajr() {
        // Fajr falls back to AppConstants.FAJR_ATHAN_SOUND. The other five prayers fall back to
        // AppConstants.DEFAULT_ATHAN_SOUND.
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
        // Large and bold text both default to true. Translation and inverted colours default to
        // false.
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
        // Sura and aya are saved by two separate setters, each committing on its own, so reading
        // both back gives the values from the most recent call to each.
        editor.putInt(TAG_QURAN_TEXT_LAST_SURA, value);
        editor.commit();
    }

    public int getQuranTextLastSura() {
        // Last sura and last aya default to 1, unlike the other Quran position keys in this class,
        // which default to 0.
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
    private static final String TAG_LAST_QURAN           = "TAG_LAST_QURQN";
    /**
     * Both audio position getters return 0 when nothing has been saved.
     */
    private static final String TAG_LAST_AUDIO           = "TAG_LAST_AUDIO";


    public void setLastQuran(int value) {
        editor.putInt(TAG_LAST_QURAN, value);
        editor.commit();
    }

    public int getLastQuran() {
        return prefs.getInt(TAG_LAST_QURAN, 0);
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


    /**
     * The per-prayer notification settings are ints. Each defaults to 1 except Chorouq, which
     * defaults to 0.
     */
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
    /**
     * Ad state is kept as two booleans that default to false and a long load time that defaults to
     * 0.
     */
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
        // The time is kept as given. It reads 0 when never saved, so any stored non-negative time
        // compares as no earlier than an unset one.
        editor.putLong(TAG_LAST_TIME_INTERSTISTIEL_IS_LOADED, value);
        editor.commit();
    }

    public long getLastInterstitialLoadTime() {
        return prefs.getLong(TAG_LAST_TIME_INTERSTISTIEL_IS_LOADED, 0);
    }
    // *********************************************************************************************************************************

    //préférences par défaut: application
    private static final String TAG_LAUNCH_COUNT      = "TAG_LAUNCH_COUNT";
    private static final String TAG_ONBOARDING_STEP   = "TAG_ONBOARDING_STEP";
    private static final String TAG_DIRECTIONS_ORDER  = "TAG_DIRECTIONS_ORDER";
    private static final String TAG_VIBRATION_ENABLED = "TAG_VIBRATION_ENABLED";

    /**
     * Stored as given. This class does not increment the count, so a caller has to read it, add
     * one and write it back.
     */
    public void setLaunchCount(int value) {
        editor.putInt(TAG_LAUNCH_COUNT, value);
        editor.commit();
    }

    public int getLaunchCount() {
        return prefs.getInt(TAG_LAUNCH_COUNT, 0);
    }

    /**
     * The onboarding step defaults to 0 on a fresh install.
     */
    public void setOnboardingStep(int value) {
        editor.putInt(TAG_ONBOARDING_STEP, value);
        editor.commit();
    }

    public int getOnboardingStep() {
        return prefs.getInt(TAG_ONBOARDING_STEP, 0);
    }

    public void setDirectionsOrder(String value) {
        // The order is saved as one unparsed String, so its format is decided by the code that
        // writes it.
        editor.putString(TAG_DIRECTIONS_ORDER, value);
        editor.commit();
    }

    public String getDirectionsOrder() {
        return prefs.getString(TAG_DIRECTIONS_ORDER, "");
    }

    /**
     * Vibration defaults to true on a fresh install.
     */
    public void setVibrationEnabled(boolean value) {
        editor.putBoolean(TAG_VIBRATION_ENABLED, value);
        editor.commit();
    }

    public boolean isVibrationEnabled() {
        return prefs.getBoolean(TAG_VIBRATION_ENABLED, true);
    }

// *********************************************************************************************************************************

    //préférences par défaut: priere (calcul)
    private static final String TAG_JURISTIC_METHOD = "TAG_JURISTIC_METHOD";
    private static final String TAG_DAYLIGHT_SAVING = "TAG_DAYLIGHT_SAVING";
    private static final String TAG_LOCATION_MODE   = "TAG_LOCATION_MODE";

    /**
     * The juristic method and daylight saving values are ints that default to 0, passed through
     * without a range check.
     */
    public void setJuristicMethod(int value) {
        editor.putInt(TAG_JURISTIC_METHOD, value);
        editor.commit();
    }

    public int getJuristicMethod() {
        return prefs.getInt(TAG_JURISTIC_METHOD, 0);
    }

    public void setDaylightSaving(int value) {
        editor.putInt(TAG_DAYLIGHT_SAVING, value);
        editor.commit();
    }

    public int getDaylightSaving() {
        return prefs.getInt(TAG_DAYLIGHT_SAVING, 0);
    }

    public void setLocationMode(int value) {
        editor.putInt(TAG_LOCATION_MODE, value);
        editor.commit();
    }

// *********************************************************************************************************************************

    //préférences par défaut: Quran (lecture)
    private static final String TAG_QURAN_READ_MODE          = "TAG_QURAN_READ_MODE";
    private static final String TAG_QURAN_FONT               = "TAG_QURAN_FONT";
    private static final String TAG_QURAN_FONT_SIZE          = "TAG_QURAN_FONT_SIZE";
    private static final String TAG_USE_TAFSIR_MUYASSAR      = "TAG_USE_TAFSIR_MUYASSAR";
    private static final String TAG_USE_TRANSLITERATION      = "TAG_USE_TRANSLITERATION";
    private static final String TAG_USE_LANG_FR              = "TAG_USE_LANG_FR";
    private static final String TAG_USE_LANG_EN              = "TAG_USE_LANG_EN";
    private static final String TAG_BOOKMARK_PAGE            = "TAG_BOOKMARK_PAGE";
    private static final String TAG_BOOKMARK_HIZB            = "TAG_BOOKMARK_HIZB";
    private static final String TAG_BOOKMARK_JUZ             = "TAG_BOOKMARK_JUZ";
    private static final String TAG_BOOKMARK_ABSOLUTE        = "TAG_BOOKMARK_ABSOLUTE";
    private static final String TAG_BOOKMARK_TRANSLATION     = "TAG_BOOKMARK_TRANSLATION";
    private static final String TAG_BOOKMARK_TRANSLITERATION = "TAG_BOOKMARK_TRANSLITERATION";
    private static final String TAG_SAVED_SURA               = "TAG_SAVED_SURA";
    private static final String TAG_SAVED_SURA_INDEX         = "TAG_SAVED_SURA_INDEX";
    private static final String TAG_SAVED_PAGE               = "TAG_SAVED_PAGE";
    private static final String TAG_SAVED_PAGE_INDEX         = "TAG_SAVED_PAGE_INDEX";
    private static final String TAG_SAVED_JUZ                = "TAG_SAVED_JUZ";
    private static final String TAG_SAVED_JUZ_INDEX          = "TAG_SAVED_JUZ_INDEX";
    private static final String TAG_SAVED_HIZB               = "TAG_SAVED_HIZB";
    private static final String TAG_SAVED_HIZB_INDEX         = "TAG_SAVED_HIZB_INDEX";

    public void setReadMode(boolean value) {
        editor.putBoolean(TAG_QURAN_READ_MODE, value);
        editor.commit();
    }

    public boolean isReadMode() {
        return prefs.getBoolean(TAG_QURAN_READ_MODE, false);
    }

    public void setQuranFont(int value) {
        editor.putInt(TAG_QURAN_FONT, value);
        editor.commit();
    }

    /**
     * The font defaults to 12 and the font size to 28 when unset. Neither value is range-checked.
     */
    public int getQuranFont() {
        return prefs.getInt(TAG_QURAN_FONT, 12);
    }

    public void setQuranFontSize(int value) {
        editor.putInt(TAG_QURAN_FONT_SIZE, value);
        editor.commit();
    }

    public int getQuranFontSize() {
        return prefs.getInt(TAG_QURAN_FONT_SIZE, 28);
    }

    public void setUseTafsirMuyassar(boolean value) {
        editor.putBoolean(TAG_USE_TAFSIR_MUYASSAR, value);
        editor.commit();
    }

    public boolean isUseTafsirMuyassar() {
        // Tafsir, transliteration and English default to true and French to false, so English is
        // on and French is off until changed.
        return prefs.getBoolean(TAG_USE_TAFSIR_MUYASSAR, true);
    }

    public void setUseTransliteration(boolean value) {
        editor.putBoolean(TAG_USE_TRANSLITERATION, value);
        editor.commit();
    }

    public boolean isUseTransliteration() {
        return prefs.getBoolean(TAG_USE_TRANSLITERATION, true);
    }

    public void setUseLangFr(boolean value) {
        editor.putBoolean(TAG_USE_LANG_FR, value);
        editor.commit();
    }

    public boolean isUseLangFr() {
        return prefs.getBoolean(TAG_USE_LANG_FR, false);
    }

    public void setUseLangEn(boolean value) {
        editor.putBoolean(TAG_USE_LANG_EN, value);
        editor.commit();
    }

    public boolean isUseLangEn() {
        return prefs.getBoolean(TAG_USE_LANG_EN, true);
    }

    public void setBookmarkPage(int value) {
        editor.putInt(TAG_BOOKMARK_PAGE, value);
        editor.commit();
    }

    /**
     * Bookmark page, hizb and juz each default to 0.
     */
    public int getBookmarkPage() {
        return prefs.getInt(TAG_BOOKMARK_PAGE, 0);
    }

    public void setBookmarkHizb(int value) {
        editor.putInt(TAG_BOOKMARK_HIZB, value);
        editor.commit();
    }

    public int getBookmarkHizb() {
        return prefs.getInt(TAG_BOOKMARK_HIZB, 0);
    }

    public void setBookmarkJuz(int value) {
        editor.putInt(TAG_BOOKMARK_JUZ, value);
        editor.commit();
    }

    public int getBookmarkJuz() {
        return prefs.getInt(TAG_BOOKMARK_JUZ, 0);
    }

    public void setBookmarkAbsolute(int value) {
        editor.putInt(TAG_BOOKMARK_ABSOLUTE, value);
        editor.commit();
    }

    public void setBookmarkTranslation(String value) {
        // The translation and transliteration bookmarks are Strings, unlike the int bookmark keys.
        editor.putString(TAG_BOOKMARK_TRANSLATION, value);
        editor.commit();
    }

    public void setBookmarkTransliteration(String value) {
        editor.putString(TAG_BOOKMARK_TRANSLITERATION, value);
        editor.commit();
    }

    /**
     * Sura, page, juz and hizb each have a value key and a separate index key, all ints that
     * default to 0. Nothing here keeps a value and its index in step; each changes only when its
     * own setter is called.
     */
    public void setSavedSura(int value) {
        editor.putInt(TAG_SAVED_SURA, value);
        editor.commit();
    }

    public int getSavedSura() {
        return prefs.getInt(TAG_SAVED_SURA, 0);
    }

    public void setSavedSuraIndex(int value) {
        editor.putInt(TAG_SAVED_SURA_INDEX, value);
        editor.commit();
    }

    public int getSavedSuraIndex() {
        return prefs.getInt(TAG_SAVED_SURA_INDEX, 0);
    }

    public void setSavedPage(int value) {
        editor.putInt(TAG_SAVED_PAGE, value);
        editor.commit();
    }

    public int getSavedPage() {
        return prefs.getInt(TAG_SAVED_PAGE, 0);
    }

    public void setSavedPageIndex(int value) {
        editor.putInt(TAG_SAVED_PAGE_INDEX, value);
        editor.commit();
    }

    public int getSavedPageIndex() {
        return prefs.getInt(TAG_SAVED_PAGE_INDEX, 0);
    }

    public void setSavedJuz(int value) {
        editor.putInt(TAG_SAVED_JUZ, value);
        editor.commit();
    }

    public int getSavedJuz() {
        return prefs.getInt(TAG_SAVED_JUZ, 0);
    }

    public void setSavedJuzIndex(int value) {
        editor.putInt(TAG_SAVED_JUZ_INDEX, value);
        editor.commit();
    }

    public int getSavedJuzIndex() {
        return prefs.getInt(TAG_SAVED_JUZ_INDEX, 0);
    }

    public void setSavedHizb(int value) {
        editor.putInt(TAG_SAVED_HIZB, value);
        editor.commit();
    }

    public int getSavedHizb() {
        return prefs.getInt(TAG_SAVED_HIZB, 0);
    }

    public void setSavedHizbIndex(int value) {
        editor.putInt(TAG_SAVED_HIZB_INDEX, value);
        editor.commit();
    }

    public int getSavedHizbIndex() {
        return prefs.getInt(TAG_SAVED_HIZB_INDEX, 0);
    }

// *********************************************************************************************************************************

    //préférences par défaut: misbaha, dua
    private static final String TAG_MISBAHA_COUNTER      = "TAG_MISBAHA_COUNTER";
    private static final String TAG_MISBAHA_MAX_COUNTER  = "TAG_MISBAHA_MAX_COUNTER";
    private static final String TAG_DUA_CATEGORIES_ORDER = "TAG_DUA_CATEGORIES_ORDER";
    private static final String TAG_DUA_COUNTERS         = "TAG_DUA_COUNTERS";

    /**
     * The counter and its maximum are stored independently, and the maximum defaults to 33.
     * Nothing here keeps the counter at or below the maximum.
     */
    public void setCounter(int value) {
        editor.putInt(TAG_MISBAHA_COUNTER, value);
        editor.commit();
    }

    public int getCounter() {
        return prefs.getInt(TAG_MISBAHA_COUNTER, 0);
    }

    public void setMaxCounter(int value) {
        editor.putInt(TAG_MISBAHA_MAX_COUNTER, value);
        editor.commit();
    }

    public int getMaxCounter() {
        return prefs.getInt(TAG_MISBAHA_MAX_COUNTER, 33);
    }

    /**
     * Dua category order and dua counters are each stored as a single unparsed String, so their
     * format is set by the code that writes them.
     */
    public void setSavedOrder(String value) {
        editor.putString(TAG_DUA_CATEGORIES_ORDER, value);
        editor.commit();
    }

    public String getSavedOrder() {
        return prefs.getString(TAG_DUA_CATEGORIES_ORDER, "");
    }

    public void setDuaCounters(String value) {
        editor.putString(TAG_DUA_COUNTERS, value);
        editor.commit();
    }

    public String getDuaCounters() {
        return prefs.getString(TAG_DUA_COUNTERS, "");
    }

// *********************************************************************************************************************************

    //préférences par défaut: Quran (dernières positions de l'index)
    private static final String TAG_LAST_SURA_POSITION = "TAG_LAST_SURA_POSITION";
    private static final String TAG_LAST_HIZB_POSITION = "TAG_LAST_HIZB_POSITION";
    private static final String TAG_LAST_JUZ_POSITION  = "TAG_LAST_JUZ_POSITION";
    private static final String TAG_LAST_PAGE_POSITION = "TAG_LAST_PAGE_POSITION";

    /**
     * Each last-position getter returns 0 when its key has never been written.
     */
    public int getLastSuraPosition() {
        return prefs.getInt(TAG_LAST_SURA_POSITION, 0);
    }

    public int getLastHizbPosition() {
        return prefs.getInt(TAG_LAST_HIZB_POSITION, 0);
    }

    public int getLastJuzPosition() {
        return prefs.getInt(TAG_LAST_JUZ_POSITION, 0);
    }

    public int getLastPagePosition() {
        return prefs.getInt(TAG_LAST_PAGE_POSITION, 0);
    }

// *********************************************************************************************************************************

}
