/*
 * Exposes the title and two buttons of an athan-sound row, each found once by id when the binding
 * is constructed, plus static factories that inflate the row layout or attach to one already
 * inflated.
 */
package binding;

import android.widget.Button;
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

/** Binding of layout/item_prayer_athan.xml. */
public class ItemPrayerAthanBinding extends BaseBinding {

    public final TextView tvTitle;
    public final Button ibPlay;
    public final Button ibSelect;

    public ItemPrayerAthanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        tvTitle = root.findViewById(R.id.tvTitle);
        // The Java names differ from the layout ids: ib_play maps to ibPlay and ib_select to
        // ibSelect, so renaming an id in the XML means changing these lookups too.
        ibPlay = root.findViewById(R.id.ib_play);
        ibSelect = root.findViewById(R.id.ib_select);
    }

    @NonNull
    public static ItemPrayerAthanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPrayerAthanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_prayer_athan, parent, attachToParent, null);
    }

    @NonNull
    public static ItemPrayerAthanBinding bind(@NonNull View view) {
        // The cast throws ClassCastException when the view's binding belongs to another layout.
        return (ItemPrayerAthanBinding) DataBindingUtil.bind(view);
    }
}
