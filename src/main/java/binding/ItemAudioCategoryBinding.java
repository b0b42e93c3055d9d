/*
 * Holds the title and subtitle texts of an audio category row, looked up by id under the root
 * given to the constructor.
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

/** Binding of layout/item_audio_category.xml. */
public class ItemAudioCategoryBinding extends BaseBinding {

    /**
     * The ids titleText and subtitleText also appear in the Quran reading binding. Lookups here
     * stay within this row's root, so the shared names do not collide.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    public ItemAudioCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        titleText = root.findViewById(R.id.titleText);
        subtitleText = root.findViewById(R.id.subtitleText);
    }

    @NonNull
    public static ItemAudioCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the list as parent with attachToParent false applies the parent's layout parameters
     * to the row and leaves adding it to the list.
     */
    @NonNull
    public static ItemAudioCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_audio_category, parent, attachToParent, null);
    }

    @NonNull
    public static ItemAudioCategoryBinding bind(@NonNull View view) {
        return (ItemAudioCategoryBinding) DataBindingUtil.bind(view);
    }
}
