/*
 * Holds the title, body text, copy button and counter controls of a dua row, each resolved by id
 * when the binding is constructed.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/item_dua.xml. */
public class ItemDuaBinding extends BaseBinding {

    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvText;
    /**
     * Field names are camel case while these ids use underscores; for example, ibCopy reads
     * R.id.ib_copy. Renaming either side means changing the lookup in the constructor.
     */
    @NonNull
    public final Button ibCopy;
    @NonNull
    public final Button ibMinus;
    @NonNull
    public final Button ibPlus;
    /**
     * The counter appears only as text in this view. The binding stores no count, so whatever the
     * minus and plus buttons change is kept by callers.
     */
    @NonNull
    public final TextView tvCounter;

    public ItemDuaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvText = root.findViewById(R.id.tvText);
        ibCopy = root.findViewById(R.id.ib_copy);
        ibMinus = root.findViewById(R.id.ib_minus);
        ibPlus = root.findViewById(R.id.ib_plus);
        tvCounter = root.findViewById(R.id.tv_counter);
    }

    @NonNull
    public static ItemDuaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates item_dua with a null DataBindingComponent; pass the list as parent and false so the
     * row gets layout parameters without being added.
     */
    @NonNull
    public static ItemDuaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_dua, parent, attachToParent, null);
    }

    @NonNull
    public static ItemDuaBinding bind(@NonNull View view) {
        return (ItemDuaBinding) DataBindingUtil.bind(view);
    }
}
