/*
 * Gives screen code direct references to the views of the prayer location screen, so it can read
 * and set them without searching the tree again. An instance comes from one of the two inflate
 * overloads or from bind, and each goes through the data binding library with the
 * fragment_prayer_location layout. The constructor hands the component and root to BaseBinding,
 * then resolves each field by id under that root.
 */
package binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_prayer_location.xml. */
public class FragmentPrayerLocationBinding extends BaseBinding {

    /**
     * Every field is final and assigned once in the constructor, so each reference stays fixed to
     * the view found under the root at construction; a view swapped into the hierarchy later is
     * not picked up.
     */
    public final Button backButton;
    public final NestedScrollView scrollView;
    public final TextView messageText;
    public final LinearLayout statusLayout;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final TextView latitudeText;
    public final TextView longitudeText;
    public final TextView cityText;
    public final TextView countryText;
    public final TextView timezoneText;
    /**
     * The check box and the text beside it are separate fields; nothing here links the check state
     * to what the text shows, so callers keep them in step.
     */
    public final CheckBox prayerNamesToggle;
    public final TextView prayerNamesText;
    public final Button autoLocateButton;
    public final Button manualLocateButton;
    public final LinearLayout confirmButtons;
    public final Button cancelButton;
    public final Button saveButton;

    /**
     * The base constructor runs first, as Java requires; then findViewById searches the root and
     * its descendants and returns the first match when an id appears more than once.
     */
    public FragmentPrayerLocationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.backButton);
        scrollView = root.findViewById(R.id.scrollView);
        messageText = root.findViewById(R.id.messageText);
        statusLayout = root.findViewById(R.id.statusLayout);
        statusIcon = root.findViewById(R.id.statusIcon);
        statusText = root.findViewById(R.id.statusText);
        latitudeText = root.findViewById(R.id.latitudeText);
        longitudeText = root.findViewById(R.id.longitudeText);
        cityText = root.findViewById(R.id.cityText);
        countryText = root.findViewById(R.id.countryText);
        timezoneText = root.findViewById(R.id.timezoneText);
        prayerNamesToggle = root.findViewById(R.id.prayerNamesToggle);
        prayerNamesText = root.findViewById(R.id.prayerNamesText);
        autoLocateButton = root.findViewById(R.id.autoLocateButton);
        manualLocateButton = root.findViewById(R.id.manualLocateButton);
        confirmButtons = root.findViewById(R.id.confirmButtons);
        cancelButton = root.findViewById(R.id.cancelButton);
        saveButton = root.findViewById(R.id.saveButton);
    }

    /**
     * No parent and no attachment: the root's XML layout parameters are not resolved against a
     * container, so the caller must add the returned root to a parent itself.
     */
    @NonNull
    public static FragmentPrayerLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Delegates to the data binding library with this layout and a null DataBindingComponent; the
     * inflated root is added to parent only when attachToParent is true and a parent is given.
     */
    @NonNull
    public static FragmentPrayerLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_prayer_location, parent, attachToParent, null);
    }

    /**
     * Looks up the binding already tied to an inflated view through DataBindingUtil; the cast
     * throws ClassCastException if that view's layout maps to another binding class.
     */
    @NonNull
    public static FragmentPrayerLocationBinding bind(@NonNull View view) {
        return (FragmentPrayerLocationBinding) DataBindingUtil.bind(view);
    }
}
