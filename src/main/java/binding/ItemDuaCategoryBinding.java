/*
 * Gives typed access to the one title view of a category row, found once by id in the constructor,
 * and offers static factories that inflate the row layout or bind a view already inflated from it.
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

/** Binding of layout/item_dua_category.xml. */
public class ItemDuaCategoryBinding extends BaseBinding {

    @NonNull
    public final TextView tvName;

    public ItemDuaCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        tvName = root.findViewById(R.id.tvName);
    }

    @NonNull
    public static ItemDuaCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated row stays detached, and its root's layout parameters are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDuaCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_dua_category, parent, attachToParent, null);
    }

    @NonNull
    public static ItemDuaCategoryBinding bind(@NonNull View view) {
        return (ItemDuaCategoryBinding) DataBindingUtil.bind(view);
    }
}
