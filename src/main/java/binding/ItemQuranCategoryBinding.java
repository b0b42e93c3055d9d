/*
 * Exposes a category row's number, title and aya-count text views, each found once by id when the
 * binding is built, with static factories that inflate the row or bind an existing view.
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

/** Binding of layout/item_quran_category.xml. */
public class ItemQuranCategoryBinding extends BaseBinding {

    @NonNull
    public final TextView numberText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView ayaCountText;

    public ItemQuranCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        numberText = root.findViewById(R.id.numberText);
        titleText = root.findViewById(R.id.titleText);
        ayaCountText = root.findViewById(R.id.ayaCountText);
    }

    @NonNull
    public static ItemQuranCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attachToParent false, so the returned row is detached and
        // the caller adds it to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQuranCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_quran_category, parent, attachToParent, null);
    }

    @NonNull
    public static ItemQuranCategoryBinding bind(@NonNull View view) {
        // The cast throws ClassCastException for a view whose binding belongs to another layout.
        return (ItemQuranCategoryBinding) DataBindingUtil.bind(view);
    }
}
