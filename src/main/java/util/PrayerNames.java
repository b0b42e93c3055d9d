/*
 * Maps the app's numeric codes to display text and holds small drawing and formatting helpers.
 * Prayer slots and calculation-method codes become localized strings. A country code picks a
 * default method code, and getMethodName has a name for every code that forCountry returns. A
 * millisecond span becomes a clock-style countdown, and a view is rendered to a bitmap. The
 * methods share no state and each works only from its arguments and the Context's resources.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;

import com.velmezo.R;
import com.velmezo.utils.TimeUtils;

import java.text.NumberFormat;

public class PrayerNames {

    // index: 0 Fajr, 1 Chorouq, 2 Dohr (Jomoa on Friday), 3 Asr, 5 Maghrib, 6 Isha (4 is the sunset slot)
    public static String getPrayerName(Context context, int index, boolean isJomoa) {
        switch (index) {
            case 0:
                return context.getString(R.string.fajr);
            case 1:
                return context.getString(R.string.chorouq);
            case 2:
                return context.getString(isJomoa ? R.string.jomoa : R.string.dohr);
            case 3:
                return context.getString(R.string.asr);
            case 5:
                return context.getString(R.string.maghrib);
            case 6:
                return context.getString(R.string.isha);
        }
        // Index 4, or any index with no case, falls through to an empty name, so callers get ""
        // rather than an exception.
        return "";
    }

    // the name of a calculation method (AppPreferences.getCalculationType), "" for an unknown code
    public static String getMethodName(Context context, int method) {
        switch (method) {
            case 1:
                return context.getString(R.string.prayer_times_type_karatchi);
            case 2:
                return context.getString(R.string.prayer_times_type_usa);
            case 3:
                return context.getString(R.string.prayer_times_type_wml);
            case 4:
                return context.getString(R.string.prayer_times_type_makkah);
            case 5:
                return context.getString(R.string.prayer_times_type_egypt);
            // Method codes are not contiguous (51 sits beside 5, with its own Egypt string), so a
            // switch does the lookup rather than an array.
            case 51:
                return context.getString(R.string.prayer_times_type_egypt_20);
            case 6:
                return context.getString(R.string.prayer_times_type_tahran);
            case 7:
                return context.getString(R.string.prayer_times_type_19_17);
            case 8:
                return context.getString(R.string.prayer_times_type_maroc);
            case 9:
                return context.getString(R.string.prayer_times_type_tunisie);
            case 10:
                return context.getString(R.string.prayer_times_type_algeria);
            case 11:
                return context.getString(R.string.prayer_times_type_gulf);
            case 12:
                return context.getString(R.string.prayer_times_type_kuwait);
            case 13:
                return context.getString(R.string.prayer_times_type_qatar);
            // Codes above 100 are the two France strings; forCountry gives "FR" the code 101.
            case 101:
                return context.getString(R.string.prayer_times_type_france_12);
            case 102:
                return context.getString(R.string.prayer_times_type_france_18);
        }
        return "";
    }

    // the calculation method of a country (ISO 3166 code, as Address.getCountryCode gives it); 3 elsewhere
    public static int forCountry(String countryCode) {
        if (countryCode != null) {
            // Upper-casing lets "fr" and "FR" match alike; a null code skips the switch and takes
            // the default below.
            switch (countryCode.toUpperCase()) {
                case "MA":
                    return 8;
                case "TN":
                    return 9;
                case "PK":
                    return 1;
                case "EG":
                    return 5;
                case "IR":
                    return 6;
                case "SA":
                    return 4;
                case "US":
                    return 2;
                case "DZ":
                    return 10;
                case "AE":
                    return 11;
                case "KW":
                    return 12;
                case "QA":
                    return 13;
                case "FR":
                    return 101;
            }
        }
        // The default, 3, is the code that getMethodName names with prayer_times_type_wml; it is
        // returned for null and for any country not listed.
        return 3;
    }

    // "mm:ss", or "hh:mm:ss" from one hour on (always when isShort is false), with the caller's digits
    public static String formatTime(long millis, NumberFormat numberFormat, boolean isShort) {
        // With isShort true, 3,599,000 ms (59 minutes 59 seconds) takes this two-part branch,
        // while 3,600,000 ms is not below HOUR_IN_MILLIS and gets the hours part as well.
        if (isShort && millis < DateUtils.HOUR_IN_MILLIS) {
            // TimeUtils splits the span into parts, and the caller's NumberFormat decides how each
            // part is written, including padding and digits.
            return String.format("%s:%s", numberFormat.format(TimeUtils.minutesPart(millis)),
                    numberFormat.format(TimeUtils.secondsPart(millis)));
        }
        return String.format("%s:%s:%s", numberFormat.format(TimeUtils.hoursPart(millis)),
                numberFormat.format(TimeUtils.minutesPart(millis)),
                numberFormat.format(TimeUtils.secondsPart(millis)));
    }

    // a picture of the view as it is drawn, on white where it has no background
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view draws from the top-left at its own size, so any part of the bitmap it does not
        // cover stays white; width and height need not match the view.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
