/*
 * Gives the about dialog's code typed access to its three text views. They are resolved once when
 * the binding is constructed from the inflated layout and never updated afterwards, since the
 * inherited binding hooks are empty.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/dialog_fragment_about.xml. */
public class DialogFragmentAboutBinding extends BaseBinding {

    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView firstPermissionText;
    @NonNull
    public final TextView secondPermissionText;

    /**
     * Looks up each text view by id under root, so a layout lacking one of these ids leaves that
     * field null.
     */
    public DialogFragmentAboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        versionText = root.findViewById(R.id.versionText);
        firstPermissionText = root.findViewById(R.id.firstPermissionText);
        secondPermissionText = root.findViewById(R.id.secondPermissionText);
    }

    @NonNull
    public static DialogFragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_fragment_about, parent, attachToParent, null);
    }

    /**
     * The cast throws ClassCastException if the binding found for view is of another class.
     */
    @NonNull
    public static DialogFragmentAboutBinding bind(@NonNull View view) {
        return (DialogFragmentAboutBinding) DataBindingUtil.bind(view);
    }
}
