/*
 * Provides the dua category screen with references to its back button and category recycler view.
 * Both are found once by id when the library constructs the object through inflate or bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_dua_category.xml. */
public class FragmentDuaCategoryBinding extends BaseBinding {

    @NonNull
    public final Button btnBack;
    @NonNull
    public final RecyclerView rvCategories;

    /**
     * Neither lookup checks its result, so the layout must define btnBack and rvCategories.
     */
    public FragmentDuaCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnBack = root.findViewById(R.id.btnBack);
        rvCategories = root.findViewById(R.id.rvCategories);
    }

    @NonNull
    public static FragmentDuaCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned binding's root view is not attached to any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDuaCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dua_category, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentDuaCategoryBinding bind(@NonNull View view) {
        return (FragmentDuaCategoryBinding) DataBindingUtil.bind(view);
    }
}
