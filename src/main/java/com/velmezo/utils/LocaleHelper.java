/*
 * Applies the language saved in AppPreferences to a Context so that resources resolve in that
 * locale. wrapContext reads the saved language, sets a default font when the language is Arabic,
 * and passes the language to updateLocale. updateLocale saves the language again and then takes
 * one of two paths. On API 24 and later it returns a new configuration context; on older versions
 * it changes the shared Resources configuration in place.
 */
package com.velmezo.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleHelper {
    public static Context wrapContext(Context context) {

        // Matches "ar" in any letter case. This check and the next line read the same preference,
        // so the font choice and the applied locale agree.
        if (getSavedLanguage(context).equalsIgnoreCase("ar")) {
            FontHelper.setDefaultFont(context, "SERIF", "fonts/Tajawal-Light.ttf");
        }

        String language = new AppPreferences(context).getSelectedLanguage();
        return updateLocale(context, language);
    }

    public static Context updateLocale(Context context, String language) {
        // Save selection to shared preferences
        new AppPreferences(context).setSelectedLanguage(language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocalizedContext(context, language);
        } else {
            return updateResourcesLegacy(context, language);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the process-wide default, which affects any later code that
        // reads Locale.getDefault().
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        // The configuration is copied so the original context is left unchanged; only the returned
        // context uses the new locale.
        Configuration newConfig = new Configuration(configuration);
        newConfig.setLocale(locale);
        newConfig.setLayoutDirection(locale);

        return context.createConfigurationContext(newConfig);
    }


    public static String getSavedLanguage(Context context) {
        return new AppPreferences(context).getSelectedLanguage();
    }

    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // This changes the Resources configuration in place, so every user of these Resources sees
        // the new locale, and the same context is returned.
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
