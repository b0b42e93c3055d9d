/*
 * Turns a drawable resource into a Google Maps marker icon in a chosen colour. It loads and tints
 * the drawable, draws it onto a bitmap of the drawable's own intrinsic size, and wraps that bitmap
 * as a BitmapDescriptor.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class IconUtils {

    /** The drawable, tinted with the colour, as a map marker icon. */
    public static BitmapDescriptor getTintedMarkerIcon(Context context, @DrawableRes int drawableRes, @ColorInt int color) {
        // mutate() gives this drawable its own state, so the tint does not carry over to other
        // drawables loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, color);
        // The bitmap takes the drawable's intrinsic size; a drawable without one reports -1, which
        // createBitmap does not accept.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas, or the drawable is not drawn at the bitmap's
        // full size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
