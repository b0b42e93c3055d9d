/*
 * Holds the single name text of an audio list row, resolved by id when the binding is constructed.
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

/** Binding of layout/item_audio.xml. */
public class ItemAudioBinding extends BaseBinding {

    @NonNull
    public final TextView nameText;

    public ItemAudioBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        nameText = root.findViewById(R.id.nameText);
    }

    @NonNull
    public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Given the list as parent and attachToParent false, the row gets the parent's layout
     * parameters without being added. An adapter needs this form because the list adds rows
     * itself.
     */
    @NonNull
    public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_audio, parent, attachToParent, null);
    }

    /**
     * Finds the binding already tied to a row view; a view from another layout makes the cast
     * throw.
     */
    @NonNull
    public static ItemAudioBinding bind(@NonNull View view) {
        return (ItemAudioBinding) DataBindingUtil.bind(view);
    }
}
