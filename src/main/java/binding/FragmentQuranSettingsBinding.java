/*
 * Binds the Quran settings screen, which holds a back button and a nested binding for its included
 * settings block. Callers reach the font, size and switch controls through content rather than
 * through fields of this class.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_quran_settings.xml. */
public class FragmentQuranSettingsBinding extends BaseBinding {

    @NonNull
    public final Button btnBack;
    /**
     * A nested binding rather than a view, so its controls are reached as content.radioGroupFont,
     * content.switchTafsir and so on.
     */
    @NonNull
    public final IncludeSettingsQuranBinding content;

    public FragmentQuranSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnBack = root.findViewById(R.id.btnBack);
        // The view with id content goes to IncludeSettingsQuranBinding.bind, which uses
        // DataBindingUtil. That view must be the root of include_settings_quran, or the cast
        // inside bind throws.
        content = IncludeSettingsQuranBinding.bind(root.findViewById(R.id.content));
    }

    @NonNull
    public static FragmentQuranSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQuranSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_quran_settings, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentQuranSettingsBinding bind(@NonNull View view) {
        return (FragmentQuranSettingsBinding) DataBindingUtil.bind(view);
    }
}
