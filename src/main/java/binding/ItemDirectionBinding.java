/*
 * Holds the icon and title of a direction row, looked up by id under the row root when the binding
 * is constructed.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/item_direction.xml. */
public class ItemDirectionBinding extends BaseBinding {

    /**
     * Icon and title are set separately by callers; nothing here ties a given image to a given
     * title.
     */
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final TextView txtTitle;

    public ItemDirectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        imgIcon = root.findViewById(R.id.imgIcon);
        txtTitle = root.findViewById(R.id.txtTitle);
    }

    @NonNull
    public static ItemDirectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the list as parent with attachToParent false gives the row correct layout parameters
     * while leaving its insertion to the list.
     */
    @NonNull
    public static ItemDirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_direction, parent, attachToParent, null);
    }

    @NonNull
    public static ItemDirectionBinding bind(@NonNull View view) {
        return (ItemDirectionBinding) DataBindingUtil.bind(view);
    }
}
