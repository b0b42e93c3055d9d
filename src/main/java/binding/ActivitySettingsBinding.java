/*
 * Holds direct references to the views of the settings screen layout, each looked up once by id
 * when the binding is built, plus a nested binding for the included Quran settings section.
 * Callers get an instance from one of the inflate methods, or from bind on a view already inflated
 * from that layout, and then use the public fields. No listeners or values are set here; the
 * screen code applies them through the fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/activity_settings.xml. */
public class ActivitySettingsBinding extends BaseBinding {

    @NonNull
    public final Button consentButton;
    @NonNull
    public final TextView consentTypeText;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout hijriDateSection;
    @NonNull
    public final TextView hijriDateText;
    @NonNull
    public final RadioGroup languageGroup;
    @NonNull
    public final RadioButton langArabic;
    @NonNull
    public final RadioButton langFrench;
    @NonNull
    public final RadioButton langEnglish;
    @NonNull
    public final SwitchCompat vibrationSwitch;
    @NonNull
    public final RadioGroup hijriGroup;
    @NonNull
    public final RadioButton hijriAdjustMinus2;
    @NonNull
    public final RadioButton hijriAdjustMinus1;
    @NonNull
    public final RadioButton hijriAdjust0;
    @NonNull
    public final RadioButton hijriAdjustPlus1;
    @NonNull
    public final RadioButton hijriAdjustPlus2;
    @NonNull
    public final RadioGroup numberGroup;
    @NonNull
    public final RadioButton moroccanNumber;
    @NonNull
    public final RadioButton easternNumber;
    @NonNull
    public final TextView privacyText;
    @NonNull
    public final TextView rateText;
    @NonNull
    public final LinearLayout privacyContainer;
    @NonNull
    public final Button backButton;
    @NonNull
    public final Button startButton;
    @NonNull
    public final Button privacyLinkButton;
    @NonNull
    public final Button copyLinkButton;
    @NonNull
    public final Button rateButton;
    @NonNull
    public final IncludeSettingsQuranBinding content;

    /**
     * Runs the base constructor first, then resolves each field. findViewById searches root and
     * all its descendants, so any id in the tree under root can be found.
     */
    public ActivitySettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        consentButton = root.findViewById(R.id.consentButton);
        consentTypeText = root.findViewById(R.id.consentTypeText);
        scrollView = root.findViewById(R.id.scrollView);
        hijriDateSection = root.findViewById(R.id.hijriDateSection);
        hijriDateText = root.findViewById(R.id.hijriDateText);
        languageGroup = root.findViewById(R.id.languageGroup);
        langArabic = root.findViewById(R.id.langArabic);
        langFrench = root.findViewById(R.id.langFrench);
        langEnglish = root.findViewById(R.id.langEnglish);
        vibrationSwitch = root.findViewById(R.id.vibrationSwitch);
        hijriGroup = root.findViewById(R.id.hijriGroup);
        hijriAdjustMinus2 = root.findViewById(R.id.hijriAdjustMinus2);
        hijriAdjustMinus1 = root.findViewById(R.id.hijriAdjustMinus1);
        hijriAdjust0 = root.findViewById(R.id.hijriAdjust0);
        hijriAdjustPlus1 = root.findViewById(R.id.hijriAdjustPlus1);
        hijriAdjustPlus2 = root.findViewById(R.id.hijriAdjustPlus2);
        numberGroup = root.findViewById(R.id.numberGroup);
        moroccanNumber = root.findViewById(R.id.moroccanNumber);
        easternNumber = root.findViewById(R.id.easternNumber);
        privacyText = root.findViewById(R.id.privacyText);
        rateText = root.findViewById(R.id.rateText);
        privacyContainer = root.findViewById(R.id.privacyContainer);
        backButton = root.findViewById(R.id.backButton);
        startButton = root.findViewById(R.id.startButton);
        privacyLinkButton = root.findViewById(R.id.privacyLinkButton);
        copyLinkButton = root.findViewById(R.id.copyLinkButton);
        rateButton = root.findViewById(R.id.rateButton);
        // The included section is bound through its own binding class from the view with id
        // content. That view has to exist for the nested bind to receive a view.
        content = IncludeSettingsQuranBinding.bind(root.findViewById(R.id.content));
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the layout root's layout_ attributes
        // are not resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflateInternal is generic, so its result is taken as this class through type inference
        // with no check here. The layout id fixes which file is inflated.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_settings, parent, attachToParent, null);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View view) {
        // The cast relies on the view having been inflated from activity_settings; a view of
        // another layout would fail it.
        return (ActivitySettingsBinding) DataBindingUtil.bind(view);
    }
}
