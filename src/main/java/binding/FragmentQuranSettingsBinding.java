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
public class FragmentQuranSettingsBinding extends ViewDataBinding {

    @NonNull
    public final Button btnBack;
    @NonNull
    public final IncludeSettingsQuranBinding content;

    public FragmentQuranSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        btnBack = root.findViewById(R.id.btnBack);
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

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
