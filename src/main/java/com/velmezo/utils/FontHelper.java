/*
 * Replaces one of Typeface's static default fonts, found by field name through reflection, with a
 * font loaded from the app's assets.
 */
package com.velmezo.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Installs a font from the assets in place of one of Typeface's static defaults.
 */
public final class FontHelper {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            // getDeclaredField sees only fields declared on Typeface itself; a wrong name or a
            // missing asset ends in the catch below and is only logged.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The null receiver works because the field is static.
            field.set(null, font);
        } catch (Exception e) {
            Log.e("FontHelper", "cannot set " + staticTypefaceFieldName + " to " + fontAssetName, e);
        }
    }
}
