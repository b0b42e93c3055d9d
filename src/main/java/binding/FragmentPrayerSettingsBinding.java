/*
 * Gathers the controls of the prayer settings screen into final fields: switches, an error text,
 * an athan selection row, and three radio groups with their buttons. Screen code reads and sets
 * these views directly. Instances come from the inflate overloads or from bind, both through the
 * data binding library with the fragment_prayer_settings layout. The constructor gives the root to
 * BaseBinding and then resolves each field by id under it. The class holds no listeners and no
 * state beyond these references.
 */
package binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_prayer_settings.xml. */
public class FragmentPrayerSettingsBinding extends BaseBinding {

    public final Button backButton;
    public final TextView athanErrorText;
    /**
     * These are the platform Switch class, not an AppCompat switch. The views under these ids must
     * be Switch or a subclass, or the assignment in the constructor throws ClassCastException.
     */
    public final Switch useAthanSwitch;
    public final LinearLayout selectAthanLayout;
    public final ImageView selectAthanIcon;
    public final TextView selectAthanText;
    public final Switch forceSoundSwitch;
    public final Switch athanBeforeSwitch;
    public final Switch athanJomoaBeforeSwitch;
    /**
     * The group and its sixteen type buttons are separate references. Each numeric suffix is
     * copied from its resource id, so calculationType51Button reads R.id.calculationType51Button.
     * Its place between the 5 and 6 buttons is only declaration order and has no effect at
     * runtime.
     */
    public final RadioGroup calculationMethodGroup;
    public final RadioButton calculationType1Button;
    public final RadioButton calculationType2Button;
    public final RadioButton calculationType3Button;
    public final RadioButton calculationType4Button;
    public final RadioButton calculationType5Button;
    public final RadioButton calculationType51Button;
    public final RadioButton calculationType6Button;
    public final RadioButton calculationType7Button;
    public final RadioButton calculationType8Button;
    public final RadioButton calculationType9Button;
    public final RadioButton calculationType10Button;
    public final RadioButton calculationType11Button;
    public final RadioButton calculationType12Button;
    public final RadioButton calculationType13Button;
    public final RadioButton calculationType101Button;
    public final RadioButton calculationType102Button;
    /**
     * Two buttons go with this group, suffixed 0 and 1 as in their ids; which one is checked is
     * read from the views and never stored here.
     */
    public final RadioGroup juristicMethodGroup;
    public final RadioButton juristicMethod0Button;
    public final RadioButton juristicMethod1Button;
    public final TextView daylightSavingMessage;
    /**
     * Three buttons follow this group, named plus one, none and minus one; the binding attaches no
     * numeric offset to any of them.
     */
    public final RadioGroup daylightGroup;
    public final RadioButton daylightPlusOneButton;
    public final RadioButton daylightNoneButton;
    public final RadioButton daylightMinusOneButton;

    /**
     * Resolves the fields in declaration order. If an id is missing from the layout, findViewById
     * returns null and the final field holds null. Adding a button takes a field, an assignment
     * here and a matching id in the layout.
     */
    public FragmentPrayerSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.backButton);
        athanErrorText = root.findViewById(R.id.athanErrorText);
        useAthanSwitch = root.findViewById(R.id.useAthanSwitch);
        selectAthanLayout = root.findViewById(R.id.selectAthanLayout);
        selectAthanIcon = root.findViewById(R.id.selectAthanIcon);
        selectAthanText = root.findViewById(R.id.selectAthanText);
        forceSoundSwitch = root.findViewById(R.id.forceSoundSwitch);
        athanBeforeSwitch = root.findViewById(R.id.athanBeforeSwitch);
        athanJomoaBeforeSwitch = root.findViewById(R.id.athanJomoaBeforeSwitch);
        calculationMethodGroup = root.findViewById(R.id.calculationMethodGroup);
        calculationType1Button = root.findViewById(R.id.calculationType1Button);
        calculationType2Button = root.findViewById(R.id.calculationType2Button);
        calculationType3Button = root.findViewById(R.id.calculationType3Button);
        calculationType4Button = root.findViewById(R.id.calculationType4Button);
        calculationType5Button = root.findViewById(R.id.calculationType5Button);
        calculationType51Button = root.findViewById(R.id.calculationType51Button);
        calculationType6Button = root.findViewById(R.id.calculationType6Button);
        calculationType7Button = root.findViewById(R.id.calculationType7Button);
        calculationType8Button = root.findViewById(R.id.calculationType8Button);
        calculationType9Button = root.findViewById(R.id.calculationType9Button);
        calculationType10Button = root.findViewById(R.id.calculationType10Button);
        calculationType11Button = root.findViewById(R.id.calculationType11Button);
        calculationType12Button = root.findViewById(R.id.calculationType12Button);
        calculationType13Button = root.findViewById(R.id.calculationType13Button);
        calculationType101Button = root.findViewById(R.id.calculationType101Button);
        calculationType102Button = root.findViewById(R.id.calculationType102Button);
        juristicMethodGroup = root.findViewById(R.id.juristicMethodGroup);
        juristicMethod0Button = root.findViewById(R.id.juristicMethod0Button);
        juristicMethod1Button = root.findViewById(R.id.juristicMethod1Button);
        daylightSavingMessage = root.findViewById(R.id.daylightSavingMessage);
        daylightGroup = root.findViewById(R.id.daylightGroup);
        daylightPlusOneButton = root.findViewById(R.id.daylightPlusOneButton);
        daylightNoneButton = root.findViewById(R.id.daylightNoneButton);
        daylightMinusOneButton = root.findViewById(R.id.daylightMinusOneButton);
    }

    /**
     * Inflates with no parent, so the returned root is not attached anywhere and its XML layout
     * parameters wait until a container adds it.
     */
    @NonNull
    public static FragmentPrayerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes null as the DataBindingComponent, so no custom component is used; parent supplies
     * layout parameters and receives the root only when attachToParent is true.
     */
    @NonNull
    public static FragmentPrayerSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_prayer_settings, parent, attachToParent, null);
    }

    /**
     * Returns the binding tied to a view already inflated from this layout; the cast throws if the
     * view's layout maps to another binding class.
     */
    @NonNull
    public static FragmentPrayerSettingsBinding bind(@NonNull View view) {
        return (FragmentPrayerSettingsBinding) DataBindingUtil.bind(view);
    }
}
