/*
 * Wraps the reusable Quran settings block: a font group with four buttons, a size group with
 * three, and four switches. It can be inflated on its own, or bound to an already included view
 * through bind, as FragmentQuranSettingsBinding does. Either way the constructor resolves each
 * field by id under the given root. Only references are kept; reading and applying the chosen
 * options is up to callers.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/include_settings_quran.xml. */
public class IncludeSettingsQuranBinding extends BaseBinding {

    @NonNull
    public final RadioGroup radioGroupFont;
    @NonNull
    public final RadioButton radioFontMequran;
    @NonNull
    public final RadioButton radioFontQalam;
    @NonNull
    public final RadioButton radioFontUthmanTaha;
    @NonNull
    public final RadioButton radioFontArajozoor;
    /**
     * The size buttons are declared large, medium and small; the binding attaches no numeric size
     * to them, so mapping a checked button to a text size happens elsewhere.
     */
    @NonNull
    public final RadioGroup radioGroupSize;
    @NonNull
    public final RadioButton radioSizeLarge;
    @NonNull
    public final RadioButton radioSizeMedium;
    @NonNull
    public final RadioButton radioSizeSmall;
    /**
     * These are AppCompat SwitchCompat views, unlike the platform Switch in the prayer settings
     * binding. The layout must use SwitchCompat or a subclass for these ids, or the assignment
     * throws ClassCastException.
     */
    @NonNull
    public final SwitchCompat switchTafsir;
    @NonNull
    public final SwitchCompat switchTransliteration;
    @NonNull
    public final SwitchCompat switchLangFr;
    @NonNull
    public final SwitchCompat switchLangEn;

    /**
     * Searches only under the given root. When bound through an include, it finds views inside the
     * included block and never views of the surrounding screen.
     */
    public IncludeSettingsQuranBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        radioGroupFont = root.findViewById(R.id.radioGroupFont);
        radioFontMequran = root.findViewById(R.id.radioFontMequran);
        radioFontQalam = root.findViewById(R.id.radioFontQalam);
        radioFontUthmanTaha = root.findViewById(R.id.radioFontUthmanTaha);
        radioFontArajozoor = root.findViewById(R.id.radioFontArajozoor);
        radioGroupSize = root.findViewById(R.id.radioGroupSize);
        radioSizeLarge = root.findViewById(R.id.radioSizeLarge);
        radioSizeMedium = root.findViewById(R.id.radioSizeMedium);
        radioSizeSmall = root.findViewById(R.id.radioSizeSmall);
        switchTafsir = root.findViewById(R.id.switchTafsir);
        switchTransliteration = root.findViewById(R.id.switchTransliteration);
        switchLangFr = root.findViewById(R.id.switchLangFr);
        switchLangEn = root.findViewById(R.id.switchLangEn);
    }

    @NonNull
    public static IncludeSettingsQuranBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates include_settings_quran on its own with a null DataBindingComponent, for use outside
     * an include.
     */
    @NonNull
    public static IncludeSettingsQuranBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.include_settings_quran, parent, attachToParent, null);
    }

    /**
     * Called by FragmentQuranSettingsBinding on the view with id content; returns the binding the
     * library associates with that view.
     */
    @NonNull
    public static IncludeSettingsQuranBinding bind(@NonNull View view) {
        return (IncludeSettingsQuranBinding) DataBindingUtil.bind(view);
    }
}
