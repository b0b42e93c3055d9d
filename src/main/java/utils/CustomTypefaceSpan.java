/*
 * Applies a given Typeface to a text range for both drawing and measuring. Where the paint already
 * had bold or italic that the new typeface lacks, it simulates that style.
 */
package utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

// A TypefaceSpan that draws its range with the given Typeface (e.g. a font loaded from assets)
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    /**
     * Drawing and measuring go through the same helper, so the widths used for layout match the
     * glyphs that are drawn.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, typeface);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
        // fake holds the style bits the old paint had but tf lacks; for example, an old
        // BOLD_ITALIC over a NORMAL tf gives both BOLD and ITALIC, so both are simulated below.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants the glyphs to the right, in place of a real italic face.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
